/*
 * Handles the use button of an ungrouped online music item. It records first use once, then sets
 * the host's selection flag, stores the item's name as the pending id and closes the host.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentNotGroupOnlineMusic;

import java.util.HashMap;

public class NotGroupMusicUseClickListener implements View.OnClickListener {
    final FragmentNotGroupOnlineMusic fragment;
    final MusicItem item;

    public NotGroupMusicUseClickListener(FragmentNotGroupOnlineMusic fragment, MusicItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only downloaded items whose use is not yet recorded update the ViewHistory rows whose
        // themeName equals the item's name.
        if (item.isDownloaded() && !item.usedRecorded) {
            item.usedRecorded = true;
            OrmDao ormDao = new OrmDao();
            HashMap<String, Object> map = new HashMap();
            map.put("isUseed", true);
            ormDao.updateByField(ViewHistory.class, map, "themeName", item.name);
        }

        FragmentNotGroupOnlineMusic.getHost(fragment).selectedFlag = true;
        FragmentNotGroupOnlineMusic.getHost(fragment).pendingId = item.name;
        FragmentNotGroupOnlineMusic.getHost(fragment).finish();
    }
}

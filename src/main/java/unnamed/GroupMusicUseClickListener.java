/*
 * Handles the use button of a grouped online music item. It records the first use of a downloaded
 * item, sets the host's selection flag with the item's name as the pending id, and closes the
 * host.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentGroupOnlineMusic;

import java.util.HashMap;

public class GroupMusicUseClickListener implements View.OnClickListener {
    final FragmentGroupOnlineMusic.MusicGroupAdapter adapter;
    final MusicItem item;

    public GroupMusicUseClickListener(FragmentGroupOnlineMusic.MusicGroupAdapter adapter, MusicItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The in-memory usedRecorded flag limits the ViewHistory update, matched on themeName, to
        // one run per item object.
        if (item.isDownloaded() && !item.usedRecorded) {
            item.usedRecorded = true;
            OrmDao ormDao = new OrmDao();
            HashMap<String, Object> map = new HashMap();
            map.put("isUseed", true);
            ormDao.updateByField(ViewHistory.class, map, "themeName", item.name);
        }
        FragmentGroupOnlineMusic.getHost(adapter.fragment).selectedFlag = true;
        FragmentGroupOnlineMusic.getHost(adapter.fragment).pendingId = item.name;
        FragmentGroupOnlineMusic.getHost(adapter.fragment).finish();
    }
}

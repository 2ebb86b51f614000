/*
 * Handles a tap on a grouped online music row. It confirms the audio file is present, records
 * first use, then hands the item's id to the host and closes it.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentGroupOnlineMusic;

import java.io.File;
import java.util.HashMap;

public class GroupMusicItemClickListener implements View.OnClickListener {
    final FragmentGroupOnlineMusic fragment;
    final MusicItem item;

    public GroupMusicItemClickListener(FragmentGroupOnlineMusic fragment, MusicItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // When path has no .mp3 ending in any letter case, the file is expected at path/name.mp3;
        // for example, path "/a" and name "b" give "/a/b.mp3". If that file is absent, the tap
        // does nothing. path must be non-null.
        if (!item.path.toUpperCase().endsWith(".MP3")) {
            StringBuffer sb = new StringBuffer();
            sb.append(item.path).append(File.separator);
            sb.append(item.name).append(".mp3");
            String musicPath = sb.toString();
            File file = new File(musicPath);
            if (!file.exists()) {
                return;
            }
        }

        // usedRecorded is marked in memory before the database update, so repeat taps on the same
        // item skip the update.
        if (item.isDownloaded() && !item.usedRecorded) {
            item.usedRecorded = true;
            OrmDao ormDao = new OrmDao();
            HashMap<String, Object> map = new HashMap();
            map.put("isUseed", true);
            ormDao.updateByField(ViewHistory.class, map, "themeName", item.name);
        }

        FragmentGroupOnlineMusic.getHost(fragment).selectedFlag = true;
        FragmentGroupOnlineMusic.getHost(fragment).pendingId = item.id;
        FragmentGroupOnlineMusic.getHost(fragment).finish();
    }
}

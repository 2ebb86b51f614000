/*
 * On click, resolves the item's audio file, records first use, and starts playback through the
 * fragment's music player with the path, name and theme name.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.FragmentNewOnlineMusic;

import java.io.File;
import java.util.HashMap;

public class MusicPlayClickListener implements View.OnClickListener {
    final FragmentNewOnlineMusic music;
    final MusicItem item;

    public MusicPlayClickListener(FragmentNewOnlineMusic musicFragment, MusicItem musicItem) {
        this.music = musicFragment;
        this.item = musicItem;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        String path = this.item.path;
        // toUpperCase makes the extension test ignore case, so "Song.Mp3" counts; other paths
        // become path, separator, name and ".mp3", and nothing plays if that file does not exist.
        if (!path.toUpperCase().endsWith(".MP3")) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(this.item.path).append(File.separator);
            stringBuffer.append(this.item.name).append(".mp3");
            path = stringBuffer.toString();
            if (!new File(path).exists()) {
                return;
            }
        }
        // Only valid items not yet flagged are recorded; flagging first keeps a second click on
        // the same item object from updating again.
        if (this.item.isValid() && !this.item.used) {
            this.item.used = true;
            OrmDao dao = new OrmDao<>();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("isUseed", Boolean.valueOf(true));
            // The update matches rows by themeDisplayName and writes true into isUseed.
            dao.updateByField(SearchHistory2.class, hashMap, "themeDisplayName", this.item.themeName);
        }
        String name = this.item.name;
        String themeName = this.item.themeName;
        // Playback happens whether or not the use was recorded on this click.
        FragmentNewOnlineMusic.getMusicPlayer(this.music).play(path, name, themeName);
    }
}

/*
 * Click handler on an online-music row that, when the item reports itself downloaded, passes it to
 * the fragment player's download if any network is connected, and otherwise shows the
 * network-error toast.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.FragmentNewOnlineMusic;

public class MusicApplyClickListener implements View.OnClickListener {
    final FragmentNewOnlineMusic music;
    final MusicItem item;

    public MusicApplyClickListener(FragmentNewOnlineMusic musicFragment, MusicItem musicItem) {
        this.music = musicFragment;
        this.item = musicItem;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Items not yet downloaded make the click do nothing.
        if (this.item.isDownloaded()) {
            if (NetworkUtils.isAnyNetworkConnected(this.music.getActivity())) {
                FragmentNewOnlineMusic.getMusicPlayer(this.music).download(this.item);
            } else {
                CustomToast.showNetworkError();
            }
        }
    }
}

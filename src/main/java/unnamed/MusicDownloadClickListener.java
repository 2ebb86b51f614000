/*
 * Starts downloading an online-music item that is not yet downloaded and switches its row into
 * progress mode; with no connected network it shows the network-error toast instead.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.FragmentNewOnlineMusic;

public class MusicDownloadClickListener implements View.OnClickListener {
    final FragmentNewOnlineMusic music;
    final MusicItem item;
    final FragmentNewOnlineMusic.MusicViewHolder holder;

    public MusicDownloadClickListener(FragmentNewOnlineMusic musicFragment, MusicItem musicItem, FragmentNewOnlineMusic.MusicViewHolder musicViewHolder) {
        this.music = musicFragment;
        this.item = musicItem;
        this.holder = musicViewHolder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Already downloaded items are left alone.
        if (!this.item.isDownloaded()) {
            if (NetworkUtils.isAnyNetworkConnected(this.music.getActivity())) {
                FragmentNewOnlineMusic.getMusicPlayer(this.music).download(this.item);
                // After the download call the action button is enabled, the progress bar, action
                // button and status view get new visibilities, and the bar restarts at 0 so
                // progress from an earlier attempt does not show.
                this.holder.rowItem.actionButton.setEnabled(true);
                this.holder.rowItem.progressBar.setVisibility(0);
                this.holder.rowItem.actionButton.setVisibility(8);
                this.holder.rowItem.statusView.setVisibility(8);
                this.holder.rowItem.progressBar.setProgress(0);
                // Returning here keeps the error toast for the offline case only.
                return;
            }
            CustomToast.showNetworkError();
        }
    }
}

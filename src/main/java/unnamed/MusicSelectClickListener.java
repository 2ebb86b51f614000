/*
 * Toggles an online-music row between selected and cleared: offline clicks only show the
 * network-error toast; a downloaded row clears both fragment positions and stops the player; a row
 * with a download URL becomes the playing position and is flagged pendingDownload. The list is
 * refreshed in every online case.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.FragmentNewOnlineMusic;

public class MusicSelectClickListener implements View.OnClickListener {
    final FragmentNewOnlineMusic music;
    final FragmentNewOnlineMusic.MusicViewHolder holder;
    final MusicItem item;
    final int position;

    public MusicSelectClickListener(FragmentNewOnlineMusic musicFragment, FragmentNewOnlineMusic.MusicViewHolder musicViewHolder, MusicItem musicItem, int i) {
        this.music = musicFragment;
        this.holder = musicViewHolder;
        this.item = musicItem;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (!NetworkUtils.isAnyNetworkConnected(this.music.getActivity())) {
            CustomToast.showNetworkError();
        } else {
            // The downloaded state is read from the holder's row view, not the item; -1 for both
            // positions means no row is playing or selected.
            if (this.holder.rowItem.isDownloaded()) {
                FragmentNewOnlineMusic.setPlayingPosition(this.music, -1);
                FragmentNewOnlineMusic.setSelectedPosition(this.music, -1);
                this.music.refreshList();
                FragmentNewOnlineMusic.getMusicPlayer(this.music).stop();
            } else if (this.item.downloadUrl != null && !this.item.downloadUrl.equals("")) {
                FragmentNewOnlineMusic.setPlayingPosition(this.music, this.position);
                // pendingDownload is set on the item itself; unlike the downloaded branch, the
                // selected position is left as it was.
                this.item.pendingDownload = true;
                this.music.refreshList();
            }
            this.music.refreshList();
        }
    }
}

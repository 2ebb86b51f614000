/*
 * Updates the preview's loading bar and progress bar for info codes 3, 701 and 702, and always
 * returns false.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

class InfoListener implements MediaPlayer.OnInfoListener {
    final PreviewPopupWindow owner;

    InfoListener(PreviewPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        switch(what) {
            case 3:
                this.owner.loadingBar.setVisibility(View.GONE);
                this.owner.videoProgress.setVisibility(View.VISIBLE);
                break;
            case 701:
                this.owner.videoProgress.setVisibility(View.VISIBLE);
                break;
            case 702:
                // Once onVideoCompletion has set looping, code 702 no longer hides the bars, so
                // they stay as they are during replays.
                if(!this.owner.looping) {
                    this.owner.loadingBar.setVisibility(View.GONE);
                    this.owner.videoProgress.setVisibility(View.GONE);
                }
        }

        return false;
    }
}

/*
 * When the preview's video is ready, sets the progress maximum to its duration and applies the
 * saved mute setting, which defaults to off. It then swaps the loading bar for the progress bar
 * and starts playback.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PreviewPopupWindow owner;

    PreparedListener(PreviewPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Does nothing once the activity is finishing.
        if(!this.owner.activity.isFinishing()) {
            int duration = this.owner.mediaView.getDuration();
            boolean mute = SessionHelper.getBooleanPrefWithDefault(this.owner.activity, "setting", "mute", false);
            this.owner.mediaView.setMute(mute);
            this.owner.videoProgress.setMax(duration);
            this.owner.loadingBar.setVisibility(View.GONE);
            this.owner.videoProgress.setVisibility(View.VISIBLE);
            this.owner.startPlayback();
        }

    }
}

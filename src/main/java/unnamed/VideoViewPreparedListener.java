/*
 * When the player is ready and the view's play state is 1, moves the state to 2 and marks the view
 * prepared. It then records the video size and notifies the prepared listener. In any other state
 * the callback does nothing.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.VideoView;

/**
 * Handles callback when media element is available for playback.
 *
 * @see android.media.MediaPlayer.OnPreparedListener
 */
public class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    public VideoViewPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (VideoView.getPlayState(videoView) == 1) {
            VideoView.setPlayState(videoView, 2);
            // Chained flag assignment: each setter returns the value it stored
            VideoView.setPrepared(videoView, true);

            // If the player throws IllegalStateException here, the remaining size updates are
            // skipped and the listener is still called.
            try {
                VideoView.setVideoWidth(videoView, mp.getVideoWidth());
                VideoView.setVideoHeight(videoView, mp.getVideoHeight());
            } catch (IllegalStateException e) {
            }

            if (VideoView.getPreparedListener(videoView) != null) {
                // Passes the view's own media player rather than mp.
                VideoView.getPreparedListener(videoView).onPrepared(VideoView.getMediaPlayer(videoView));
            }
        }
    }
}

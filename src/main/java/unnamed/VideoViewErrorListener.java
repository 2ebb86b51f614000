package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.VideoView;

/**
 * Handle video errors.
 * <p/>
 *
 * @see android.media.MediaPlayer.OnErrorListener
 */
public class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView videoView;

    public VideoViewErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Both the current and the target state are set to -1 before any listener is told.
        VideoView.setPlayState(videoView, -1);
        VideoView.setTargetState(videoView, -1);

        /* If an error handler has been supplied, use it and finish. */
        if (VideoView.getErrorListener(videoView) != null) {
            VideoView.getErrorListener(videoView).onError(mp, what, extra);
        }

        // Always true, so MediaPlayer treats the error as handled and does not call its completion
        // listener.
        return true;
    }
}

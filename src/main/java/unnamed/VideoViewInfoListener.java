/*
 * Writes each info event's what and extra to the log under the view's tag, then hands the event to
 * the view's info listener if one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.VideoView;

/**
 * Logs info events and forwards them to the view's info listener.
 *
 * @see android.media.MediaPlayer.OnInfoListener
 */
public class VideoViewInfoListener implements MediaPlayer.OnInfoListener {
    final VideoView videoView;

    public VideoViewInfoListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.log(VideoView.getLogTag(videoView) + " onInfo: what=" + what + " extra=" + extra);
        if (VideoView.getInfoListener(videoView) != null) {
            VideoView.getInfoListener(videoView).onInfo(mp, what, extra);
        }
        // Always false, so the event is reported as not handled.
        return false;
    }
}

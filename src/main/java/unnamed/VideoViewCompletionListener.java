package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.VideoView;

/**
 * Moves the view into its end state when playback completes, then hands the event on to the view's
 * own completion listener.
 */
public class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    public VideoViewCompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Play and target state are both set to the same value before the listener runs, so the
        // listener already sees the view in that state.
        VideoView.setPlayState(videoView, 5);
        VideoView.setTargetState(videoView, 5);
        // A completion listener may not be set; it is read twice, so it must not change in
        // between.
        if (VideoView.getCompletionListener(videoView) != null) {
            VideoView.getCompletionListener(videoView).onCompletion(mp);
        }
    }
}

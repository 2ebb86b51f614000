package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Relays the player's video size changes to the view so it can lay out again.
 */
public class VideoSizeListener2 implements MediaPlayer.OnVideoSizeChangedListener {
    final MediaView1 mediaView;

    public VideoSizeListener2(MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A 0 in either dimension carries no size to lay out against, so only a real size triggers
        // a new layout pass.
        if (width != 0 && height != 0) {
            mediaView.requestLayout();
        }
    }
}

package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final MediaView mediaView;

    public VideoSizeListener(MediaView view) {
        mediaView = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        MediaView.setVideoWidth(mediaView, mp.getVideoWidth());
        MediaView.setVideoHeight(mediaView, mp.getVideoHeight());
        if (MediaView.getVideoWidth(mediaView) != 0 && MediaView.getVideoHeight(mediaView) != 0) {
            mediaView.getHolder().setFixedSize(MediaView.getVideoWidth(mediaView), MediaView.getVideoHeight(mediaView));
            mediaView.requestLayout();
        }
    }
}

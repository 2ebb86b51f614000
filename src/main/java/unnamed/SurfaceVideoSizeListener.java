/*
 * Stores the new video width and height on the SurfaceVideoView before forwarding the size change,
 * so its listener already sees the new size through the view.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final SurfaceVideoView videoView;
	public SurfaceVideoSizeListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		SurfaceVideoView.setVideoWidth(videoView, width);
		SurfaceVideoView.setVideoHeight(videoView, height);
		if (SurfaceVideoView.getOnVideoSizeChangedListener(videoView) != null)
			SurfaceVideoView.getOnVideoSizeChangedListener(videoView).onVideoSizeChanged(mp, width, height);
	}
}

/*
 * Forwards seek-complete events from MediaPlayer to the SurfaceVideoView's own listener, if one is
 * set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final SurfaceVideoView videoView;
	public SurfaceVideoSeekListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (SurfaceVideoView.getOnSeekCompleteListener(videoView) != null) {
			SurfaceVideoView.getOnSeekCompleteListener(videoView).onSeekComplete(mp);
		}
	}
}

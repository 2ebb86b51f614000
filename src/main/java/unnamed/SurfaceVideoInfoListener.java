/*
 * Forwards MediaPlayer info events to the view's info listener when one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoInfoListener implements MediaPlayer.OnInfoListener {
	final SurfaceVideoView videoView;
	public SurfaceVideoInfoListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (SurfaceVideoView.getOnInfoListener(videoView) != null)
			SurfaceVideoView.getOnInfoListener(videoView).onInfo(mp, what, extra);
		// Returns false whatever the listener does, so the event is always reported as not
		// handled.
		return false;
	}
}

/*
 * Relays playback errors: logs both error codes, sets the view state to -1, then calls the view's
 * error listener if one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoErrorListener implements MediaPlayer.OnErrorListener {
	final SurfaceVideoView videoView;
	public SurfaceVideoErrorListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		Logger.debug("[VideoView]Error:" + framework_err + "," + impl_err);
		SurfaceVideoView.setCurrentState(videoView, -1);
		if (SurfaceVideoView.getOnErrorListener(videoView) != null) {
			SurfaceVideoView.getOnErrorListener(videoView).onError(mp, framework_err, impl_err);
		}

		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}

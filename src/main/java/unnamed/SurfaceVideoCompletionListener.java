/*
 * Relays end of playback for a SurfaceVideoView. The view's state is set to 5 before its own
 * completion listener, if any, is called.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final SurfaceVideoView videoView;
	public SurfaceVideoCompletionListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		SurfaceVideoView.setCurrentState(videoView, 5);
		if (SurfaceVideoView.getOnCompletionListener(videoView) != null) {
			SurfaceVideoView.getOnCompletionListener(videoView).onCompletion(mp);
		}
	}
}

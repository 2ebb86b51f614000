/*
 * Completes preparation for a SurfaceVideoView, but only when its current state is 1. It moves the
 * view to state 2, records duration and video size, then acts on the target state. Target 2
 * forwards the prepared callback with the view's own player, 3 starts playback, and any other
 * value does nothing.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final SurfaceVideoView videoView;
	public SurfaceVideoPreparedListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (SurfaceVideoView.getCurrentState(videoView) == 1) {
			SurfaceVideoView.setCurrentState(videoView, 2);

			// Duration and size are read in separate try blocks, so an IllegalStateException from
			// one is logged without skipping the other.
			try {
				SurfaceVideoView.setDuration(videoView, mp.getDuration());
			} catch (IllegalStateException e) {
				Logger.log(e);
			}

			try {
				SurfaceVideoView.setVideoWidth(videoView, mp.getVideoWidth());
				SurfaceVideoView.setVideoHeight(videoView, mp.getVideoHeight());
			} catch (IllegalStateException e) {
				Logger.log(e);
			}

			switch (SurfaceVideoView.getTargetState(videoView)) {
			case 2:
				if (SurfaceVideoView.getOnPreparedListener(videoView) != null)
					SurfaceVideoView.getOnPreparedListener(videoView).onPrepared(SurfaceVideoView.getMediaPlayer(videoView));
				break;
			case 3:
				videoView.start();
				break;
			default:
				break;
			}
		}
	}
}

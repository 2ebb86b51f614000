/*
 * Error callback that handles nothing and returns false, so MediaPlayer goes on to call the
 * completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

class PreviewErrorListener implements MediaPlayer.OnErrorListener {
	final MusicPreviewPopup preview;

	PreviewErrorListener(MusicPreviewPopup preview) {
		this.preview = preview;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}

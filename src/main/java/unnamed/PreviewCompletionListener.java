/*
 * When playback completes, asks the popup to restart, which it does only if its video view reports
 * looping.
 */
package unnamed;

import android.media.MediaPlayer;

class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicPreviewPopup preview;

	PreviewCompletionListener(MusicPreviewPopup preview) {
		this.preview = preview;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		preview.restartIfLooping();
	}
}

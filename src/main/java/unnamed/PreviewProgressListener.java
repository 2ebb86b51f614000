/*
 * On each position update, hides the cover and sets video progress in milliseconds, on the same
 * scale as the duration maximum set when the video was prepared.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.view.MediaView1;

class PreviewProgressListener implements MediaView1.DurationListener {
	final MusicPreviewPopup preview;

	PreviewProgressListener(MusicPreviewPopup preview) {
		this.preview = preview;
	}

	@Override
	public void onDurationChanged(int milliseconds) {
		preview.cover.setVisibility(View.INVISIBLE);
		preview.videoProgress.setProgress(milliseconds);
	}
}

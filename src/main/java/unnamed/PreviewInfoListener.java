/*
 * Switches the preview's progress indicators on player info events: rendering start and buffering
 * end hide the loading spinner and show video progress, and buffering start shows video progress.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

class PreviewInfoListener implements MediaPlayer.OnInfoListener {
	final MusicPreviewPopup preview;

	PreviewInfoListener(MusicPreviewPopup preview) {
		this.preview = preview;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			preview.loadingProgress.setVisibility(View.GONE);
			preview.videoProgress.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			preview.videoProgress.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// After a looped restart, the end of buffering leaves the indicators unchanged.
			if (!preview.looping) {
				preview.loadingProgress.setVisibility(View.GONE);
				preview.videoProgress.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}
}

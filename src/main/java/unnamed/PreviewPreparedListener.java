/*
 * Once the video is prepared, and unless the hosting activity is finishing, applies the stored
 * mute setting, sets the progress maximum to the duration, swaps the indicators and starts
 * playback.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicPreviewPopup preview;

	PreviewPreparedListener(MusicPreviewPopup preview) {
		this.preview = preview;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!preview.context.isFinishing()) {
			int duration = preview.mediaView.getDuration();
			// Read from the "setting" preferences under "mute", with false when the value is
			// absent.
			boolean mute = SessionHelper.getBooleanPrefWithDefault(preview.context, "setting", "mute", false);
			preview.mediaView.setMute(mute);
			preview.videoProgress.setMax(duration);
			preview.loadingProgress.setVisibility(View.GONE);
			preview.videoProgress.setVisibility(View.VISIBLE);
			preview.playVideo();
		}
	}
}

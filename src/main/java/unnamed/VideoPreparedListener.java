/*
 * Once the theme tip video is prepared, hides its back view, manual button and loading bar, makes
 * the video view visible and starts playback, so the tip switches from loading to playing.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.yixia.girl.ui.UploadActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final UploadActivity activity;

    public VideoPreparedListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        UploadActivity.ThemeTipHolder.getThemeBackView(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);
        UploadActivity.ThemeTipHolder.getThemeManualButton(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);
        UploadActivity.ThemeTipHolder.getOnlineLoadingBar(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);

        // The video view is made visible before startPlayback, so playback begins on a shown view.
        UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).setVisibility(View.VISIBLE);
        UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).startPlayback();
    }
}

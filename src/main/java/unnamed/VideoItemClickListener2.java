/*
 * Toggles a theme preview video in UploadActivity when an item is clicked. The clicked view's tag
 * supplies a MusicItem. The theme tip holder is fetched from the activity on every access. Based
 * on the video view's state, the listener pauses the video, resumes it, or starts loading the
 * item's video.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.UploadActivity;

public class VideoItemClickListener2 implements View.OnClickListener {
    /**
     * Source of the theme tip holder, whose views this listener shows, hides and controls.
     */
    final UploadActivity activity;

    public VideoItemClickListener2(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Traces the click before any early return, so ignored clicks are still reported.
        NBSEventTrace.onClickEvent(v);
        // A tag of any type other than MusicItem throws ClassCastException here.
        MusicItem item = (MusicItem) v.getTag();
        // Returns with no change if the holder, its video view or the item is null.
        if (UploadActivity.getThemeTip(activity) == null || UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)) == null || item == null) {
            return;
        }
        UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).requestFocus();
        // When playing, it hides the loading bar, shows the back view and manual button, then
        // pauses.
        if (UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).isPlaying()) {
            UploadActivity.ThemeTipHolder.getOnlineLoadingBar(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);

            UploadActivity.ThemeTipHolder.getThemeBackView(UploadActivity.getThemeTip(activity)).setVisibility(View.VISIBLE);
            UploadActivity.ThemeTipHolder.getThemeManualButton(UploadActivity.getThemeTip(activity)).setVisibility(View.VISIBLE);
            UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).pausePlayback();
        } else if (UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).isPaused()) {
            // When paused, it hides all three overlays and resumes playback.
            UploadActivity.ThemeTipHolder.getOnlineLoadingBar(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);

            UploadActivity.ThemeTipHolder.getThemeBackView(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);
            UploadActivity.ThemeTipHolder.getThemeManualButton(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);
            UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).startPlayback();
        } else {
            // In any other state, it stops the tip animation and loads item.videoPath.
            UploadActivity.ThemeTipHolder.getThemeTipView(UploadActivity.getThemeTip(activity)).clearAnimation();
            // 如果视频还未准备播放
            UploadActivity.ThemeTipHolder.getOnlineLoadingBar(UploadActivity.getThemeTip(activity)).setVisibility(View.VISIBLE);
            UploadActivity.ThemeTipHolder.getThemeManualButton(UploadActivity.getThemeTip(activity)).setVisibility(View.GONE);
            UploadActivity.ThemeTipHolder.getThemeVideoView(UploadActivity.getThemeTip(activity)).setVideoPath(item.videoPath, true);
        }
    }
}

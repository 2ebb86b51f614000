/*
 * Handler that, on message 104, copies the video view's current position into the activity, moves
 * the seek bar to it and refreshes the time text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.VideoPreviewDefThemeActivity;

public class PreviewProgressHandler extends Handler {
    final VideoPreviewDefThemeActivity activity;

    public PreviewProgressHandler(VideoPreviewDefThemeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 104:
                // No update is made while the user is seeking, so the timer does not overwrite the
                // position being dragged. A null video view is also skipped.
                if (!VideoPreviewDefThemeActivity.isSeeking(activity)) {
                    if (VideoPreviewDefThemeActivity.getVideoView(activity) != null) {
                        VideoPreviewDefThemeActivity.setCurrentPosition(activity, VideoPreviewDefThemeActivity.getVideoView(activity).getCurrentPosition());
                        VideoPreviewDefThemeActivity.getSeekBar(activity).setProgress(VideoPreviewDefThemeActivity.getCurrentPosition(activity));
                        VideoPreviewDefThemeActivity.refreshTimeText(activity);
                    }
                }
                break;
        }
        // Every message, handled or not, then goes to the base Handler.
        super.handleMessage(msg);
    }
}

/*
 * Hides the music tip for any message, whatever its what or payload. The animation is cleared
 * before the view is set to GONE, so it stops running on the hidden view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yixia.girl.ui.UploadActivity;

public class AnimationHideHandler extends Handler {
    final UploadActivity activity;

    public AnimationHideHandler(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        UploadActivity.getMusicTipLayout(activity).clearAnimation();
        UploadActivity.getMusicTipLayout(activity).setVisibility(View.GONE);
    }
}

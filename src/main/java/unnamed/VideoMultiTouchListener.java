/*
 * Touch handler for the multi-segment editor that hides the tips on any touch and returns false,
 * so the view still receives and handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.VideoMultiActivity;

public class VideoMultiTouchListener implements View.OnTouchListener {
    final VideoMultiActivity activity;

    public VideoMultiTouchListener(VideoMultiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        VideoMultiActivity.hideTips(activity);
        return false;
    }
}

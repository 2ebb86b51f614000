/*
 * Touch handler for the cover screen that traces the event and hands it to the activity's gesture
 * detector. The touch is consumed only when the detector consumes it; without a detector it is
 * passed on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.VideoCoverActivity;

public class VideoCoverTouchListener implements View.OnTouchListener {
    final VideoCoverActivity activity;

    public VideoCoverTouchListener(VideoCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        if (VideoCoverActivity.getGestureDetector(activity) != null) {
            return VideoCoverActivity.getGestureDetector(activity).onTouchEvent(event);
        }
        return false;
    }
}

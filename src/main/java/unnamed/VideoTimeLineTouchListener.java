/*
 * Passes each touch on a VideoTimeLineView to its click detector, after first passing it to
 * NBSEventTrace.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.VideoTimeLineView;

public class VideoTimeLineTouchListener implements View.OnTouchListener {
    final VideoTimeLineView timeLineView;

    public VideoTimeLineTouchListener(VideoTimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public boolean onTouch(View sender, MotionEvent event) {
        NBSEventTrace.onTouchEvent(sender, event);
        // The detector's result decides whether the event is consumed, and clickDetector must be
        // set before touches arrive.
        return timeLineView.clickDetector.onTouchEvent(event);
    }
}

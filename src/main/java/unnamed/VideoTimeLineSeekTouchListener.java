/*
 * Feeds touches on a VideoTimeLineView to its scroll detector and signals the end of a seek.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.VideoTimeLineView;

public class VideoTimeLineSeekTouchListener implements View.OnTouchListener {
    final VideoTimeLineView timeLineView;

    public VideoTimeLineSeekTouchListener(VideoTimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public boolean onTouch(View sender, MotionEvent event) {
        NBSEventTrace.onTouchEvent(sender, event);
        // onSeekEnd fires on action 1 only when there is no detector or the detector leaves the
        // event unconsumed.
        if (VideoTimeLineView.getScrollDetector(timeLineView) == null || !VideoTimeLineView.getScrollDetector(timeLineView).onTouchEvent(event)) {
            switch (event.getAction()) {
                case 1:
                    if (timeLineView.seekListener != null) {
                        timeLineView.seekListener.onSeekEnd();
                    }
            }
        }

        // Every event is reported as consumed, so the whole gesture reaches this listener.
        return true;
    }
}

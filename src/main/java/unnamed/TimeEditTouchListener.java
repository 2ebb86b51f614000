/*
 * Touch handler shared by the start handle and any other handle of a TimeEditLayout's edit bar. It
 * consumes every event and keeps the parent from intercepting from action 0 until action 1 or 3.
 * Action 2 shifts an edge by the finger's change since the last event: the start handle moves the
 * left edge and keeps the right edge fixed, while the other handle changes only the width. On
 * action 1 or 3 the bar's pixel edges become times, clamped between 0 and the duration, stored in
 * the current time range and sent to the listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.TimeEditLayout;
import com.yixia.girl.ui.record.view.MaskSelectionView;

// Drags either edge of the selected time range and reports the result on release.
public class TimeEditTouchListener implements View.OnTouchListener {
    private float downX;
    private int startEdge;
    final TimeEditLayout layout;

    public TimeEditTouchListener(TimeEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        NBSEventTrace.onTouchEvent(view, event);
        int clampedStart = 0;
        boolean isStartHandle;
        if(view == TimeEditLayout.accessStartHandle(this.layout)) {
            isStartHandle = true;
        } else {
            isStartHandle = false;
        }

        switch(event.getActionMasked()) {
            case 0:
                this.layout.getParent().requestDisallowInterceptTouchEvent(true);
                this.downX = event.getRawX();
                if(isStartHandle) {
                    // Records the right edge, x plus width rounded up, so start-handle drags keep
                    // that edge fixed.
                    this.startEdge = (int)Math.ceil((double)(TimeEditLayout.accessEditLayout(this.layout).getX() + (float)TimeEditLayout.accessEditLayout(this.layout).getLayoutParams().width));
                }
                break;
            case 1:
            case 3:
                this.layout.getParent().requestDisallowInterceptTouchEvent(false);
                if(TimeEditLayout.accessTimeChangeListener(this.layout) != null) {
                    // Each time is pixelToTime of an edge plus the range start.
                    int startTime = TimeEditLayout.accessPixelToTime(this.layout, TimeEditLayout.accessEditLayout(this.layout).getX()) + TimeEditLayout.accessRangeStart(this.layout);
                    int endTime = TimeEditLayout.accessPixelToTime(this.layout, TimeEditLayout.accessEditLayout(this.layout).getX() + (float)TimeEditLayout.accessEditLayout(this.layout).getLayoutParams().width) + TimeEditLayout.accessRangeStart(this.layout);
                    MaskSelectionView.TimeRange range = TimeEditLayout.accessCurrentTime(this.layout);
                    // A start below 0 becomes 0 and an end past the duration becomes the duration;
                    // for example, -30 gives 0, and 10500 with a duration of 10000 gives 10000.
                    if(startTime >= 0) {
                        clampedStart = startTime;
                    }

                    range.startTime = clampedStart;
                    TimeEditLayout.accessCurrentTime(this.layout).endTime = endTime > TimeEditLayout.accessDuration(this.layout)?TimeEditLayout.accessDuration(this.layout):endTime;
                    TimeEditLayout.accessTimeChangeListener(this.layout).onTimeChanged(TimeEditLayout.accessCurrentTime(this.layout));
                }
                break;
            case 2:
                // Positive when the finger moved left; for example, a last x of 300 and a current
                // x of 320 give -20.
                float deltaX = this.downX - event.getRawX();
                if(isStartHandle) {
                    int newX = (int)Math.ceil((double)(TimeEditLayout.accessEditLayout(this.layout).getX() - deltaX));
                    // For example, x 100 and a right edge at 400 with a delta of -20 give x 120
                    // and width 280.
                    int newWidth = this.startEdge - newX;
                    // Changes that accessCheckRange rejects are dropped, but downX still moves
                    // below, so the drag continues from the new finger position.
                    if(TimeEditLayout.accessCheckRange(this.layout, newX, newWidth)) {
                        TimeEditLayout.accessEditLayout(this.layout).setX((float)newX);
                        TimeEditLayout.accessEditLayout(this.layout).getLayoutParams().width = newWidth;
                        TimeEditLayout.accessEditLayout(this.layout).requestLayout();
                    }
                } else {
                    // Only the width changes here; for example, 200 with a delta of -20 becomes
                    // 220.
                    int newWidth = (int)Math.ceil((double)((float)TimeEditLayout.accessEditLayout(this.layout).getLayoutParams().width - deltaX));
                    int currentX = (int)Math.ceil((double)TimeEditLayout.accessEditLayout(this.layout).getX());
                    if(TimeEditLayout.accessCheckRange(this.layout, currentX, newWidth)) {
                        TimeEditLayout.accessEditLayout(this.layout).getLayoutParams().width = newWidth;
                        TimeEditLayout.accessEditLayout(this.layout).requestLayout();
                    }
                }

                this.downX = event.getRawX();
        }

        return true;
    }
}

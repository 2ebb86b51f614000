package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.TimeEditLayout;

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
        if(view == TimeEditLayout.startHandleOf(this.layout)) {
            isStartHandle = true;
        } else {
            isStartHandle = false;
        }

        switch(event.getActionMasked()) {
            case 0:
                this.layout.getParent().requestDisallowInterceptTouchEvent(true);
                this.downX = event.getRawX();
                if(isStartHandle) {
                    this.startEdge = (int)Math.ceil((double)(TimeEditLayout.editLayoutOf(this.layout).getX() + (float)TimeEditLayout.editLayoutOf(this.layout).getLayoutParams().width));
                }
                break;
            case 1:
            case 3:
                this.layout.getParent().requestDisallowInterceptTouchEvent(false);
                if(TimeEditLayout.timeListenerOf(this.layout) != null) {
                    int startTime = TimeEditLayout.pixelsToTime(this.layout, TimeEditLayout.editLayoutOf(this.layout).getX()) + TimeEditLayout.rangeStartOf(this.layout);
                    int endTime = TimeEditLayout.pixelsToTime(this.layout, TimeEditLayout.editLayoutOf(this.layout).getX() + (float)TimeEditLayout.editLayoutOf(this.layout).getLayoutParams().width) + TimeEditLayout.rangeStartOf(this.layout);
                    RangeTime range = TimeEditLayout.currentTimeOf(this.layout);
                    if(startTime >= 0) {
                        clampedStart = startTime;
                    }

                    range.start = clampedStart;
                    TimeEditLayout.currentTimeOf(this.layout).end = endTime > TimeEditLayout.durationOf(this.layout)?TimeEditLayout.durationOf(this.layout):endTime;
                    TimeEditLayout.timeListenerOf(this.layout).onTimeChanged(TimeEditLayout.currentTimeOf(this.layout));
                }
                break;
            case 2:
                float deltaX = this.downX - event.getRawX();
                if(isStartHandle) {
                    int newX = (int)Math.ceil((double)(TimeEditLayout.editLayoutOf(this.layout).getX() - deltaX));
                    int newWidth = this.startEdge - newX;
                    if(TimeEditLayout.isValidRangeOf(this.layout, newX, newWidth)) {
                        TimeEditLayout.editLayoutOf(this.layout).setX((float)newX);
                        TimeEditLayout.editLayoutOf(this.layout).getLayoutParams().width = newWidth;
                        TimeEditLayout.editLayoutOf(this.layout).requestLayout();
                    }
                } else {
                    int newWidth = (int)Math.ceil((double)((float)TimeEditLayout.editLayoutOf(this.layout).getLayoutParams().width - deltaX));
                    int currentX = (int)Math.ceil((double)TimeEditLayout.editLayoutOf(this.layout).getX());
                    if(TimeEditLayout.isValidRangeOf(this.layout, currentX, newWidth)) {
                        TimeEditLayout.editLayoutOf(this.layout).getLayoutParams().width = newWidth;
                        TimeEditLayout.editLayoutOf(this.layout).requestLayout();
                    }
                }

                this.downX = event.getRawX();
        }

        return true;
    }
}

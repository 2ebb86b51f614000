/*
 * A layout that lets touches pass through to its children while watching for a double tap on a
 * region chosen by a TargetExecutor. Interception feeds the detector but never steals events. A
 * down event is claimed only when the executor reports a target at that point; further events are
 * then passed to the detector.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OverlapPassTouchRelativeLayout extends RelativeLayout {
    private TargetExecutor targetExecutor;
    private GestureDetector gestureDetector;

    public void setOnTargetExecutor(TargetExecutor executor) {
        this.targetExecutor = executor;
    }

    public OverlapPassTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is fed to the detector here, which is why onTouchEvent skips it.
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean down = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (!down) {
            gestureDetector.onTouchEvent(event);
        }
        // The gesture is claimed only on a down that lands on a target.
        return down && targetExecutor != null && targetExecutor.isTargetAt((int) event.getX(), (int) event.getY());
    }


    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        private DoubleTapListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (targetExecutor != null && targetExecutor.isTargetAt((int) e.getX(), (int) e.getY())) {
                targetExecutor.onTargetTapped();
                return true;
            }
            return false;
        }
    }

    public static interface TargetExecutor {
        public boolean isTargetAt(int x, int y);

        public void onTargetTapped();
    }
}

/*
 * RelativeLayout with two draggable handles marking the ends of a range, in pixels from the
 * layout's left edge. setHandles gives both handles one shared touch listener built with this
 * view, and static setters let outside code mark which handle is pressed. The gesture detector's
 * onScroll then moves the pressed handle within bounds. When maxSpan is positive, it drags the
 * other handle along to keep the span within that limit, and each move reports the new range to
 * the selection listener.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.VideoSelectionTouchListener;

public class VideoSelectionView extends RelativeLayout {

    public interface OnSelectionListener {
        void onSelectionChanged(int left, int right);

        void onSelectionEnd();
    }

    public OnSelectionListener selectionListener;
    private View leftHandle;
    private View rightHandle;
    private boolean leftPressed;
    private boolean rightPressed;
    private GestureDetector gestureDetector;
    /**
     * Largest allowed distance from the left handle's left edge to the right handle's right edge;
     * 0 or less means no limit.
     */
    private int maxSpan;

    public VideoSelectionView(Context context) {
        super(context);
        init(context);
    }

    public VideoSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new HandleGestureListener());
    }

    public void setHandles(View left, View right) {
        leftHandle = left;
        rightHandle = right;
        VideoSelectionTouchListener touchListener = new VideoSelectionTouchListener(this);
        leftHandle.setOnTouchListener(touchListener);
        rightHandle.setOnTouchListener(touchListener);
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        selectionListener = listener;
    }

    public void setMaxSpan(int maxSpan) {
        this.maxSpan = maxSpan;
    }

    class HandleGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is needed, or the detector would not report the scrolls that
            // follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (leftPressed && leftHandle != null) {
                // distanceX is the previous position minus the current one, so subtracting it
                // moves the handle with the finger. The left handle stays between 0 and the right
                // handle's position less the left handle's own width.
                float x = Math.max(0, Math.min(leftHandle.getX() - distanceX, rightHandle.getX() - leftHandle.getWidth()));
                leftHandle.setX(x);
                // Example: with maxSpan 200 and the left handle moved to 70, a 40-wide right
                // handle at 300 gives a span of 270, which is too wide. The right handle moves to
                // 230 and so ends at 270.
                if (maxSpan > 0 && rightHandle.getX() + rightHandle.getWidth() - x > maxSpan) {
                    rightHandle.setX(x + maxSpan - rightHandle.getWidth());
                }
            } else if (rightPressed && rightHandle != null) {
                // The right handle stays between the left handle's right edge and the layout width
                // minus its own width; the outer min wins if the two bounds clash.
                float x = Math.min(getWidth() - rightHandle.getWidth(), Math.max(rightHandle.getX() - distanceX, leftHandle.getX() + leftHandle.getWidth()));
                rightHandle.setX(x);
                // Mirror of the rule above: the left handle is pulled to the right end minus
                // maxSpan.
                if (maxSpan > 0 && x + rightHandle.getWidth() - leftHandle.getX() > maxSpan) {
                    leftHandle.setX(x + rightHandle.getWidth() - maxSpan);
                }
            } else {
                // No handle is pressed, so the scroll is not consumed and the listener is not
                // told.
                return false;
            }
            if (selectionListener != null) {
                // Reports the left handle's left edge and the right handle's right edge, truncated
                // to whole pixels.
                selectionListener.onSelectionChanged((int) leftHandle.getX(), (int) (rightHandle.getX() + rightHandle.getWidth()));
            }
            return true;
        }
    }

    public static GestureDetector getGestureDetector(VideoSelectionView view) {
        return view.gestureDetector;
    }

    public static View getLeftHandle(VideoSelectionView view) {
        return view.leftHandle;
    }

    public static View getRightHandle(VideoSelectionView view) {
        return view.rightHandle;
    }

    public static void setLeftPressed(VideoSelectionView view, boolean pressed) {
        view.leftPressed = pressed;
    }

    public static void setRightPressed(VideoSelectionView view, boolean pressed) {
        view.rightPressed = pressed;
    }
}

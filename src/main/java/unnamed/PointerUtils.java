/*
 * Static helpers for multi-touch events. Only getActionIndex adds logic; the other methods forward
 * to MotionEvent.
 */
package unnamed;

import android.view.MotionEvent;

public class PointerUtils {

    /**
     * Masks the pointer-index bits of the action and shifts them down. The result is the index of
     * the pointer that caused a pointer down or up action.
     */
    public static int getActionIndex(MotionEvent event) {
        return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}

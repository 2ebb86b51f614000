/*
 * Removes the pointer-index bits from a touch action, leaving only the action code.
 */
package unnamed;

import android.view.MotionEvent;

public class MotionEventHelper {

    public static int getActionMasked(MotionEvent event) {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }
}

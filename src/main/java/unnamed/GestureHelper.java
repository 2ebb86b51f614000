package unnamed;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Gesture detector of the multi-video editor (tap, long press).
 */
public class GestureHelper extends GestureDetector {

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}

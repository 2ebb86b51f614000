/*
 * A GestureDetector subclass that adds nothing and only passes the context and listener to the
 * parent constructor.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;

public class GestureHelper extends GestureDetector {

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}

/*
 * Stores the given Activity or Context and creates a new ImageUrlUtils on construction; both
 * constructors do the same work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ContextHolder {

    private Context context;
    private ImageUrlUtils tracker;

    public ContextHolder(Activity context) {
        this.context = context;
        this.tracker = new ImageUrlUtils();
    }

    public ContextHolder(Context context) {
        this.context = context;
        this.tracker = new ImageUrlUtils();
    }

}

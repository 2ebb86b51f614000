/*
 * Closes the given activity along with the activities below it in its task that share its
 * affinity.
 */
package unnamed;

import android.app.Activity;

class ActivityExit {

    public static void finishAll(Activity activity) {
        activity.finishAffinity();
    }
}

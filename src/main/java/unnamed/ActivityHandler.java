/*
 * Turns messages posted to this handler into calls on the FragmentActivity it was built with. The
 * message's what code picks the call, and any code other than 1 or 2 goes to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class ActivityHandler extends Handler {

    final FragmentActivity activity;

    public ActivityHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 acts only while the activity's e flag is set. Code 2 calls b() and then o()
            // on field b, in that order.
            case 1:
                if (activity.e) {
                    activity.a(false);
                }
                break;
            case 2:
                activity.b();
                activity.b.o();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}

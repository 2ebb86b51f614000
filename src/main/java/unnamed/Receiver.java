/*
 * Broadcast receiver that logs the user out through VideoApplication for any broadcast it
 * receives, whatever the intent contains.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.VideoApplication;

public class Receiver extends BroadcastReceiver {
    final VideoApplication application;

    public Receiver(VideoApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VideoApplication.logout();
    }
}

/*
 * Broadcast receiver that forwards selected actions to the observable held by a MyPage. Four
 * actions, for channel deletion, forward deletion, set-top and forward success, pass the Intent
 * itself to observers; the profile-success action passes the integer 11 instead, and any other
 * action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.my.MyPage;

public class MyPageBroadcastReceiver extends BroadcastReceiver {

	final MyPage page;

	public MyPageBroadcastReceiver(MyPage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.yixia.videoeditor.broadcast.activity.del.channel".equals(intent.getAction())) {
			page.observable.notifyObservers(intent);
		} else if ("com.yixia.videoeditor.broadcast.activity.del.forward".equals(intent.getAction())) {
			page.observable.notifyObservers(intent);
		} else if ("com.yixia.videoeditor.broadcast.activity.set.top".equals(intent.getAction())) {
			page.observable.notifyObservers(intent);
		} else if ("com.yixia.videoeditor.broadcast.activity.forward.suc".equals(intent.getAction())) {
			page.observable.notifyObservers(intent);
		} else if ("com.yixia.videoeditor.broadcast.activity.profile.suc".equals(intent.getAction())) {
			page.observable.notifyObservers(Integer.valueOf(11));
		}
	}

}

/*
 * After normal dispatch, cancels notification 6, the upload-success id, for any message whose what
 * is 0. It uses the manager that NotificationHelper stores statically.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class NotificationHandler extends Handler {

	final NotificationHelper notificationHelper;
	
	NotificationHandler(NotificationHelper notificationHelper) {
		this.notificationHelper = notificationHelper;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		switch (msg.what) {
		case 0:
			NotificationHelper.notificationManager.cancel(6);
			break;
		}
	}
	
}

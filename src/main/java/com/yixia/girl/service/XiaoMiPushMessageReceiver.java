/*
 * Turns Xiaomi pass-through push messages into status-bar notifications that open
 * FragmentTabsActivity, and reports register-command results to the application's handler.
 * onReceiveMessage reads the "message", "type" and "action" extras, picks a notification style and
 * a stats call by type, and the three show methods build an intent and PendingIntent before
 * handing off to buildNotification. The notification manager, icon and app name are fields set in
 * onReceiveMessage before any show method runs, and the show methods rely on that order.
 */
package com.yixia.girl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

import java.util.List;
import java.util.Map;

import unnamed.AdverStatsHelper;
import unnamed.ScreenUtils;

/** Receives Xiaomi push messages and shows them as notifications. **/
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

	/**
	 * Fetched lazily on the first pass-through message and reused afterwards; the show methods
	 * dereference it, so they must only run after onReceiveMessage has set it.
	 */
	private NotificationManager notificationManager;
	private int icon;
	private String appName;

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Log.v("com.miaopai.push", "onReceiveMessage is called. "
				+ message.toString());
		// Only pass-through messages (value 1) are handled; any other message returns without
		// showing anything.
		if (message.getPassThrough() == 1) {
			icon = R.drawable.app_icon;
			appName = context.getString(com.huewu.pla.R.string.app_name);
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			Map<String, String> messageExtra = message.getExtra();
			if (messageExtra != null) {
				String msg = messageExtra.get("message");
				int type = -1;
				try {
					// A missing or non-numeric type makes parseInt throw, which is swallowed and
					// leaves -1, so the default branch shows a simple notification.
					type = Integer.parseInt(messageExtra.get("type"));
				} catch (Exception e) {
				}
				String action = messageExtra.get("action");
				switch (type) {
				case 1:
					AdverStatsHelper.sendPushRequestUser(context, "push");
					showActionNotification(context, msg, type, action);
					break;
				case 0:
					showSimpleNotification(context, msg);
					AdverStatsHelper.sendPushRequestMessage(context, "push");
					break;
				case 7:
					showTypedNotification(context, msg, type, action);
					AdverStatsHelper.sendPushRequestTopUser(context, "push");
					break;
				case 2:
				case 9:
				case 13:
				case 14:
				case 15:
				case 23:
					showTypedNotification(context, msg, type, action);
					break;
				case 3:
					showTypedNotification(context, msg, type, action);
					AdverStatsHelper.sendPushRequestSquareTalent(context, "push");
					break;
				case 8:
					showTypedNotification(context, msg, type, action);
					AdverStatsHelper.sendPushRequestTopVideo(context, "push");
					break;
				case 12:
					AdverStatsHelper.sendPushRequestVideoDetail(context, "push");
					showTypedNotification(context, msg, type, action);
					break;
				case 11:
				case 22:
					AdverStatsHelper.sendPushRequestTopic(context, "push");
					// Types 11 and 22 are both passed on as 11, so they share request code and
					// notification id 11, a later one replaces an earlier one, and the activity
					// only ever sees type 11.
					showTypedNotification(context, msg, 11, action);
					break;
				default:
					showSimpleNotification(context, msg);
					
					break;
				}
			}
		}
	}

	/**
	 * The ticker is the app name plus a fixed string, while the content text is the pushed
	 * message; request code and notification id both equal the type, so each type keeps its own
	 * slot.
	 */
	private void showTypedNotification(Context context, String message2,
			int type, String action) {
		Intent intent = new Intent(context, FragmentTabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", type).putExtra("action", action)
				.putExtra("message", message2);
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with the same request code, so a
		// tap delivers the extras of the newest message of that type.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, type, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		String message = context.getString(com.huewu.pla.R.string.app_name) + " "
				+ context.getString(R.string.message_notification_ticker);
		Notification notification = buildNotification(context, icon, message, message2, pendingIntent);
		// Clearing the id first means a new push of the same type replaces the shown one rather
		// than stacking.
		notificationManager.cancel(type);
		notificationManager.notify(type, notification);
	}

	/**
	 * Always uses id and request code 0 and sets no action, so type-0 pushes and every
	 * default-branch message overwrite one another.
	 */
	private void showSimpleNotification(Context context, String message2) {
		Intent intent = new Intent(context, FragmentTabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 0).putExtra("message", message2);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = buildNotification(context, icon, message2, message2, pendingIntent);
		notificationManager.cancel(0);
		notificationManager.notify(0, notification);
	}

	/**
	 * Same as showTypedNotification except the ticker is the message text instead of the app name
	 * plus fixed string.
	 */
	private void showActionNotification(Context context, String message2, int type, String action) {
		Intent intent = new Intent(context, FragmentTabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", type).putExtra("action", action)
				.putExtra("message", message2);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, type, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = buildNotification(context, icon, message2, message2, pendingIntent);
		notificationManager.cancel(type);
		notificationManager.notify(type, notification);
	}

	private Notification buildNotification(Context context, int icon,
			CharSequence tickerText, CharSequence contentText,
			PendingIntent pendingIntent) {
		Notification notification = null;
		// The builder path takes its title from the string resource, while the legacy path uses
		// the appName field set in onReceiveMessage; both cancel the notification when tapped.
		if (ScreenUtils.supportsNotificationBuilder()) {
			notification = new Notification.Builder(context)
					.setTicker(tickerText).setSmallIcon(icon).setAutoCancel(true)
					.setContentIntent(pendingIntent)
					.setContentTitle(context.getString(com.huewu.pla.R.string.app_name))
					.setContentText(contentText)
					.build();
		} else {
			notification = new Notification(icon, contentText, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, appName, contentText, pendingIntent);
		}
		return notification;
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.v("com.miaopai.push", "onCommandResult is called. "
				+ message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		if ("register".equals(command)) {
			// a result code of 0 means the registration succeeded
			boolean success = (message.getResultCode() == 0L) ? true
					: false;
			Message msg = Message.obtain();
			msg.obj = success;
			// The handler receives a Boolean in obj with the default what of 0.
			VideoApplication.getHandler().sendMessage(msg);

		}
	}

	
}

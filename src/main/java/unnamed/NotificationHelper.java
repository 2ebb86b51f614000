/*
 * Posts upload success and failure notifications, and starts or schedules the message service. The
 * notification manager is cached in a static field from the first helper's context and is shared
 * with NotificationHandler. Each notification uses one fixed number as both its notification id
 * and its pending-intent request code.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.yixia.girl.service.MessageService;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.upload.DraftActivity;
import com.yixia.star.R;

public class NotificationHelper {
	
	private Context context;
	/**
	 * Created with the no-argument Handler constructor during field initialization, so the helper
	 * must be built on a thread that has a Looper.
	 */
	private Handler handler = new NotificationHandler(this);
	
	static NotificationManager notificationManager;
	
	public NotificationHelper(Context context) {
		this.context = context;
		// Only the first helper sets the manager; later helpers reuse it whatever context they
		// carry.
		if(notificationManager==null){
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	

	/**
	 * 展示在上传成功提示
	 */
	public void showUploadSuccessNotification(String msg) {
		try {
			long when = System.currentTimeMillis();

			Intent notificationIntent = new Intent(context,FragmentTabsActivity.class);
			notificationIntent.putExtra("action", msg);
			notificationIntent.putExtra("type", 12);
			notificationIntent.putExtra("message",context.getString(R.string.video_upload_success));
			//只呼出当前存在的activity
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 6 matches the notification id. Tapping opens FragmentTabsActivity with
			// the passed action string, type 12 and the success message.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 6,notificationIntent,Intent.FLAG_ACTIVITY_NEW_TASK);

			Notification n = new Notification(R.drawable.app_icon,context.getString(R.string.video_upload_success),when);
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.setLatestEventInfo(context,context.getString(com.huewu.pla.R.string.app_name),context.getString(R.string.video_upload_success),contentIntent);

			// Drops any earlier success notification before posting the new one under the same id.
			notificationManager.cancel(6);
			notificationManager.notify(6, n);
			AdverStatsHelper.sendPushRequestUploadComplete(context,"push");
			
			PushStatistics.reportPushActionOne(context.getString(R.string.video_upload_success));
		} catch (Exception e) {
		}
	}

	/**
	 * 展示在上传失败提示
	 */
	public void showUploadErrorNotification() {
		// Unlike the success path, this one returns early when no manager was cached, and failures
		// are logged rather than silently dropped.
		if(notificationManager==null)
			return;
		try {
			long when = System.currentTimeMillis();

			Intent notificationIntent = new Intent(context,DraftActivity.class);
			notificationIntent.putExtra("type", 16);
			notificationIntent.putExtra("message",context.getString(R.string.video_upload_error));
			// Request code and notification id are both 16, kept apart from the success
			// notification's 6 so the two can coexist.
			PendingIntent contentIntent = PendingIntent.getActivity(context,16,notificationIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Notification n = new Notification(R.drawable.app_icon,context.getString(R.string.video_upload_error),when);
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.setLatestEventInfo(context,context.getString(com.huewu.pla.R.string.app_name),context.getString(R.string.video_upload_error),contentIntent);

			notificationManager.cancel(16);
			notificationManager.notify(16, n);
			AdverStatsHelper.sendPushRequestUploadFinished(context,"push");
			
			PushStatistics.reportPushActionOne(context.getString(R.string.video_upload_error));
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	
	public static void startMessageService(Context context) {
		context.startService(new Intent(context, MessageService.class));
	}

	public static void scheduleMessageServiceAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, MessageService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives this method and
		// scheduleMessageServiceDelayed the same pending intent. AlarmManager.set replaces an
		// alarm already set for that intent, so the latest schedule wins.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
	}

	public static void scheduleMessageServiceDelayed(Context context, long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MessageService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Example: a delay of 60000 fires the service about one minute after the call, on the
        // elapsed-realtime clock, which keeps counting during sleep.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
    }

}

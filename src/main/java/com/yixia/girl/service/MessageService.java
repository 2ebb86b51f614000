package com.yixia.girl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AsyncTaskBase;
import unnamed.CrashHandler;
import unnamed.DownloadLauncher;
import unnamed.Logger;
import unnamed.MiaopaiApi;
import unnamed.NotificationHelper;
import unnamed.PublishInfo;
import unnamed.PushStatistics;
import unnamed.SessionHelper;
import unnamed.PrefsHelper;
import unnamed.ResponseParser;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.User;

/**
 * Polls the server for reminder counts, broadcasts them, schedules the next poll, then stops
 * itself. It also shows usage reminders.
 */
public class MessageService extends Service {

	private NotificationManager notificationManager;
	private int iconResId;
	private String appName;
	private Intent remindIntent;
	/**
	 * Allows one RemindTask at a time per service instance. It becomes true again only on a
	 * non-null result.
	 */
	private boolean taskReady = true;
	private String userToken;

	@Override
	public void onCreate() {
		
		Log.e("miaopai", "[MessageService]onCreate...");
		
		super.onCreate();

		iconResId = R.drawable.app_icon;
		appName = getString(com.huewu.pla.R.string.app_name);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("miaopai", "[MessageService]onStart...");
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		
		userToken = SessionHelper
				.getStringPref(getApplicationContext(),
						User.FieldKey.USERINFO.toString(),
						User.FieldKey.TOKEN_YIXIA.toString());
		
		if (taskReady) {
			taskReady = false;
			Log.e("miaopai", "[MessageService]start task");
			new RemindTask().execute();
		}

		// 上传错误日志
		if (PrefsHelper.getDefaultBoolean(
				"upload_log", false)) {
			CrashHandler.uploadAllLogs(0);
		}
		
		checkUsageReminder();
	}
	
	private void showNotification(int count, String message, int messageType, String action,
		    PublishInfo remind) {
	    Intent intent = new Intent(this, FragmentTabsActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("type", messageType);
	    intent.putExtra("action", action);
	    intent.putExtra("message", message);
	    if (remind != null) {
	      intent.putExtra("remind", remind);
	    }
	    PendingIntent pendingIntent =
	        PendingIntent.getActivity(this, messageType, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    String notifyText = getString(com.huewu.pla.R.string.app_name) + " " + getString(R.string.message_notification_ticker, count);
	    Notification notification = buildNotification(iconResId, notifyText, message, count, pendingIntent);
	    // The same id is used for cancel and notify, so one notification per message type is
	    // shown.
	    notificationManager.cancel(messageType);
	    notificationManager.notify(messageType, notification);
	}

	private void checkUsageReminder() {
		long time = PrefsHelper.getMuLong("count_day_key", 0);
	    // A timestamp of 0 means none was stored, and no reminder is shown.
	    if (time > 0) {
	      Date now = new Date();
	      long dt = now.getTime() - time;
	      // Stages are 7, 14, 21 and 30 days, e.g. 7*24*60*60*1000L = 604,800,000 ms. count_day
	      // holds the highest stage shown. Since the 7-day branch is tested first, a 40-day gap
	      // shows stage 1 only, and later stages follow on later calls.
	      if (dt > 7 * 24 * 60 * 60 * 1000L && PrefsHelper.getDefaultInt("count_day", 0) < 1) {
	        PrefsHelper.removeMuKeys(new String[]{"count_day"});
	        PrefsHelper.saveInt("count_day", 1);
	        showNotification(1, getString(R.string.tips_for_7day), 19, "need_launch_app", null);
	        PushStatistics.reportPushActionOne(getString(R.string.tips_for_7day));
	      } else if (dt > 14 * 24 * 60 * 60 * 1000L && PrefsHelper.getDefaultInt("count_day", 0) < 2) {
	        PrefsHelper.removeMuKeys(new String[]{"count_day"});
	        PrefsHelper.saveInt("count_day", 2);
	        showNotification(1, getString(R.string.tips_for_14day), 19, "need_launch_app", null);
	        PushStatistics.reportPushActionOne(getString(R.string.tips_for_14day));
	      } else if (dt > 21 * 24 * 60 * 60 * 1000L && PrefsHelper.getDefaultInt("count_day", 0) < 3) {
	        PrefsHelper.removeMuKeys(new String[]{"count_day"});
	        PrefsHelper.saveInt("count_day", 3);
	        showNotification(1, getString(R.string.tips_for_21day), 19, "need_launch_app", null);
	        PushStatistics.reportPushActionOne(getString(R.string.tips_for_21day));
	      } else if (dt > 30 * 24 * 60 * 60 * 1000L && PrefsHelper.getDefaultInt("count_day", 0) < 4) {
	        PrefsHelper.removeMuKeys(new String[]{"count_day"});
	        PrefsHelper.saveInt("count_day", 4);
	        showNotification(1, getString(R.string.tips_for_30day), 19, "need_launch_app", null);
	        PushStatistics.reportPushActionOne(getString(R.string.tips_for_30day));
	      }
	    }
	}

	private Notification buildNotification(int iconResId, CharSequence tickerText, CharSequence remindText, int count,
		      PendingIntent pendingIntent) {
		      Notification notification;
		      // Notification.Builder is used on Jelly Bean and later. Older platforms use the
		      // legacy constructor and setLatestEventInfo.
		      if (ScreenUtils.hasJellyBean()) {
		        notification =
		            new Notification.Builder(this).setTicker(tickerText)
		                .setSmallIcon(iconResId)
		                .setNumber(count)
		                .setAutoCancel(true)
		                .setContentIntent(pendingIntent)
		                .setContentTitle(getString(com.huewu.pla.R.string.app_name))
		                .setContentText(remindText)
		                .build();
		      } else {
		        long when = System.currentTimeMillis();
		        notification = new Notification(iconResId, remindText, when);
		        notification.flags = Notification.FLAG_AUTO_CANCEL;
		        notification.number = count;
		        notification.setLatestEventInfo(this, appName, remindText, pendingIntent);
		      }

		      return notification;
		    }

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class RemindTask extends AsyncTaskBase<Void, Void, PublishInfo> {

		private RemindTask() {
		}

		@Override
		public PublishInfo doInBackground(Void... params) {
			userToken = SessionHelper
					.getStringPref(getApplicationContext(),
							User.FieldKey.USERINFO.toString(),
							User.FieldKey.TOKEN_YIXIA.toString());

			
	        // 版本更新
	        long lastRequestVersion = SessionHelper.getLongPref(getApplicationContext(),
	                "update",  "request_update_version");
	        // The update check runs only once a timestamp exists, which onPostExecute always
	        // writes, and then at most once per hour (3,600,000 ms).
	        if (lastRequestVersion > 0) {
	            if ((new Date().getTime() - lastRequestVersion) > 3600 * 1000) {
	            	DownloadLauncher launcher = new DownloadLauncher(getApplicationContext(), false, false);
	            	if(launcher instanceof AsyncTask){ NBSAsyncTaskInstrumentation.execute(launcher, new String[0]); }else {launcher.execute();}
	                SessionHelper.putLongPref(getApplicationContext(), "update", 
	                		"request_update_version", new Date().getTime());
	            }
	        }
	        
			String channel = getString(R.string.default_channel);
			try {
				PackageManager pm = getPackageManager();
				String packageName = getPackageName();
				PackageInfo info = pm.getPackageInfo(packageName,
						PackageManager.GET_META_DATA);
				if (info != null) {
					channel = info.applicationInfo.metaData
							.getString("UMENG_CHANNEL");
				}
				Map<String, Object> requestParams = new HashMap<String, Object>();
				// The token is sent only when it is non-empty. Any failure in this block is logged
				// and yields null.
				if (StringUtils.isNotEmpty(userToken)) {
					requestParams.put("token", userToken);
				}
				requestParams.put("channel", channel);
				Log.e("miaopai", "[MessageService]get from server");
				return ResponseParser
						.parseMessageCounts(MiaopaiApi
								.get(MiaopaiApi.getBaseUrl()
										+ "v4_remind.json",
										requestParams));
			} catch (Exception e) {
				Logger.logError(e);
			}
			return null;
		}

		@Override
		public void onPostExecute(PublishInfo result) {
			// Written whether or not the request succeeded.
			SessionHelper.putLongPref(getApplicationContext(), "update", 
            		"request_update_version", new Date().getTime());
			if (result != null) {
				taskReady = true;
				// 汇总各类提醒数量
				result.progress = 0;
				result.progress += result.comment.count;
				result.progress += result.atMe.count;
				result.progress += result.like.count;
				result.progress += result.fans.count;
				result.progress += result.sysMsg.count;
				result.progress += result.newFriend.count;
				result.progress += result.talent.count;

				remindIntent = new Intent(
						getString(R.string.notification_yixia));
				remindIntent.putExtra(
						getString(R.string.notification_yixia), result);
				sendBroadcast(remindIntent);

				if (MessageService.this != null) {
					long milliSeconds = 0;
					// The server value is taken as seconds until the next poll, e.g. 60 gives
					// 60,000 ms. Otherwise the default is 2 minutes (120,000 ms).
					if (result.timestamp > 0) {
						milliSeconds = result.timestamp * 1000;
					} else {
						milliSeconds = 2 * 60 * 1000;
					}
					NotificationHelper.scheduleMessageServiceDelayed(
							MessageService.this, milliSeconds);
				}
			}
			super.onPostExecute(result);

			// The service stops after every poll. The next run comes from the scheduled start.
			stopSelf();
		}
	}
}

/*
 * Downloads one of a fixed set of APKs into a temp file and shows a notification for each. The
 * binder and handler are built around this service. The static accessors at the end expose its
 * private state and methods to callers that hold the service instance. A download stores its task
 * in tasks and streams the response into a temp file. It reports each state change by sending the
 * handler a Message whose obj is the task: status 1 while in progress, 2 when finished, 3 on
 * failure.
 */
package com.yixia.girl.ui.record;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.DownloadBinder;
import unnamed.DownloadHandler;
import unnamed.IDownloadCallback;
import unnamed.IDownloadService;
import unnamed.Logger;
import unnamed.StorageUtils;
import unnamed.StringUtils;

public class DownloadApkService extends Service {

	/**
	 * Binder need this
	 */
	private RemoteCallbackList<IDownloadCallback> callbacks = new RemoteCallbackList<IDownloadCallback>();
	/**
	 * The binder is given this service at construction, so it shares the service's state.
	 */
	private IDownloadService.Stub binder = new DownloadBinder(this);
	/**
	 * Handler
	 */

	private Handler handler = new DownloadHandler(this);

	/**
	 * Notification
	 */
	private NotificationManager notificationManager;

	/**
	 * Holds the service itself, exposed through getContext.
	 */
	private Context context = this;
	/**
	 * Keyed by the same notificationId passed to NotificationManager.notify.
	 */
	private Map<Integer, Notification> notifications = Collections.synchronizedMap(new HashMap<Integer, Notification>());
	/**
	 * Keyed by task URL, so a repeat download of the same task overwrites its own entry.
	 */
	private Map<String, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		callbacks.kill();
		System.out.println("service  cancel");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (binder != null) {
			// Only an intent whose flags are exactly bit 30 and nothing else starts a download.
			// Any other flag combination is ignored.
			if (intent != null && intent.getFlags() == 1 << 30) {
				Logger.log("dev", "onStartCommand");
				int type = intent.getIntExtra("type", 0);
				String url = intent.getStringExtra("url");
				if (StringUtils.isNotEmpty(url)) {
					try {
						// The type extra, 0 when absent, is passed on unchanged together with the
						// URL.
						binder.startDownload(type, url);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Each constant is a single shared instance, so status, progress, tempFile and errorMessage
	 * persist across downloads of that constant. Status starts at 0, before any download.
	 */
	public enum DownloadTask {

		MIAOPAI(1, R.drawable.app_icon, com.huewu.pla.R.string.app_name, 100,
				"http://www.vendor-a.example/download", "app_vendora_temp"),
		MIAOPAI_LIVE(2, R.drawable.miaopai_live_icon, R.string.miaopai_live_dialog_title,
				101, "http://m.vendor-a.example/v/live_download", "app_live_temp"),
		XIAOKAXIU(3, R.drawable.xkx_icon, R.string.xkx_dialog_title, 102, "http://download.vendor-b.example/download/vendor-b/vendor-a.apk", "app_vendorb_temp"),
		/**
		 * Shares id 3 with XIAOKAXIU, so findTaskById(3) returns XIAOKAXIU, the earlier constant.
		 */
		YI_LIVE(3, R.drawable.miaopai_live_main, R.string.videoFunctionTypeLive, 103, "http://m.vendor-c.example/download/vendor-c.php", "app_vendorc_temp");
		public int id;
		public int iconRes;
		public int titleRes;
		public int notificationId;
		/**
		 * status
		 */
		public int status = 0;
		public boolean active;
		public boolean visible = true;
		public int progress;
		public File tempFile;
		public String url;
		public String tempPrefix;
		public String errorMessage;

		DownloadTask(int id, int icon, int title, int notificationId, String url, String tempPrefix) {
			this.id = id;
			this.iconRes = icon;
			this.titleRes = title;
			this.notificationId = notificationId;
			this.url = url;
			this.tempPrefix = tempPrefix;
		}
	}

	/**
	 * 根据id获取任务
	 *
	 * @param id
	 */
	private DownloadTask findTaskById(int id) {
		// Scans in declaration order and returns the first match. An id no constant has, such as
		// 5, yields null.
		for (DownloadTask k : DownloadTask.values()) {
			if (id == k.id) {
				return k;
			}
		}
		return null;
	}

	/**
	 * 根据文件名获取文件类型
	 *
	 * @param file
	 */
	 public static String getMimeType(File file) {
		String name = file.getName();
		// Takes the text after the last dot and lowercases it, so "Song.MP3" gives "mp3". With no
		// dot, lastIndexOf is -1 and the whole name is used.
		String fileName = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
		String type = "";
		if (fileName.equals("m4a") || fileName.equals("mp3") || fileName.equals("mid")
				|| fileName.equals("xmf") || fileName.equals("ogg") || fileName.equals("wav")) {
			type = "audio";
		} else if (fileName.equals("3gp") || fileName.equals("mp4")) {
			type = "video";
		} else if (fileName.equals("jpg") || fileName.equals("gif") || fileName.equals("png")
				|| fileName.equals("jpeg") || fileName.equals("bmp")) {
			type = "image";
		} else if(fileName.equals("apk")){
            type="application/vnd.android.package-archive";
        } else {
			type = "*";
		}
		if(!fileName.equals("apk")){
            type += "/*";
        }
		return type;

	}

	private void showNotification(DownloadTask task) {
		Notification notification = new Notification(task.iconRes, getResources().getString(R.string.MSG_008), System.currentTimeMillis());
		notification.icon = task.iconRes;
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		contentView.setImageViewResource(R.id.imageView, task.iconRes);
		contentView.setTextViewText(R.id.txtName, getResources().getString(task.titleRes));
		notification.contentView = contentView;
		Intent intent = new Intent();
		// The request code is the task's notificationId, so each task gets its own PendingIntent.
		// FLAG_CANCEL_CURRENT replaces an earlier one for the same task.
		notification.contentIntent = PendingIntent.getActivity(this, task.notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationManager.notify(task.notificationId, notification);
		notifications.put(task.notificationId, notification);
	}

	private boolean hasNoActiveDownloads() {
		for (DownloadTask k : tasks.values()) {
			// Status 1 means a download is in progress. An empty map counts as idle.
			if (k.status == 1) {
				return false;
			}
		}
		return true;
	}

	// Downloads the task's APK into a temp file, reporting progress and result through the handler
	private void download(DownloadTask task) {
		// Registered before any network work, so the task appears in tasks even when the download
		// then fails.
		tasks.put(task.url, task);
		InputStream stream = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(task.url);
			URLConnection connection = NBSInstrumentation.openConnection(url.openConnection());
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(false);
			connection.connect();
			// URLConnection reports -1 when the server sends no length.
			int length = connection.getContentLength();
			stream = connection.getInputStream();
			if (stream == null) {
				throw new RuntimeException("stream ins null");
			}
			// Converts megabytes to bytes in long arithmetic. For example, 2048 MB is 2147483648
			// bytes, which is beyond int range.
			if (StorageUtils.isExternalStorageMounted() && StorageUtils.getAvailableStorageMb() * 1024L * 1024L > length) {
				task.tempFile = File.createTempFile(task.tempPrefix, ".apk", new File("/sdcard/"));
			} else {
				try {
					task.tempFile = File.createTempFile(task.tempPrefix, ".apk");
				} catch (Exception e) {
					Message m = handler.obtainMessage();
					task.status = 3;
					// Picks the message by cause: no external storage, too little space for
					// length, or otherwise an internal-storage prompt.
					if (!StorageUtils.isExternalStorageMounted()) {
						task.errorMessage = getString(R.string.insert_sd_continue);
					} else if (StorageUtils.getAvailableStorageMb() * 1024L * 1024L < length) {
						task.errorMessage = getString(R.string.clear_sd_continue);
					} else {
						task.errorMessage = getString(R.string.insert_internal_continue);
					}
					m.obj = task;
					handler.sendMessage(m);
					return;
				}
				// Checks free space on the partition that now holds the created temp file.
				if (task.tempFile.getFreeSpace() < length) {
					task.tempFile.delete();
					Message m = handler.obtainMessage();
					task.status = 3;
					task.errorMessage = getString(R.string.clear_sd);
					m.obj = task;
					handler.sendMessage(m);
					return;
				}
			}
			task.tempFile.deleteOnExit();
			Log.w("saveFileName", task.tempFile.getAbsolutePath());
			out = new FileOutputStream(task.tempFile);
			byte[] b = new byte[10240];
			int n;
			int progress = 0;
			long total = 0;
			while ((n = stream.read(b)) != -1) {
				if (n > 0) {
					out.write(b, 0, n);
					total += n;
					// Sends an update only when the whole percentage rises, plus after every chunk
					// while it is still 0. With a length of 1000000, the first 10240-byte chunk
					// gives 1024000/1000000 = 1%.
					if (progress == 0 || (int) (total * 100 / length) > progress) {
						progress = (int) (total * 100 / length);
						Message m = handler.obtainMessage();
						task.status = 1;
						task.progress = progress;
						// arg1 = 1 marks a progress message and arg2 carries the percent. The
						// final message leaves both at 0.
						m.arg1 = 1;
						m.arg2 = progress;
						m.obj = task;
						handler.sendMessage(m);
					}
				}
			}
			out.flush();
			// Reached only after the whole stream has been read and flushed.
			task.status = 2;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dev", e.getClass().toString() + e.getMessage());
			task.status = 3;
			task.errorMessage = getString(R.string.download_err_retry);
		} finally {
			// Failures while closing are swallowed, so they never change the status already set.
			try {
				if (stream != null) {
					stream.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		// Reports the final status 2 or 3. The two early returns above skip this because they
		// already sent their own status-3 message.
		Message m = handler.obtainMessage();
		m.obj = task;
		handler.sendMessage(m);
	}

	/**
	 * Each accessor takes the service explicitly and reads or delegates straight to its private
	 * members.
	 */
	public static RemoteCallbackList<IDownloadCallback> getCallbacks(DownloadApkService service) {
		return service.callbacks;
	}

	public static Context getContext(DownloadApkService service) {
		return service.context;
	}

	public static NotificationManager getNotificationManager(DownloadApkService service) {
		return service.notificationManager;
	}

	public static Map<Integer, Notification> getNotifications(DownloadApkService service) {
		return service.notifications;
	}

	public static Map<String, DownloadTask> getTasks(DownloadApkService service) {
		return service.tasks;
	}

	public static DownloadTask getTaskById(DownloadApkService service, int id) {
		return service.findTaskById(id);
	}

	public static boolean isIdle(DownloadApkService service) {
		return service.hasNoActiveDownloads();
	}

	public static void showTaskNotification(DownloadApkService service, DownloadTask task) {
		service.showNotification(task);
	}

	public static void startDownload(DownloadApkService service, DownloadTask task) {
		service.download(task);
	}
}

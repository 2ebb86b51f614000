/*
 * Uploads videos in the background from an Android service, keeping each upload's state in
 * UploaderProvider rows keyed by the video file path. A start intent with "dotype" 0 goes to
 * startUpload, which creates or updates the row and then hands the work to submitUpload; "dotype"
 * 1 runs removeUpload on a new thread. submitUpload packs the row's fields into UploadParams and
 * queues an UploadRunnable on the shared TaskManager, whose single-thread executor runs the
 * uploads one after another. stop cancels all queued work, drops the TaskManager and rewrites the
 * status of rows left in status 1, 4 or 2. Both onCreate and onDestroy call stop.
 */
package com.yixia.upload.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.yixia.upload.provider.UploaderProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.AppConfig;
import unnamed.FileLogger;
import unnamed.StorageResult;
import unnamed.StringUtils;
import unnamed.UploadErrorBroadcaster;
import unnamed.UploadParams;
import unnamed.UploadProgressBroadcaster;
import unnamed.UploadRunnable;

public class UploaderService extends Service {

	/**
	 * Set in onCreate; stop and removeUpload still check it for null before use.
	 */
	private ContentResolver resolver;
	/**
	 * Created lazily by submitUpload and set to null by stop, so after a stop the next submit
	 * builds a new manager instead of reusing one whose executor was shut down.
	 */
	private TaskManager taskManager;
	/**
	 * Volatile so that isRunning, a static method, sees the value written on the main thread; it
	 * is true between onCreate and onDestroy.
	 */
	private static volatile boolean running;
	private FileLogger logger;

	public static ContentResolver getResolver(UploaderService service) {
		return service.resolver;
	}

	/**
	 * Returns null before the first submit and after any stop.
	 */
	public static TaskManager getTaskManager(UploaderService service) {
		return service.taskManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		resolver = getContentResolver();
		logger = new FileLogger("log_upload.log");
		// the filter is built but never registered
		new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// No task manager exists yet, so stop(true) cancels nothing here and only marks rows left
		// in status 1, 4 or 2 by an earlier run as status 3.
		running = true;
		stop(true);
	}

	@Override
	public void onDestroy() {
		// The flag is cleared before stopping, so isRunning already reports false while the tasks
		// are being cancelled.
		running = false;
		stop(true);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			// A missing "dotype" reads as -1, which matches no case, so the intent is ignored.
			int type = intent.getIntExtra("dotype", -1);
			Log.e("UploadService", "dotype=" + type);
			switch (type) {
			case 0:
				Log.e("UploadService", "上传");
				// Missing int extras default to duration 0, targetStatus 0, and width and height
				// 480.
				startUpload(intent.getStringExtra("key"), intent
						.getStringExtra("videoPath"), intent
						.getStringExtra("coverPath"), intent.getIntExtra(
						"duration", 0), intent.getStringExtra("suid"), intent
						.getIntExtra("targetStatus", 0), intent
						.getStringExtra("location"), intent
						.getStringExtra("locationText"), intent
						.getStringExtra("themeInfo"), intent
						.getStringExtra("title"), intent.getBooleanExtra(
						"isImportVideo", false), intent
						.getStringExtra("importVideoSrcPath"), intent
						.getStringExtra("topic"), intent.getIntExtra("width",
						480), intent.getIntExtra("height", 480));
				break;
			case 1:
				Log.e("UploadService", "删除");
				// 删除上传
				final String removePath = intent.getStringExtra("videoPath");
				// removeUpload queries and updates the provider and may call
				// UploadRunnable.tryRemoveUploader, so it runs on its own thread rather than the
				// one calling onStart.
				new Thread(new Runnable() {
					@Override
					public void run() {
						removeUpload(removePath);
					}
				}).start();

			}
		}
	}

	/**
	 * Returns false only when the video or cover path is empty; every other path returns true,
	 * whether or not an upload was actually queued.
	 */
	public boolean startUpload(String key, String videoPath, String coverPath,
			int duration, String suid, int targetStatus, String location,
			String locationText, String upload_theme, String title,
			boolean isImportVideo, String importVideoSrcPath, String topic, int imgWidth, int imgHeight) {
		this.logger.open();
		Log.e("UploaderService", "key=" + key + "-" + "videoPath=" + videoPath
				+ "-" + "coverPath=" + coverPath + "-" + "duration="
				+ duration + "-" + "suid=" + suid + "-" + "targetStatus="
				+ targetStatus + "-" + "location=" + location + "-"
				+ "locationText=" + locationText + "-" + "themeInfo="
				+ upload_theme);
		if (StringUtils.isEmpty(videoPath) || StringUtils.isEmpty(coverPath)) {
			return false;
		}
		this.logger.writeLine("start");
		Log.e("UploaderService", "start");
		// Locks the same object as stop, so a lookup followed by an insert or update cannot
		// interleave with another start or with a stop.
		synchronized (this) {
			boolean result = true;
			Cursor cursor = resolver.query(UploaderProvider.contentUri,
					new String[] { "key", "_data", "upload_id", "thumb",
							"duration", "created_time", "upload_scid",
							"upload_number", "_id", "col_upload_target_status",
							"col_upload_status", "status", "upload_really",
							"col_upload_suid", "upload_part_size",
							"upload_base_storage", "video_upload_status",
							"image_upload_status", "upload_send_weibo_content" }, "_data=?",
					new String[] { videoPath }, null);
			// The first values are read by position, so they depend on the order of the projection
			// above.
			if (cursor.moveToFirst()) {
				String dataPath = cursor.getString(1);
				String uploadId = cursor.getString(2);
				String thumb = cursor.getString(3);
				// The same timestamp becomes both the row's created_time and the task's startTime.
				long nowTime = System.currentTimeMillis();
				String uploadKey = cursor.getString(6);
				int uploadPartNumber = cursor.getInt(7);
				long _id = cursor.getLong(8);

				int uploadTargetStatus = cursor.getInt(cursor
						.getColumnIndex("col_upload_target_status"));
				int status = cursor.getInt(cursor
						.getColumnIndex("status"));// 本地status
				int uploadStatus = cursor.getInt(cursor
						.getColumnIndex("col_upload_status"));
				int realleyUpload = cursor.getInt(cursor
						.getColumnIndex("upload_really"));
				int partSize = cursor.getInt(cursor
						.getColumnIndex("upload_part_size"));
				int video_upload_status = cursor.getInt(cursor
						.getColumnIndex("video_upload_status"));
				int image_upload_status = cursor.getInt(cursor
						.getColumnIndex("image_upload_status"));
				String suid1 = cursor.getString(cursor
						.getColumnIndex("col_upload_suid"));
				String platform =
						cursor.getString(cursor.getColumnIndex("upload_base_storage"));
				cursor.close();

				// The update resets col_upload_status to 0 and replaces the suid and creation
				// time.
				ContentValues v = new ContentValues();
				v.put("created_time", nowTime);
				v.put("col_upload_suid", suid);
				v.put("col_upload_status", 0);
				v.put("upload_faild_show_dialog", 0);

				if (StringUtils.isNotEmpty(upload_theme)) {
					v.put("upload_theme", upload_theme);
				}

				// The value 200 is written back only when the row already holds it; any other
				// value is left untouched.
				if (video_upload_status == 200) {
					v.put("video_upload_status", 200);
				}
				if (image_upload_status == 200) {
					v.put("image_upload_status", 200);
				}
				// A row in status 3 or 2 is moved to status 4.
				if (status == 3 || status == 2) {
					v.put("status", 4);
				}

				// Rows in status 0 are not written, so v is discarded for them.
				if (status != 0) {
					resolver.update(ContentUris.withAppendedId(
							UploaderProvider.contentUri, _id), v, null,
							null);
					Log
							.e("UploaderService", "start...status:" + status
									+ " uploadStatus:" + uploadStatus
									+ " uploadTargetStatus:"
									+ uploadTargetStatus + " realleyUpload:"
									+ realleyUpload + " suid:" + suid1
									+ " suid1:" + suid);
				}

				// The local status is still the value read before the update. For example, target
				// status 3 with stored status 3 writes 4 to the row, yet 3 != 4 here, so
				// submitUpload runs with realleyUpload true.
				if (uploadTargetStatus == 3 && status != 4) {
					submitUpload(key, dataPath, thumb, uploadId, duration,
							nowTime, uploadKey,
							uploadPartNumber, true, partSize, platform,
							uploadTargetStatus, title, isImportVideo,
							importVideoSrcPath, location, locationText, topic, imgWidth, imgHeight);
					result = true;
				} else if (status != 0) {
					enqueueUpload(key, dataPath, thumb, uploadId, duration,
							nowTime, uploadKey,
							uploadPartNumber, partSize, platform,
							uploadTargetStatus, title, isImportVideo,
							importVideoSrcPath, location, locationText, topic, imgWidth, imgHeight);
					result = true;
				}

			} else {
				// No row exists for this path, so a new one is inserted with zeroed progress and
				// flags.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				// 插入数据
				ContentValues value = new ContentValues();
				value.put("key", key);
				value.put("duration", duration);
				value.put("_data", videoPath);
				// A null location is stored as an empty string, and the same value is passed on to
				// the task.
				String locationValue = (location == null) ? "" : location;
				value.put("upload_location", locationValue);
				String locationTextValue = (locationText == null) ? "" : locationText;
				value.put("upload_location_text", locationTextValue);
				value.put("thumb", coverPath);
				value.put("col_upload_suid", suid);
				String uidToken = AppConfig.getPrimaryToken();

				value.put("access_token", uidToken);
				value.put("upload_number", 0);// 已上传的part
				value.put("col_upload_status", 0);// 0 代表未上传
				value.put("upload_complate_show_dialog",
						0);
				value.put("upload_faild_show_dialog", 0);
				value.put("col_upload_target_status",
						targetStatus);
				value.put("upload_really", 0);
				value.put("upload_theme", upload_theme);
				value.put("upload_first", 0);

				value.put("image_upload_status", 0);

				// Insert failures are swallowed, and the upload is still queued if a network is
				// up.
				try {
					resolver
							.insert(UploaderProvider.contentUri, value);
				} catch (Exception e) {
				}

				// Any connected network passes this check, but submitUpload also requires Wi-Fi
				// unless log mode is 1.
				if (isNetworkAvailable(getApplicationContext())) {
					logger.writeLine("start.uploadS3=");
					// A new upload starts with no upload id or key, part number 0, block size 0
					// and an empty platform.
					enqueueUpload(key, videoPath, coverPath, null,
							duration, System.currentTimeMillis(), null,
							0, 0, "", targetStatus, title,
							isImportVideo, importVideoSrcPath,
							locationValue, locationTextValue, topic, imgWidth, imgHeight);
				}
			}

			return result;
		}
	}

	/**
	 * Returns true when the row was deleted directly from status 4, or when its target status was
	 * updated; a later remote removal does not change the result.
	 */
	public boolean removeUpload(String videoPath) {
		boolean result = false;
		Log.e("yixiaupload", "remove:" + videoPath);
		if (StringUtils.isNotEmpty(videoPath)) {
			Cursor cursor = resolver.query(UploaderProvider.contentUri,
					new String[] { "_id",
							"upload_scid",
							"created_time",
							"upload_number",
							"status" },
					"_data=?", new String[] { videoPath },
					null);
			if (cursor.moveToFirst()) {
				String file = videoPath;
				long _id = cursor.getLong(0);
				String uploadId = cursor.getString(1);
				// Elapsed time since created_time, truncated to whole seconds below; for example,
				// 90500 ms becomes 90.
				long timeDiff = System.currentTimeMillis()
						- cursor.getLong(2);
				int upload_number = cursor.getInt(3);
				int status = cursor.getInt(4);

				File f = new File(file);
				// java.io.File.length returns 0 when the file no longer exists.
				long fileSize = f.length();
				int uploadListTime = (int) (timeDiff / 1000);
				// Counts 128 KiB per finished part; for example, 5 parts give 5 * 131072 = 655360
				// bytes.
				long uploaderedSize = upload_number * 128 * 1024;
				cursor.close();

				// cancel(true) interrupts a running task for this path and removes it from the
				// map.
				if (taskManager != null) {
					taskManager.cancel(file);
				}
				// Rows in status 4 are deleted right away, with no remote removal.
				if (status == 4) {
					resolver.delete(ContentUris.withAppendedId(
							UploaderProvider.contentUri, _id), null, null);
					cursor.close();
					return true;
				}

				// Other rows are kept with target status 3, so a later startUpload for this path
				// takes the submitUpload branch.
				ContentValues v = new ContentValues();
				v.put("col_upload_target_status",
						3);// 3 为状态.上传操作已停止.

				v.put("upload_really", 0);
				if (resolver != null) {
					result = resolver.update(ContentUris.withAppendedId(
							UploaderProvider.contentUri, _id), v, null, null) > 0;
				}

				// The remote removal is tried only when a network is connected. On success the row
				// is deleted and a type 106 broadcast carries the path; otherwise the row stays
				// with target status 3.
				if (isNetworkAvailable(getApplicationContext())) {
					StorageResult removeResult = UploadRunnable.tryRemoveUploader(
							1000 * 1L, getApplicationContext(), uploadId,
							uploadListTime, uploaderedSize, fileSize);
					boolean removeOK = removeResult != null
							&& removeResult.isSuccess();
					if (removeOK) {
						if (resolver != null) {
							resolver.delete(ContentUris.withAppendedId(
									UploaderProvider.contentUri, _id), null,
									null);
						}
						Intent i = new Intent("com.yixia.vcamera.upload.broadcast");
						i.putExtra("type", 106);
						i.putExtra("path", videoPath);
						sendBroadcast(i);
					}
				}
			}
			// Closes the cursor when no row matched the path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * error true writes status 3 and false writes status 2, per the log messages, to every row in
	 * status 1, 4 or 2. Returns true if at least one row changed; an update exception yields
	 * false.
	 */
	public boolean stop(boolean error) {
		boolean result = false;
		synchronized (UploaderService.this) {
			// Stops the executor before dropping the reference, so queued tasks are not left
			// running unreachable.
			if (taskManager != null) {
				taskManager.stopAll();
			}
			taskManager = null;
			ContentValues values = new ContentValues();
			if (error) {
				Log.e("yixiaupload", "stop() 所有正在运行的任务都标记为ERROR");
				values
						.put("status", 3);
			} else {
				Log.e("yixiaupload", "stop() 所有正在运行的任务都标记为暂停");
				values
						.put("status", 2);
			}
			try {
				if (resolver != null) {
					String pWhere = "status in (1,4,2)";
					Log.e("yixiaupload", "pWhere=" + pWhere);
					result = resolver.update(UploaderProvider.contentUri,
							values, pWhere, null) > 0;
				}
			} catch (Exception e) {
			}
			return result;
		}
	}

	/**
	 * Same as submitUpload with realleyUpload false.
	 */
	private void enqueueUpload(String key, String path, String coverPath,
			String uploadId, int duration, long startTime,
			String uploadScontentId, int uploadNumber, int blockSize,
			String platform, int uploadTargetStatus, String title,
			boolean isImportVideo, String importVideoSrcPath, String location,
			String locationText, String topic, int imgWidth, int imgHeight) {
		submitUpload(key, path, coverPath, uploadId, duration, startTime,
				uploadScontentId, uploadNumber, false, blockSize, platform,
				uploadTargetStatus, title, isImportVideo, importVideoSrcPath,
				location, locationText, topic, imgWidth, imgHeight);
	}

	private void submitUpload(String key, String path, String coverPath,
			String uploadId, int duration, long startTime,
			String uploadScontentId, int uploadNumber, boolean realleyUpload,
			int blockSize, String platform, int uploadTargetStatus,
			String title, boolean isImportVideo, String importVideoSrcPath,
			String location, String locationText, String topic, int imgWidth, int imgHeight) {
		// Without Wi-Fi, and unless log mode is 1, the request is dropped silently; the row keeps
		// its state for a later start.
		if (!(isWifiConnected() || AppConfig.getLogMode() == 1)) {
			return;
		}
		// The single path is given to both broadcasters as their address list.
		String[] addresses = new String[] { path };
		if (taskManager == null) {
			taskManager = new TaskManager();
		}
		UploadParams params = new UploadParams(key, path, startTime, uploadTargetStatus, isImportVideo, location, locationText, topic, imgWidth, imgHeight);
		params.setPartCount(duration);
		params.setData(coverPath);
		params.setPartNumber(uploadNumber);
		params.setBlockSize(blockSize);
		params.setPlatform(platform);
		params.setMetadata(title);
		params.setUploadUrl(importVideoSrcPath);
		// A null uploadId leaves the token unset, and a null or empty upload key leaves the key
		// unset, as for a fresh upload.
		if (uploadId != null) {
			params.setToken(uploadId);
		}
		if (uploadScontentId != null && !uploadScontentId.equals("")) {
			params.setUploadKey(uploadScontentId);
		}
		UploadProgressBroadcaster progressListener = new UploadProgressBroadcaster(this, path, key,
				addresses);
		params.setErrorListener(new UploadErrorBroadcaster(this, path, key,
				addresses));
		params.setEventListener(progressListener);
		Log.e("[UploaderService]", "uploadS3...submit.... ,startTime = "
				+ startTime);
		Log.e("Thread", "S3.Thread.id=" + Thread.currentThread().getId());
		// Tasks are keyed by path; submitting a path again replaces the map entry but does not
		// cancel the earlier future.
		taskManager
				.submit(new UploadRunnable(params, getApplicationContext(),
						resolver, path, realleyUpload), path);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * LocalBinder adds no methods, so binding only yields a plain Binder.
	 */
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
	}

	/**
	 * Tracks one future per video path and runs the tasks on one thread. stopAll is final: once
	 * called, the manager can no longer run tasks.
	 */
	public static class TaskManager {
		private boolean stopped = false;
		private HashMap<String, Future<Runnable>> tasks = new HashMap<String, Future<Runnable>>(
				6);
		/**
		 * A single thread means uploads run one at a time, in the order they were submitted.
		 */
		private ExecutorService executor = Executors.newSingleThreadExecutor();

		public static HashMap getTasks(TaskManager manager) {
			return manager.tasks;
		}

		public void submit(Runnable runnable, String path) {
			synchronized (TaskManager.this) {
				// submit(runnable, runnable) makes the future's result the runnable itself.
				tasks.put(path, executor.submit(runnable, runnable));
			}
		}

		/**
		 * Only forgets the map entry for url, leaving the future as it is, and then logs the keys
		 * that remain.
		 */
		public void complete(String url) {
			Log.e("MM", "complete-----.url=" + url);
			if (tasks.containsKey(url)) {
				Log.e("MM", "containsKey=");
				tasks.remove(url);
			}
			tasks.entrySet();
			Iterator<Map.Entry<String, Future<Runnable>>> iter = tasks.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Future<Runnable>> entr = iter.next();
				Log.e("MM", "key=" + entr.getKey());
			}
		}

		public void removeTask(String path) {
			complete(path);
		}

		public void cancelTask(String path) {
			cancel(path);
		}

		/**
		 * Returns false when the path is not tracked; otherwise interrupts the task if it is
		 * running and forgets it.
		 */
		public boolean cancel(String path) {
			if (tasks.containsKey(path)) {
				Future<Runnable> future = tasks.get(path);
				future.cancel(true);
				tasks.remove(path);
				return true;
			}
			return false;
		}

		/**
		 * Runs once. shutdownNow interrupts the running task and drops the queued ones, after
		 * which the executor rejects new submissions.
		 */
		public void stopAll() {
			synchronized (TaskManager.this) {
				if (!stopped) {
					tasks.clear();
					executor.shutdownNow(); // 强行取消正在执行的。
					stopped = true;
				}
			}
		}

	}

	private boolean isWifiConnected() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// False when the device reports no Wi-Fi network info.
		return wifiInfo != null && wifiInfo.isConnected();
	}

	/**
	 * The context is not used; the static flag is returned.
	 */
	public static boolean isRunning(Context ctx) {
		return running;
	}

	/**
	 * True as soon as any network reports connected; a null manager, a null list or an exception
	 * counts as offline.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager mgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null)
			return false;
		try {
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info == null)
				return false;
			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnected()) {
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

}

/*
 * Stores and reads per-video upload records through the ContentResolver at
 * UploaderProvider.contentUri, keyed by the file path in the "_data" column and grouped by the
 * user's suid in "col_upload_suid". insertUploadRecord creates a row with upload_really=0, and
 * saveUploadStatus later sets the share flags and upload_really. Both list queries require
 * upload_really=1, so a row stays hidden from them until saveUploadStatus has run. sendWeibo2
 * handles one finished upload: it changes the title status, attempts the share post, then either
 * deletes the row and a file derived from the path or stores counters for a later retry. Most
 * methods lock on the class, and getScidByPath and sendWeibo2 also lock on dbLock; recreateTable
 * drops and rebuilds the videos table when the startup scan in requestUploadRecords throws.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploaderHelper {

	/**
	 * Monitor used by getScidByPath and by sendWeibo2, which takes it while already holding the
	 * class lock; the other synchronized static methods lock on the class only.
	 */
	private static final Object dbLock = new Object();

	/**
	 * Created by recreateTable the first time it runs, with the Context passed to that first call,
	 * and then reused by every later call.
	 */
	private static UploaderProvider.DatabaseHelper dbHelper;

	/**
	 * Builds one UploadRecord from the first row whose "_data" equals path, or returns null when
	 * the resolver is missing, path is empty or no row matches; themeId and themeTitle are not
	 * filled here.
	 */
	public static UploadRecord getUploadInfo(Context context, String path) {
		UploadRecord uploadRecord = null;
		final ContentResolver contentResolver = context.getContentResolver();
		// An empty path skips the query, so the method returns null rather than searching for an
		// empty "_data".
		if (contentResolver != null && StringUtils.isNotEmpty(path)) {
			// Passing a null projection returns every column, which is what lets the
			// getColumnIndex calls below find all the fields they read.
			Cursor cursor = contentResolver.query(UploaderProvider.contentUri, null, "_data = ? ", new String[] { path },
					null);
			// Column positions are looked up once before the row is read; the key and item_key
			// locals map to the "percent" and "key" columns, in that order.
			final int id = cursor.getColumnIndex(BaseColumns._ID);
			final int _data = cursor.getColumnIndex("_data");
			final int thumb = cursor.getColumnIndex("thumb");
			final int key = cursor.getColumnIndex("percent");
			final int scid = cursor.getColumnIndex("upload_scid");
			final int upload_rate = cursor.getColumnIndex("upload_rate");
			final int video_status_col = cursor.getColumnIndex("col_upload_status");
			final int upload_thumb = cursor.getColumnIndex("upload_thumb");
			final int status = cursor.getColumnIndex("status");
			final int upload_send_weibo_sina = cursor.getColumnIndex("upload_send_weibo_sina");
			final int video_type = cursor.getColumnIndex("col_upload_target_status");
			final int upload_complate_show_dialog = cursor.getColumnIndex("upload_complate_show_dialog");
			final int item_key = cursor.getColumnIndex("key");
			final int upload_location = cursor.getColumnIndex("upload_location");
			final int upload_location_text = cursor.getColumnIndex("upload_location_text");
			final int upload_theme = cursor.getColumnIndex("upload_theme");
			final int upload_topic = cursor.getColumnIndex("upload_topic");
			final int upload_theme_topic = cursor.getColumnIndex("upload_theme_topic");
			final int col_upload_title = cursor.getColumnIndex("title");
			final int upload_send_weibo_tencent = cursor.getColumnIndex("upload_send_weibo_tencent");
			final int upload_send_weibo_qqzone = cursor.getColumnIndex("upload_send_weibo_qqzone");
			final int upload_send_weibo_momo = cursor.getColumnIndex("upload_send_weibo_momo");
			final int colMv = cursor.getColumnIndex("mv");
			final int colPaster = cursor.getColumnIndex("paster");
			final int colFilter = cursor.getColumnIndex("filter");
			final int colMusic = cursor.getColumnIndex("music");
			final int colCameraMusic = cursor.getColumnIndex("camermusic");
			final int colWeiboShade = cursor.getColumnIndex("weibo_shade");

			// Reads at most one row, so if several rows share the same path, which
			// insertUploadRecord tries to prevent, the first one the provider returns wins.
			if (cursor.moveToNext()) {
				uploadRecord = new UploadRecord();
				uploadRecord.id = cursor.getLong(id);
				uploadRecord.dataPath = cursor.getString(_data);
				uploadRecord.thumb = cursor.getString(thumb);
				uploadRecord.status = cursor.getInt(status);
				uploadRecord.percent = cursor.getInt(key);
				uploadRecord.targetStatus = cursor.getInt(video_type);
				uploadRecord.uploadRate = cursor.getInt(upload_rate);
				uploadRecord.uploadThumb = cursor.getString(upload_thumb);
				uploadRecord.scid = cursor.getString(scid);
				uploadRecord.videoStatus = cursor.getInt(video_status_col);
				// Integer flag columns count as true only when they hold exactly 1, so a stored 2
				// (written by sendSinaWeibo while a send is under way) reads as false here.
				uploadRecord.sendWeiboSina = cursor.getInt(upload_send_weibo_sina) == 1;
				uploadRecord.showDialog = cursor.getInt(upload_complate_show_dialog) == 1;
				uploadRecord.key = cursor.getString(item_key);
				uploadRecord.location = cursor.getString(upload_location);
				uploadRecord.locationText = cursor.getString(upload_location_text);
				uploadRecord.theme = cursor.getString(upload_theme);
				uploadRecord.topic = cursor.getString(upload_topic);
				uploadRecord.themeTopic = cursor.getString(upload_theme_topic);
				uploadRecord.title = cursor.getString(col_upload_title);
				uploadRecord.sendWeiboTencent = cursor.getInt(upload_send_weibo_tencent) == 1;
				uploadRecord.sendWeiboQzone = cursor.getInt(upload_send_weibo_qqzone) == 1;
				uploadRecord.sendWeiboMomo = cursor.getInt(upload_send_weibo_momo) == 1;
				uploadRecord.mv = cursor.getInt(colMv) == 1;
				uploadRecord.paster = cursor.getInt(colPaster) == 1;
				uploadRecord.filter = cursor.getInt(colFilter) == 1;
				uploadRecord.music = cursor.getInt(colMusic) == 1;
				uploadRecord.cameraMusic = cursor.getInt(colCameraMusic) == 1;
				uploadRecord.weiboShade = cursor.getInt(colWeiboShade) == 1;
			}
			// The cursor is closed on the normal path only; an exception while the row is read
			// leaves it open.
			cursor.close();
		}
		return uploadRecord;
	}

	/**
	 * Returns every upload record for suid that matches the filter below, oldest first by
	 * created_time; it returns an empty list, never null, when context is null, suid is empty or
	 * the cursor is null.
	 */
	public static List<UploadRecord> getUploadRecordsBySuid(Context context, final String newTopic, String suid) {
		List<UploadRecord> result = new ArrayList<UploadRecord>();
		if (context == null) {
			return result;
		}
		final ContentResolver resolver = context.getContentResolver();
		if (resolver != null && StringUtils.isNotEmpty(suid)) {
			// Keeps rows with upload_faild_show_dialog equal to 0, upload_really equal to 1 (set
			// by saveUploadStatus) and status equal to 2 or 3.
			Cursor cursor = resolver.query(UploaderProvider.contentUri, null,
					"col_upload_suid =? AND upload_faild_show_dialog =0 AND upload_really=1 AND status in (3,2) ", new String[] { suid },
					"created_time ASC");
			if (cursor != null) {
				Logger.info("UploadActivity faith count = " + cursor.getCount());
				try {
					// moveToFirst on an empty cursor leaves it after the last row, so the
					// isAfterLast loop runs zero times and the list stays empty.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						UploadRecord item = new UploadRecord();
						// Column positions are looked up again for each row; the values do not
						// change between rows, so this only repeats the same lookups.
						final int id = cursor.getColumnIndex(BaseColumns._ID);
						final int _data = cursor.getColumnIndex("_data");
						final int thumb = cursor.getColumnIndex("thumb");
						final int key = cursor.getColumnIndex("percent");
						final int scid = cursor.getColumnIndex("upload_scid");
						final int upload_rate = cursor.getColumnIndex("upload_rate");
						final int video_status_col = cursor.getColumnIndex("col_upload_status");
						final int upload_thumb = cursor.getColumnIndex("upload_thumb");
						final int status = cursor.getColumnIndex("status");
						final int upload_send_weibo_sina = cursor.getColumnIndex("upload_send_weibo_sina");
						final int video_type = cursor.getColumnIndex("col_upload_target_status");
						final int upload_complate_show_dialog = cursor.getColumnIndex("upload_complate_show_dialog");
						final int item_key = cursor.getColumnIndex("key");
						final int upload_location = cursor.getColumnIndex("upload_location");
						final int upload_location_text = cursor.getColumnIndex("upload_location_text");
						final int upload_theme = cursor.getColumnIndex("upload_theme");
						final int upload_topic = cursor.getColumnIndex("upload_topic");
						final int upload_theme_topic = cursor.getColumnIndex("upload_theme_topic");
						final int col_upload_title = cursor.getColumnIndex("title");
						final int upload_send_weibo_tencent = cursor.getColumnIndex("upload_send_weibo_tencent");
						final int upload_send_weibo_qqzone = cursor.getColumnIndex("upload_send_weibo_qqzone");
						final int upload_send_weibo_momo = cursor.getColumnIndex("upload_send_weibo_momo");
						final int colMv = cursor.getColumnIndex("mv");
						final int colPaster = cursor.getColumnIndex("paster");
						final int colFilter = cursor.getColumnIndex("filter");
						final int colMusic = cursor.getColumnIndex("music");
						final int colCameraMusic = cursor.getColumnIndex("camermusic");
						final int colWeiboShade = cursor.getColumnIndex("weibo_shade");

						// Fills the same fields as getUploadInfo; themeId and themeTitle stay
						// unset in this list as well.
						item.id = cursor.getLong(id);
						item.dataPath = cursor.getString(_data);
						item.thumb = cursor.getString(thumb);
						item.status = cursor.getInt(status);
						item.percent = cursor.getInt(key);
						item.targetStatus = cursor.getInt(video_type);
						item.uploadRate = cursor.getInt(upload_rate);
						item.uploadThumb = cursor.getString(upload_thumb);
						item.scid = cursor.getString(scid);
						item.videoStatus = cursor.getInt(video_status_col);
						item.sendWeiboSina = cursor.getInt(upload_send_weibo_sina) == 1;
						item.showDialog = cursor.getInt(upload_complate_show_dialog) == 1;
						item.key = cursor.getString(item_key);
						item.location = cursor.getString(upload_location);
						item.locationText = cursor.getString(upload_location_text);
						item.theme = cursor.getString(upload_theme);
						item.topic = cursor.getString(upload_topic);
						item.themeTopic = cursor.getString(upload_theme_topic);
						item.title = cursor.getString(col_upload_title);
						item.sendWeiboTencent = cursor.getInt(upload_send_weibo_tencent) == 1;
						item.sendWeiboQzone = cursor.getInt(upload_send_weibo_qqzone) == 1;
						item.sendWeiboMomo = cursor.getInt(upload_send_weibo_momo) == 1;
						item.mv = cursor.getInt(colMv) == 1;
						item.paster = cursor.getInt(colPaster) == 1;
						item.filter = cursor.getInt(colFilter) == 1;
						item.music = cursor.getInt(colMusic) == 1;
						item.cameraMusic = cursor.getInt(colCameraMusic) == 1;
						item.weiboShade = cursor.getInt(colWeiboShade) == 1;
						// The item is added before the log line, so the log shows exactly what the
						// caller receives.
						result.add(item);
						Logger.info("UploadActivityfaith upload:" + item.sendWeiboSina + " upload_rate:" + item.uploadRate + " percent:" + item.percent
								+ " videoStauts:" + item.videoStatus + " targetStauts:" + item.targetStatus + " status:" + item.status + " " + item.dataPath
								+ " des :" + item.title);
						cursor.moveToNext();
					}
				} finally {
					// The finally block closes the cursor even if reading a row throws, and the
					// exception still reaches the caller.
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Lists records of suid whose upload still has work to do, ordered by _id ascending; it also
	 * fills themeId and themeTitle, which the other two readers leave unset.
	 */
	public static ArrayList<UploadRecord> getUploadingRecords(Context context, final String username, final int container, final String suid) {

		// Requires upload_really=1, a target status other than 0 or 3, status 1 or 4, and a
		// current col_upload_status that differs from the target, so a row drops out once the two
		// statuses match.
		final String where = "col_upload_suid = ? AND upload_really=1 AND col_upload_target_status not in ( 0,3) AND status in (4,1) AND col_upload_status <> col_upload_target_status";

		ArrayList<UploadRecord> list = new ArrayList<UploadRecord>();
		if (context != null) {
			final ContentResolver contentResolver = context.getContentResolver();
			if (contentResolver != null && StringUtils.isNotEmpty(suid)) {
				Cursor cursor = contentResolver.query(UploaderProvider.contentUri, null, where, new String[] { suid }, BaseColumns._ID + " ASC");
				// A null cursor returns the still-empty list at once, before any column lookup.
				if (cursor == null)
					return list;

				final int id = cursor.getColumnIndex(BaseColumns._ID);
				final int _data = cursor.getColumnIndex("_data");
				final int thumb = cursor.getColumnIndex("thumb");
				final int key = cursor.getColumnIndex("percent");
				final int scid = cursor.getColumnIndex("upload_scid");
				final int upload_rate = cursor.getColumnIndex("upload_rate");
				final int video_status_col = cursor.getColumnIndex("col_upload_status");
				final int upload_thumb = cursor.getColumnIndex("upload_thumb");
				final int status = cursor.getColumnIndex("status");
				final int upload_send_weibo_sina = cursor.getColumnIndex("upload_send_weibo_sina");
				final int video_type = cursor.getColumnIndex("col_upload_target_status");
				final int upload_complate_show_dialog = cursor.getColumnIndex("upload_complate_show_dialog");
				final int item_key = cursor.getColumnIndex("key");
				final int upload_location = cursor.getColumnIndex("upload_location");
				final int upload_location_text = cursor.getColumnIndex("upload_location_text");
				final int upload_theme = cursor.getColumnIndex("upload_theme");
				final int upload_topic = cursor.getColumnIndex("upload_topic");
				final int upload_theme_topic = cursor.getColumnIndex("upload_theme_topic");
				final int col_upload_title = cursor.getColumnIndex("title");
				final int col_upload_themeId = cursor.getColumnIndex("upload_themeId");
				final int col_upload_theme_title = cursor.getColumnIndex("upload_theme_title");
				final int upload_send_weibo_tencent = cursor.getColumnIndex("upload_send_weibo_tencent");
				final int upload_send_weibo_qqzone = cursor.getColumnIndex("upload_send_weibo_qqzone");
				final int upload_send_weibo_momo = cursor.getColumnIndex("upload_send_weibo_momo");
				final int colMv = cursor.getColumnIndex("mv");
				final int colPaster = cursor.getColumnIndex("paster");
				final int colFilter = cursor.getColumnIndex("filter");
				final int colMusic = cursor.getColumnIndex("music");
				final int colCameraMusic = cursor.getColumnIndex("camermusic");
				final int colWeiboShade = cursor.getColumnIndex("weibo_shade");

				// moveToNext on a new cursor moves to the first row, so no separate moveToFirst
				// call is needed.
				while (cursor.moveToNext()) {
					UploadRecord item = new UploadRecord();
					item.id = cursor.getLong(id);
					item.dataPath = cursor.getString(_data);
					item.thumb = cursor.getString(thumb);
					item.status = cursor.getInt(status);
					item.percent = cursor.getInt(key);
					item.targetStatus = cursor.getInt(video_type);
					item.uploadRate = cursor.getInt(upload_rate);
					item.uploadThumb = cursor.getString(upload_thumb);
					item.scid = cursor.getString(scid);
					item.videoStatus = cursor.getInt(video_status_col);
					item.sendWeiboSina = cursor.getInt(upload_send_weibo_sina) == 1;
					item.showDialog = cursor.getInt(upload_complate_show_dialog) == 1;
					item.key = cursor.getString(item_key);
					item.location = cursor.getString(upload_location);
					item.locationText = cursor.getString(upload_location_text);
					item.theme = cursor.getString(upload_theme);
					item.topic = cursor.getString(upload_topic);
					item.themeTopic = cursor.getString(upload_theme_topic);
					item.title = cursor.getString(col_upload_title);
					item.themeId = cursor.getString(col_upload_themeId);
					item.themeTitle = cursor.getString(col_upload_theme_title);
					item.sendWeiboTencent = cursor.getInt(upload_send_weibo_tencent) == 1;
					item.sendWeiboQzone = cursor.getInt(upload_send_weibo_qqzone) == 1;
					item.sendWeiboMomo = cursor.getInt(upload_send_weibo_momo) == 1;
					item.mv = cursor.getInt(colMv) == 1;
					item.paster = cursor.getInt(colPaster) == 1;
					item.filter = cursor.getInt(colFilter) == 1;
					item.music = cursor.getInt(colMusic) == 1;
					item.cameraMusic = cursor.getInt(colCameraMusic) == 1;
					item.weiboShade = cursor.getInt(colWeiboShade) == 1;

					Logger.debug("[UploaderHelper]getUploading..." + "sendWeibo:" + item.sendWeiboSina + " upload_rate:" + item.uploadRate + " percent:"
							+ item.percent + " videoStauts:" + item.videoStatus + " targetStauts:" + item.targetStatus + " " + item.dataPath + "scid = "
							+ item.scid);
					// A row is skipped when its thumbnail or its video file is missing on disk,
					// even if the database still lists it.
					if (FileUtils.exists(item.thumb) && FileUtils.exists(item.dataPath)) {
						// Of the remaining rows, one is added when the Sina flag is 1 or the two
						// statuses differ.
						if (item.sendWeiboSina || item.videoStatus != item.targetStatus) {

							list.add(item);
						}
					}

				}
				// Setting cursor to null after close leaves no reference to the closed cursor.
				cursor.close();
				cursor = null;
			}
		}
		Logger.debug("[UploaderHelper]getUploading2..." + list.size());
		return list;
	}

	/**
	 * Scans at startup for records of suid that have status 0 and an upload status other than 2,
	 * and passes the paths whose upload status differs from the target to startWeiboTask together
	 * with act; the where argument is not read.
	 */
	public synchronized static void requestUploadRecords(final Activity act, String where, String suid, Context context) {

		Logger.warn("videoupload", "程序启动检测是否有上传已经完成，但还没有发送的微博");

		// The query runs through the application context from VideoApplication, and the context
		// parameter is only used if the table has to be rebuilt.
		if (VideoApplication.getAppContext() == null) {
			return;
		}
		if (StringUtils.isNotEmpty(suid)) {
			final ContentResolver contentResolver = VideoApplication.getAppContext().getContentResolver();
			if (contentResolver == null) {
				return;
			}
			try {
				// Everything from this query through startWeiboTask sits inside the try, so any
				// exception here, including one from the task launch, leads to recreateTable.
				Cursor cursor = contentResolver.query(UploaderProvider.contentUri, null,
						"col_upload_suid = ? AND status = 0 AND col_upload_status not in (2)", new String[] { suid }, null);
				if (cursor != null) {
					Logger.warn("videoupload", "[UploaderHelper]checkUploaderStatus..." + "count:" + cursor.getCount());

					final java.util.ArrayList<String> paths = new ArrayList<String>();
					cursor.getColumnIndex(BaseColumns._ID);
					final int _data = cursor.getColumnIndex("_data");
					final int key = cursor.getColumnIndex("col_upload_status");
					final int status = cursor.getColumnIndex("status");
					final int upload_send_weibo_sina = cursor.getColumnIndex("upload_send_weibo_sina");
					final int video_type = cursor.getColumnIndex("col_upload_target_status");
					// Status and the upload_send_weibo_sina flag are read for each row, but only
					// the comparison of the upload status with the target status decides whether
					// the path is collected.
					while (cursor.moveToNext()) {

						String str = cursor.getString(_data);
						boolean isSend = cursor.getInt(upload_send_weibo_sina) == 1;

						int videoStatus = cursor.getInt(key);
						int sta = cursor.getInt(status);
						int targetStauts = cursor.getInt(video_type);
						// upload state has not reached its target yet
						if (videoStatus != targetStauts) {
							Logger.warn("videoupload", "程序启动检测是否有上传已经完成，但还没有发送的微博paths.add(path);");
							paths.add(str);
						}
					}
					cursor.close();
					cursor = null;
					// No task is started when no row qualifies; otherwise the list becomes a
					// String array for the varargs parameter of startWeiboTask.
					if (paths.size() > 0) {
						Logger.warn("videoupload", "程序启动检测是否有上传已经完成，但还没有发送的微博paths.size() > 0");
						startWeiboTask(act, false, (String[]) ArrayUtils.toArray(String.class, paths));
					}
				}
			} catch (Exception e) {
				Logger.warn("videoupload", "程序启动检测是否有上传已经完成，但还没有发送的微博Exception");
				// Rebuilding the table drops the videos table, so every stored upload record of
				// every user is lost, not only the rows of this suid.
				recreateTable(context);
			}
		}
	}

	/**
	 * Drops and recreates the videos table and its index on "_data", running in the same order
	 * that UploaderProvider.createTableSql defines for a new table.
	 */
	public synchronized static void recreateTable(Context context) {
		// Only the first call creates the helper, so later calls reuse the database tied to the
		// first Context even if a different one is passed.
		if (dbHelper == null) {
			dbHelper = new UploaderProvider.DatabaseHelper(context);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Dropping the table also drops index_videos_data, so the CREATE INDEX below does not meet
		// an existing index of the same name.
		NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS videos");
		String sql = (UploaderProvider.createTableSql);
		NBSSQLiteInstrumentation.execSQL(db, sql);
		// The index on "_data" serves the path lookups that almost every method here performs.
		NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX index_videos_data ON videos(_data);");

	}

	/**
	 * Hands the paths and the activity to a new FileDeleteTask and starts it with no arguments;
	 * isEdit is not used.
	 */
	public static void startWeiboTask(final Activity act, final boolean isEdit, String... paths) {
		Logger.warn("videoupload", "发送任务 sendWeiboTask()");
		new FileDeleteTask(paths, act).execute(new Void[0]);
	}

	/**
	 * Updates the share settings of the existing row for filePath and returns true only when the
	 * provider reports at least one row changed; it returns false when context or the resolver is
	 * null or no row matches, and it never inserts a row.
	 */
	public static synchronized boolean saveUploadStatus(final Context context, final String filePath, String content,
			final boolean isShareSina, final boolean isShareTencent, final boolean isShareRenren, final boolean isShareQZone,
			final boolean isShareMomo, final String location, final String locationText, boolean contribute,
			final int videoTargetStatus, final int mediatype, final String topic, final boolean really, final String themeId,
			final String themeTitle, final String themeTopic, final boolean mv, final boolean paster, final boolean filter,
			final boolean music, final boolean cameraMusic, final boolean weiboShade) {

		if (context != null) {
			Logger.warn("UploaderService", "context != null");
			final ContentResolver contentResolver = context.getContentResolver();
			if (contentResolver != null) {
				long _id = 0;
				int videoStatus = 0;

				// The projection is limited to _id and col_upload_status, so cursor.getLong(0) and
				// getInt(1) below read those two columns by position.
				Cursor cursor = contentResolver.query(UploaderProvider.contentUri, new String[] { BaseColumns._ID, "col_upload_status" },
						"_data=?", new String[] { filePath }, null);

				if (cursor.moveToNext()) {
					_id = cursor.getLong(0);
					videoStatus = cursor.getInt(1);
				}
				cursor.close();
				// An _id of 0 means either no row was found or the row has id 0; both end in the
				// else branch with a false result.
				if (_id > 0) {
					Logger.warn("UploaderService", "_id > 0");
					ContentValues values = new ContentValues();
					// A null or empty content is stored as "", and the same text goes into both
					// upload_send_weibo_content and title.
					if (StringUtils.isEmpty(content)) {
						content = "";
					}
					values.put("upload_send_weibo_content", content);
					values.put("title", content);

					values.put("upload_send_weibo_sina", isShareSina ? 1 : 0);
					values.put("upload_send_weibo_tencent", isShareTencent ? 1 : 0);
					values.put("upload_send_weibo_renren", isShareRenren ? 1 : 0);
					values.put("upload_send_weibo_qqzone", isShareQZone ? 1 : 0);
					values.put("upload_send_weibo_momo", isShareMomo ? 1 : 0);
					values.put("mv", mv ? 1 : 0);
					values.put("paster", paster ? 1 : 0);
					values.put("filter", filter ? 1 : 0);
					values.put("music", music ? 1 : 0);
					values.put("camermusic", cameraMusic ? 1 : 0);
					values.put("weibo_shade", weiboShade ? 1 : 0);

					// Empty or null location, locationText, topic and themeTopic values are
					// written as "", which clears any earlier value instead of keeping it.
					values.put("upload_location", StringUtils.isEmpty(location) ? "" : location);
					values.put("upload_location_text", StringUtils.isEmpty(locationText) ? "" : locationText);
					// contribute is stored as the text "true" or "false", not as 0 or 1 like the
					// other flags.
					values.put("upload_ext2", String.valueOf(contribute));
					values.put("upload_media_type", mediatype);
					Logger.warn("UploaderService", "saveUploaderStatus() videoType=" + videoTargetStatus);

					values.put("col_upload_target_status", videoTargetStatus);
					values.put("upload_topic", StringUtils.isEmpty(topic) ? "" : topic);
					values.put("upload_theme_topic", StringUtils.isEmpty(themeTopic) ? "" : themeTopic);

					// Setting upload_really to 1 is what makes this row visible to
					// getUploadRecordsBySuid and getUploadingRecords.
					values.put("upload_really", really ? 1 : 0);
					// themeId and themeTitle are written only when not empty, so an empty argument
					// leaves the stored values unchanged.
					if (StringUtils.isNotEmpty(themeId)) {
						values.put("upload_themeId", themeId);
					}

					if (StringUtils.isNotEmpty(themeTitle)) {
						values.put("upload_theme_title", themeTitle);
					}

					// The update targets the row by its id URI with no selection, so only that
					// single row can change.
					Uri contentUri = ContentUris.withAppendedId(UploaderProvider.contentUri, _id);
					int num = contentResolver.update(contentUri, values, null, null);
					boolean flag = num > 0;

					// A line is appended to log_upload.log after the update and before the method
					// returns; it records the status read earlier, not the new values.
					FileLogger2 logger = new FileLogger2("log_upload.log");
					logger.open();
					logger.write("[UploaderHelper]" + "saveUploaderStatus..." + "videoType:" + videoTargetStatus + " isShareSina:" + isShareSina
							+ " videoStatus:" + videoStatus);
					logger.closeAndRotate();
					return flag;

				} else {
					Logger.warn("UploaderService", "_id == 0");
				}
			}
		}
		return false;
	}

	/**
	 * Inserts a new upload record for dataPath unless a row with that "_data" already exists, in
	 * which case nothing is written; editTitle, isFastEdit and musicTopic are not stored.
	 */
	public static synchronized void insertUploadRecord(final Context context, final String key, final String dataPath,
			final String thumbPath, int duration, final String usersuid, final int videoTargetStatus, final String location,
			final String locationText, final String theme, final String editTitle, boolean isFastEdit, String musicTopic) {

		if (context != null) {
			ContentResolver contentResolver = context.getContentResolver();
			if (contentResolver != null) {
				long _id = 0;
				// The duplicate check and the insert below both run under the class lock, so two
				// calls with the same path cannot both insert.
				Cursor cursor = contentResolver.query(UploaderProvider.contentUri, new String[] { BaseColumns._ID,
						"col_upload_status" }, "_data=?", new String[] { dataPath }, null);

				if (cursor.moveToNext()) {
					_id = cursor.getLong(0);
				}
				cursor.close();
				// A stored row with id 0 counts as missing, so in that case a second row for the
				// same path would be inserted.
				if (_id <= 0) {
					ContentValues values = new ContentValues();
					values.put("key", key);
					values.put("duration", duration);
					values.put("_data", dataPath);
					values.put("upload_location", location == null ? "" : location);
					values.put("upload_location_text", locationText == null ? "" : locationText);
					values.put("thumb", thumbPath);
					values.put("col_upload_suid", usersuid);
					// The token stored with the row is the one AppConfig.getPrimaryToken returns
					// at insert time.
					values.put("access_token", AppConfig.getPrimaryToken());
					values.put("upload_number", 0);
					// All counters and status columns start at 0, and upload_really at 0 keeps the
					// row out of both list queries until saveUploadStatus runs.
					values.put("col_upload_status", 0);
					values.put("upload_complate_show_dialog", 0);
					values.put("upload_faild_show_dialog", 0);
					values.put("col_upload_target_status", videoTargetStatus);
					values.put("upload_really", 0);
					values.put("upload_theme", theme);
					values.put("upload_first", 0);
					values.put("image_upload_status", 0);

					// Any exception from the insert is caught and dropped, so the caller cannot
					// tell whether the row was written.
					try {
						contentResolver.insert(UploaderProvider.contentUri, values);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Does nothing for a null context or an empty suid; otherwise it starts a
	 * ClearUploadRecordsTask with the context and helper, and suid itself is not passed on.
	 */
	public static void removeFinishedQueue(Context context, String suid, JsonHelper helper) {
		Logger.warn("videoupload", "删除已经上传完成的队列");
		if (context == null || StringUtils.isEmpty(suid)) {
			return;
		}
		new ClearUploadRecordsTask(context, helper).execute(new Void[0]);
	}

	/**
	 * Reports whether UploadRunnable.tryModifyStatus returned a result whose isSuccess is true; a
	 * null result counts as failure, and sendWeibo2 stores the result in the ismodify column.
	 */
	public static boolean sendSinaWeiboTask(final Context context, String key, String scid, final int videoTargetStatus, String content, String location,
			String locationText, String topic) {
		boolean flag = false;
		ChannelResult result = UploadRunnable.tryModifyStatus(1000L, context, key, scid, videoTargetStatus, content, location, locationText, topic);
		if (result != null && result.isSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the upload_scid of the first row whose "_data" equals path, or "" when there is no
	 * application context, no resolver, no matching row or an empty scid; the context argument is
	 * not used.
	 */
	public synchronized static String getScid(Context context, String path) {
		if (VideoApplication.getAppContext() == null) {
			return "";
		}
		final ContentResolver contentResolver = VideoApplication.getAppContext().getContentResolver();
		if (contentResolver == null) {
			return "";
		}
		Cursor c = null;
		try {
			// The finally block closes the cursor on every return path, including the early return
			// of a non-empty scid.
			c = contentResolver.query(UploaderProvider.contentUri, null, "_data=?", new String[] { path }, null);
			if (c.moveToFirst()) {
				final int scid = c.getColumnIndex("upload_scid");
				String scidResult = c.getString(scid);
				if (StringUtils.isNotEmpty(scidResult)) {
					return scidResult;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return "";
	}

	/**
	 * 通过path获取scid
	 */
	public static String getScidByPath(String path) {
		// Locks on dbLock instead of the class, so it can run at the same time as saveUploadStatus
		// or insertUploadRecord but not at the same time as sendWeibo2.
		synchronized (dbLock) {
			if (VideoApplication.getAppContext() == null) {
				return "";
			}
			String scid = "";
			Cursor c = null;
			try {
				final ContentResolver contentResolver = VideoApplication.getAppContext().getContentResolver();
				if (contentResolver == null) {
					return scid;
				}
				// Only the upload_scid column is requested, which keeps the row small compared
				// with the full-row query in getScid.
				c = contentResolver.query(UploaderProvider.contentUri, new String[] { "upload_scid" }, "_data=?",
						new String[] { path }, null);
				if (c.moveToFirst()) {
					final int scidIndex = c.getColumnIndex("upload_scid");
					// A NULL column gives null from getString, so unlike getScid this can return
					// null instead of "".
					scid = c.getString(scidIndex);
				}
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				try {
					if (c != null) {
						c.close();
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			return scid;
		}
	}

	/**
	 * Runs the post-upload steps for one path under both the class lock and dbLock: change the
	 * title status, post the share if requested, then either delete the record and a derived file
	 * or save retry state, and finally start UploadStatusTask.
	 */
	public synchronized static void sendWeibo2(String path, final Activity context) {
		Log.e("videoupload", "sendWeibo()");
		synchronized (dbLock) {
			if (VideoApplication.getAppContext() == null) {
				return;
			}
			try {
				final ContentResolver contentResolver = VideoApplication.getAppContext().getContentResolver();
				if (contentResolver == null) {
					return;
				}
				// Only rows with status 0 take part; a path whose row has any other status does
				// nothing here.
				Cursor cursor = contentResolver.query(UploaderProvider.contentUri, null, "_data=? AND status = 0", new String[] { path }, null);

				// 是否有此条上传记录
				if (cursor.moveToFirst()) {
					final int id = cursor.getColumnIndex(BaseColumns._ID);
					final int key = cursor.getColumnIndex("key");
					final int createTime = cursor.getColumnIndex("created_time");

					final int new_key = cursor.getColumnIndex("upload_scid");
					long _id = cursor.getLong(id);
					String uploadKey = cursor.getString(key);
					long uploadTime = cursor.getLong(createTime);
					String scid = cursor.getString(new_key);
					final int upload_new_sina = cursor.getColumnIndex("upload_send_weibo_content");
					final int upload_send_weibo_sina = cursor.getColumnIndex("upload_send_weibo_sina");
					final int upload_send_weibo_tencent = cursor.getColumnIndex("upload_send_weibo_tencent");
					final int upload_send_weibo_renren = cursor.getColumnIndex("upload_send_weibo_renren");
					final int upload_location = cursor.getColumnIndex("upload_location");
					final int upload_location_text = cursor.getColumnIndex("upload_location_text");
					final int videoThumb = cursor.getColumnIndex("thumb");

					final int upload_theme_key = cursor.getColumnIndex("upload_theme");
					final int videoStatusRow = cursor.getColumnIndex("col_upload_status");
					final int videoTargetStatusRow = cursor.getColumnIndex("col_upload_target_status");
					final int upload_topic = cursor.getColumnIndex("upload_topic");
					final int upload_theme_topic = cursor.getColumnIndex("upload_theme_topic");

					final int upload_media_type = cursor.getColumnIndex("upload_media_type");

					final int col_send_weibo_size = cursor.getColumnIndex("sendweibosize");
					final int col_modify = cursor.getColumnIndex("ismodify");

					String contentNew = cursor.getString(upload_new_sina);
					int isShareSina = cursor.getInt(upload_send_weibo_sina);
					int isShareTencent = cursor.getInt(upload_send_weibo_tencent);
					int isShareRenren = cursor.getInt(upload_send_weibo_renren);
					String location = (cursor.getString(upload_location));
					String locationText = (cursor.getString(upload_location_text));
					String thumb = (cursor.getString(videoThumb));
					String themeTitle = (cursor.getString(upload_theme_key));
					int videoStatus = cursor.getInt(videoStatusRow);
					int videoTargetStatus = cursor.getInt(videoTargetStatusRow);
					String topic = cursor.getString(upload_topic);
					String themeTopic = cursor.getString(upload_theme_topic);
					int mediaType = cursor.getInt(upload_media_type);

					// sendweibosize counts failed share attempts and ismodify records a successful
					// title change, and both are kept between calls so the next call can resume.
					int sizeWeibo = cursor.getInt(col_send_weibo_size);
					boolean isModify = cursor.getInt(col_modify) == 1 ? true : false;
					// The cursor is closed once all values are copied to locals, before any
					// network work starts.
					cursor.close();

					// only records whose target status is neither 3 nor 0 and that have a scid
					if (videoTargetStatus != 3) {
						// Target status 0 or a missing scid ends the method with no database write
						// and no log file opened.
						if (videoTargetStatus == 0 || StringUtils.isEmpty(scid)) {
							return;
						}
						FileLogger2 logger = new FileLogger2(VideoApplication.getUploadDir(), "log_upload.log");
						logger.open();
						logger.write("sendWeibo()..." + "videoStatus:" + videoStatus + " videoTargetStatus:"
								+ videoTargetStatus + " scid:" + scid + " sendSina:" + isShareSina);

						boolean isSendWeibo = false;
						// values collects every column change made in this call and is written by
						// the update calls below.
						ContentValues values = new ContentValues();
						ContextHolder holder = new ContextHolder(context);
						PoChannel channel = new PoChannel();
						channel.channelId = scid;
						// channel.sendFlag is always set to 1 here and is passed to sendSinaWeibo
						// as its sendFlag argument.
						channel.sendFlag = 1;

						// 改标题
						if (!isModify) {
							// The title change is attempted only until it succeeds once; after
							// that, ismodify=1 lets later calls skip it.
							isModify = sendSinaWeiboTask(context, uploadKey, scid, videoTargetStatus, contentNew, location, locationText, topic);
							if (isModify) {
								values.put("ismodify", 1);
							}
						}

						// 发微博
						if (isShareSina == 1 && sizeWeibo <= 1) {
							// A post is attempted while sendweibosize is 0 or 1: for example, with
							// two failures the counter goes 0→1→2, and on the third call the else
							// branch below treats the share as done.
							isSendWeibo = sendSinaWeibo(context, holder, values, contentNew, isShareSina, path, scid, location, locationText, topic,
									channel.sendFlag);
							Log.e("videoupload", "发微博返回值:" + isSendWeibo + "  ,sendweiboSize=" + sizeWeibo);
							logger.write("发微博返回值:" + isSendWeibo + "  ,sendweiboSize=" + sizeWeibo);
							if (isSendWeibo) {
								values.put("issendweibo", 1);
							} else {
								// Only a failed attempt raises the counter; a success writes
								// issendweibo=1 instead.
								values.put("sendweibosize", sizeWeibo + 1);
							}
						} else if (isShareSina == 0) {
							Log.e("videoupload", "不需要发微博");
							logger.write("不需要发微博");
							// When no share was requested, the share step counts as done so that
							// the record can still be removed once the title change has succeeded.
							isSendWeibo = true;
						} else {
							Log.e("videoupload", "不需要发微博,已发次数" + sizeWeibo);
							logger.write("不发,已发次数=" + sizeWeibo);
							// Any other flag value, such as the 2 that sendSinaWeibo writes during
							// a send, or a counter above 1, also counts as done.
							isSendWeibo = true;
						}

						// The record is removed only when both steps have finished; otherwise the
						// collected values are saved so that a later call can retry the missing
						// step.
						if (isSendWeibo && isModify) {
							try {
								// replace removes every ".mp4" in the path, so for example
								// "/a/b.mp4" gives the path "/a/b", and that file is deleted.
								File file = new File(path.replace(".mp4", ""));
								FileUtils.delete(file);
								// 删除videos表中的数据
								Uri uri = ContentUris.withAppendedId(UploaderProvider.contentUri, _id);
								// Deleting the row also means that the later update with values no
								// longer finds a row to change.
								contentResolver.delete(uri, null, null);
							} catch (Exception e) {
								Logger.error(e);
							}
						} else {
							Logger.warn("videoupload", "isModify && isSendWeibo videoTargetStatus=" + videoTargetStatus);
							Uri uri = ContentUris.withAppendedId(UploaderProvider.contentUri, _id);
							// Saving here keeps ismodify, issendweibo or the higher sendweibosize
							// even if a later step in this method throws.
							contentResolver.update(uri, values, null, null);
						}
						logger.write("sendweibo  end isSendWeibo:" + isSendWeibo + " isModify:" + isModify + " scid:" + scid + " sendSina:" + isShareSina);
						logger.closeAndRotate();
						// The upload log is closed and rotated before it is archived, so the
						// archive contains the lines written above.
						FileLogger2.archiveUploadLog();

						UploadStatusTask task = new UploadStatusTask(context);
						// The task is started through NBSAsyncTaskInstrumentation when it is an
						// AsyncTask and through its own execute otherwise, with the scid as the
						// only argument in both cases.
						if (!(task instanceof AsyncTask)) {
							task.execute(scid);
						} else {
							NBSAsyncTaskInstrumentation.execute((AsyncTask) task, scid);
						}

						boolean isSendTencent = false;
						boolean isSendRenren = false;
						// The two extra posts are attempted only when the target status is 2.
						if (videoTargetStatus == 2) {
							String title = "";
							if (StringUtils.isNotEmpty(contentNew)) {
								// The content is wrapped in quotes with a space before the closing
								// quote, so "hi" becomes "\"hi \"".
								title = "\"" + contentNew + " " + "\"";
							}
							if (StringUtils.isNotEmpty(topic)) {
								// Each part of the topic split on "#" is wrapped in "#", so topic
								// "a#b" appends "#a##b#" to the title.
								String[] tps = topic.split("#");
								if (tps != null && tps.length > 0) {
									for (String tp : tps) {
										title += "#" + tp + "#";
									}
								}
							}
							isSendTencent = sendTencentWeibo(context, holder, values, title, isShareTencent, scid);
							isSendRenren = sendRenrenWeibo(holder, values, title, isShareRenren, channel);
						}

						// This second update writes any columns that the two extra posts added to
						// values, on top of the earlier save.
						if (contentResolver != null) {
							Uri uri = ContentUris.withAppendedId(UploaderProvider.contentUri, _id);
							contentResolver.update(uri, values, null, null);
						}

						// The upload time is reported only when one of the extra posts succeeded
						// and created_time held a positive value.
						if ((isSendTencent || isSendRenren) && uploadTime > 0) {
							AdverStatsHelper.sendUploadTime(context, uploadTime);
						}
					}
				}
			} catch (Exception e) {
				// Any exception in the steps above is logged and not rethrown, so the caller
				// cannot tell which step failed.
				Logger.error(e);
			}
		}

	}

	/**
	 * Builds the share text for a finished upload and records the send state in values; it returns
	 * true only in the branch that receives a weibo id other than "0" or "-1".
	 */
	public static boolean sendSinaWeibo(Activity context, ContextHolder holder, ContentValues values, String content, int isShareSina,
			String mUrl, String scid, String location, String locationText, String topic, int sendFlag) {

		boolean isSendWeibo = false;

		// Nothing is done and false is returned when the app reports no login or the flag is not
		// exactly 1.
		if (VideoApplication.isLoggedIn() && isShareSina == 1) {
			String streamUrl = "http://www.video-share.example/show/" + scid + ".htm";
			// The flag is set to 2 first, and the branches below overwrite it with 0 or 1
			// depending on the outcome.
			values.put("upload_send_weibo_sina", 2);

			String tp = "";
			if (StringUtils.isNotEmpty(content)) {
				tp = "\"" + content + " " + "\"";
			}
			if (StringUtils.isNotEmpty(topic)) {
				String[] tps = topic.split("#");
				if (tps != null && tps.length > 0) {
					for (String temp : tps) {
						tp += "#" + temp + "#";
					}
				}
			}
			// The title is the share_weibo resource filled with the quoted content and topic tags,
			// then the stream link built from the scid.
			String title = context.getString(R.string.share_weibo, StringUtils.isNotEmpty(tp) ? tp : "", streamUrl);

			Logger.debug("title:" + title);

			if (StringUtils.isNotEmpty(title)) {
				// Each Chinese character counts as 1 and every other character as half, so 100
				// Chinese and 90 other characters give 100 + 45 = 145, which is over the limit of
				// 140.
				int length = StringUtils.countChineseChars(title) + (StringUtils.countNonChineseChars(title) / 2);
				if (length > 140) {
					// Both branches of the condition look for the last occurrence of the
					// reward_mine text, so the topic does not change where the title is cut.
					int baseLength = StringUtils.isNotEmpty(topic) ? title
							.lastIndexOf(context.getString(R.string.reward_mine)) : title.lastIndexOf(context
							.getString(R.string.reward_mine));
					// baseLength becomes the length of the tail that starts at that marker; for
					// example, in a 200-character title with the marker at 170, it is 30.
					baseLength = title.length() - baseLength;
					int newlength = 137 - baseLength;
					String btitle = title.substring(0, title.length() - baseLength);
					String subtitle = btitle.substring(0, newlength);
					// The tail is kept whole and the head is cut to 137 minus the tail length, so
					// the example gives 107 + 3 + 30 = 140 characters.
					title = subtitle + "..." + title.substring(title.length() - baseLength, title.length());
				}
			}

			// The stats event is sent before the outcome is known, so it is counted for every
			// attempt that reaches this point.
			AdverStatsHelper.sendEvent(context, "weibo_upload_video");

			// no weibo id is obtained here, so the send counts as failed
			String weiboId = null;
			Logger.debug("[UploaderHelper]" + "weiboId...  " + weiboId);
			if (StringUtils.isNotEmpty(weiboId)) {
				// A returned id of "0" sets the flag to 1, while "-1" sets it to 0, which stops
				// further attempts because sendWeibo2 then sees the flag as 0.
				if (weiboId.equalsIgnoreCase("0")) {
					values.put("upload_send_weibo_sina", 1);
				} else if (weiboId.equalsIgnoreCase("-1")) {
					values.put("upload_send_weibo_sina", 0);
				} else {
					Logger.debug("[UploaderHelper]" + "sendWeibo...  " + "sina success!");
					// On success the retry task receives the current token, the scid and the
					// returned id, and the flag is set to 0.
					startRetryTask(context, VideoApplication.getToken(), scid, weiboId);
					values.put("upload_send_weibo_sina", 0);
					isSendWeibo = true;
				}
			} else {
				Logger.debug("[UploaderHelper]" + "sendWeibo...  " + "sina faild!");
				// A missing id sets the flag back to 1, so the next sendWeibo2 call tries again
				// while sendweibosize is still 0 or 1.
				values.put("upload_send_weibo_sina", 1);
			}
		}

		return isSendWeibo;
	}

	/**
	 * Sets upload_send_weibo_tencent to 2 in values when UserStore reports a binding and the flag
	 * is 1; sendWeibo2 uses the returned value to decide whether to report the upload time.
	 */
	private static boolean sendTencentWeibo(Activity context, ContextHolder holder, ContentValues values, String title, int isShareTencent,
			String mUrl) {

		boolean isSendTencent = false;
		if (UserStore.isTencentBound() && isShareTencent == 1) {
			values.put("upload_send_weibo_tencent", 2);
			try {
				if (PlaybackState.getPrimary() != null) {
					Double.valueOf(PlaybackState.getPrimary().latitude).doubleValue();
					Double.valueOf(PlaybackState.getPrimary().longitude).doubleValue();
				}
			} catch (Exception e) {
			}

			// The mUrl argument is the scid, which sendWeibo2 passes in, so both the image link
			// and the page link here are built from it.
			String thumbPic = "http://img.video-share.example/stream/" + mUrl + "_m.jpg";
			context.getString(R.string.share_weibo, title, "http://www.video-share.example/show/" + mUrl + ".htm");
		}

		return isSendTencent;
	}

	/**
	 * Sets upload_send_weibo_renren to 2 in values when UserStore reports a binding and the flag
	 * is 1; sendWeibo2 combines the returned value with the Tencent result.
	 */
	private static boolean sendRenrenWeibo(ContextHolder holder, ContentValues values, String title, int isShareRenren, PoChannel channel) {

		boolean isSendRenren = false;
		if (UserStore.isRenrenBound() && isShareRenren == 1) {
			values.put("upload_send_weibo_renren", 2);
		}
		return isSendRenren;
	}

	/**
	 * Starts a new SendWeiboIdTask with the given parameters, which sendSinaWeibo passes as token,
	 * scid and weibo id; the context is not used.
	 */
	public static void startRetryTask(Activity context, String... param) {
		new SendWeiboIdTask().start(param);
	}

}

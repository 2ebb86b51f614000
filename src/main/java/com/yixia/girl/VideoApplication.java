/*
 * Bootstraps libraries and storage when the process starts, holds the logged-in user's profile,
 * hands out storage directories and keeps push topics up to date. onCreate stores the singleton
 * first and stops early in a ":mini" process. It initialises RongIM in the main or "io.rong.push"
 * process, and runs the rest only in the "com.yixia.star" process. There the order matters:
 * loadPackageVersion sets channel, loadUserInfo builds the profile, and both setUserInfo and
 * initCamera push token, suid and channel into AppConfig through syncCameraConfig. Most static
 * helpers read the shared instance field and return null, "" or false while it is unset.
 */
package com.yixia.girl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yixia.girl.service.AssertService;
import com.yixia.girl.service.MessageService;
import com.yixia.star.R;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import unnamed.AnalyticsManager;
import unnamed.AppConfig;
import unnamed.BaseS3Client;
import unnamed.CachedUser;
import unnamed.CrashHandler;
import unnamed.DataInitThread;
import unnamed.DatabaseHelper;
import unnamed.DexLoader;
import unnamed.EmojiUtils;
import unnamed.FileLruCache;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.MainCacheDirSupplier;
import unnamed.MaskFileCleaner;
import unnamed.MusicItem;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper;
import unnamed.ObjectCache;
import unnamed.ObjectLoader;
import unnamed.OrmDao;
import unnamed.SessionHelper;
import unnamed.PrefsHelper;
import unnamed.Receiver;
import unnamed.RegisterPushTask;
import unnamed.ScreenUtils;
import unnamed.SmallCacheDirSupplier;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.UiHandler;
import unnamed.User;
import unnamed.User.FieldKey;
import unnamed.UserDataCleaner;
import unnamed.PublishInfo;

/**
 * Static helpers across the app reach this object's state through the instance field.
 * getActivityRefs and registerActivity cast the application context to this class, so the cast
 * fails if another Application class is in use.
 */
public class VideoApplication extends Application {
	/**
	 * Cleared by logout, together with loggedOutFlag and needsReloadFlag.
	 */
	public static boolean sessionActive = false;
	public final int stateIdle = 0;
	public final int stateActive = 1;
	public int pendingCount = 0;
	public static boolean needsReload;
	public boolean needsReloadFlag;
	public static boolean loggedOutFlag = false;
	public static boolean initializedFlag = false;


	/**
	 * killApp resets this and runningFlag to false just before the process exits.
	 */
	public static boolean exitingFlag = false;
    public static boolean runningFlag = false;
	public int versionCode;
	public String versionName;
	public PackageInfo packageInfo;
	private NotificationManager notificationManager;
	public HashMap<String, MusicItem> itemMap = new HashMap<String, MusicItem>();
	private String logTag;
	private boolean flagOverride;

	/**
	 * Set at the start of onCreate and cleared in killApp. Every static getter below checks or
	 * dereferences it, so calls made before onCreate see null.
	 */
	private static VideoApplication instance;
	private static Handler uiHandler = new UiHandler();
	/**
	 * Shared handler returned by both getMessageHandler and getHandler; posting a message whose
	 * obj is Boolean.TRUE starts push registration.
	 */
	private static MessageHandler messageHandler = new MessageHandler();
	private Intent serviceIntent;
	private Intent messageServiceIntent;

	public static VideoApplication getAppInstance() {
		return instance;
	}

	/**
	 * When the field is null, each call looks up the system notification service again instead of
	 * keeping it.
	 */
	public NotificationManager getNotificationManager() {
		return notificationManager == null ? (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE) : notificationManager;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The base context must be attached before DexLoader can use this application as a
		// Context, so super runs first.
		super.attachBaseContext(base);
		Logger.logWithTag("loadDex" , "App attachBaseContext ");
		DexLoader.load(this);

	}

	public boolean isMiniProcess(){
		// Matches any process whose name contains ":mini", e.g. "com.yixia.star:mini". It reads
		// instance, so it only works after onCreate has assigned it.
		String process = getProcessName(instance);
		boolean isMini = StringUtils.containsSafely(process , ":mini");
		if(isMini){
			Logger.logWithTag("loadDex" , ":mini start!");
		}
		return isMini;
	}

	// SHA1 digest of classes2.dex as listed in the APK manifest
	private String readDexSha1(Context context) {
		String apkPath = context.getApplicationInfo().sourceDir;
		String dexSha1 = null;
		try {
			// Reads the APK as a jar. A missing manifest, a missing classes2.dex entry or an I/O
			// error lands in the catch, and the method then returns null.
			JarFile jarFile = new JarFile(apkPath);
			Manifest manifest = jarFile.getManifest();
			Map<String, Attributes> mate = manifest.getEntries();
			Attributes attrs = mate.get("classes2.dex");
			dexSha1 = attrs.getValue("SHA1-Digest");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dexSha1;
	}
	public void saveDexDigest(Context context) {
		PackageInfo packageInfo = VideoApplication.getPackageInfo2(context);
		// The preferences file is named after the version name, so each installed version keeps
		// its own stored digest. MODE_MULTI_PROCESS lets the app's other processes read it.
		SharedPreferences preferences = context.getSharedPreferences(packageInfo.versionName, Context.MODE_MULTI_PROCESS);
		preferences.edit().putString("dex2-SHA1-Digest",readDexSha1(context)).commit();
	}

	/**
	 * Flag 0 requests no extra data. On NameNotFoundException an empty PackageInfo is returned
	 * instead of null, so callers get null fields rather than a null object.
	 */
	public static PackageInfo getPackageInfo2(Context context) {
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logErrorMessage(e.getLocalizedMessage());
			pi = new PackageInfo();
		}
		return pi;
	}

	/**
	 * Weak references let registered activities be garbage collected without being removed from
	 * the list, so entries may yield null.
	 */
	private List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

	public static List<WeakReference<Activity>> getActivityRefs(Context context) {
		return ((VideoApplication) context.getApplicationContext()).activityRefs;
	}

	public static void registerActivity(Context context) {
		VideoApplication app = (VideoApplication) context.getApplicationContext();
		// The passed context is cast to Activity, so passing any other context throws
		// ClassCastException.
		app.activityRefs.add(new WeakReference<Activity>((Activity) context));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else because isMiniProcess and getProcessName read it.
		instance = this;

		if(isMiniProcess()){
			return;
		}

		initRongIM();

		// Every process other than the main one, including the push process, stops here after
		// RongIM setup. The services, caches, Fresco and the MIUI check below therefore run only
		// in the main process.
		if (!"com.yixia.star".equals(getProcessName(instance))){
			return;
		}

        Logger.logWithTag("simon" , "application init");
		onStartupHook();
		loadPackageVersion();
		loadUserInfo();
		initCamera();
		initServices();
		initFresco();
		// Set last, so getFontScale returns 1.0 for any getResources call made before this point
		// and in every non-main process.
		miuiVersion = ScreenUtils.getSystemProperty("ro.miui.ui.version.name");

	}

	private void initRongIM(){

		// RongIMClient is initialised in the main process and in "io.rong.push"; the process name
		// is looked up once per comparison.
		if ("com.yixia.star".equals(getProcessName(getApplicationContext())) || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
			RongIMClient.init(this);
			Log.e("t-tag" , "RongIMClient.init");
		}

	}

	/**
	 * Scans the running processes for the current pid. Returns null for a null context or when no
	 * entry matches.
	 */
	public static String getProcessName(Context context) {
		if (context == null) return null;
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : appList) {
			if (info.pid == pid) {
				Logger.logInfo("VideoApplication package name = " + info.processName);
				return info.processName;
			}
		}
		return null;
	}

	private void initFresco(){
		// Both caches use the directory name "image_cache" but take their base paths from
		// different suppliers, so they sit in separate locations. Downsampling lets the pipeline
		// decode large images at a reduced size.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
				.setSmallImageDiskCacheConfig(buildSmallDiskCacheConfig(getApplicationContext()))
				.setDownsampleEnabled(true)
				.setMainDiskCacheConfig(buildMainDiskCacheConfig(getApplicationContext()))
				.build();
		Fresco.initialize(getApplicationContext() , config);
	}

	/**
	 * The main cache holds up to 200 MB normally, 10 MB on low disk space and 2 MB on very low
	 * disk space. With ByteConstants.MB at 1,048,576, the normal cap is 209,715,200 bytes, which
	 * fits in an int.
	 */
	private static DiskCacheConfig buildMainDiskCacheConfig(Context context) {
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder()
				.setBaseDirectoryPathSupplier(new MainCacheDirSupplier(context))
				.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
				.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
				.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
				.setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERY_LOW_SIZE)
				.build();
		return diskCacheConfig;
	}

	/**
	 * The small-image cache has the same low-space limits as the main cache but a normal cap of
	 * 100 MB.
	 */
	private static DiskCacheConfig buildSmallDiskCacheConfig(Context context) {
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder()
				.setBaseDirectoryPathSupplier(new SmallCacheDirSupplier(context))
				.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
				.setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)
				.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
				.setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERY_LOW_SIZE)
				.build();
		return diskCacheConfig;
	}

	public void setSavedBundle(Bundle t){
		this.savedBundle = t;
	}

	private Bundle savedBundle;

	/**
	 * Empty hook that runs before the rest of main-process startup; a subclass can override it to
	 * add work.
	 */
	public void onStartupHook(){
	}


	private void loadPackageVersion() {
		try {
			// GET_META_DATA is needed so that applicationInfo.metaData carries the channel value.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			if (packageInfo != null) {
				// channel is static and is also read by syncCameraConfig and the push topic code;
				// initServices reads it again.
				channel = packageInfo.applicationInfo.metaData.getString("UMENG_CHANNEL");
			}
			// One-off cleanup for version 6.2.3: if the cover mask setting is enabled for this
			// version, the mask downloads are deleted and the dismissal is recorded for it. Any
			// exception above is printed and swallowed, leaving later fields at their previous
			// values.
			if (versionName.equals("6.2.3") && PrefsHelper.getCoverMaskEnabled(versionName)) {
                MaskFileCleaner.clearMaskDownloads();
                PrefsHelper.setCoverMaskDismissed(versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCamera() {
		Log.e("simon" ,"camera init");
		AppConfig.setLogMode(1);
		// The upload dir becomes the cache dir and the temp upload dir the data dir, both set
		// before AppConfig.init.
		AppConfig.setCacheDir(getUploadDir().getPath());
		AppConfig.setDataDir(getTempUploadDir().getPath());
		AppConfig.setLogEnabled(true);
		AppConfig.init(instance ,"YOUR_APP_KEY");
		BaseS3Client.setOsName(instance.getString(R.string.os));

		// Runs after AppConfig.init so token, suid and channel reach the initialised config;
		// loadUserInfo already called it once before init.
		syncCameraConfig();
	}

	private void initServices() {
		AnalyticsManager.getInstance().init(this);
		MobclickAgent.setDebugMode(Logger.isDebug());
		// Analytics exception catching is turned off so that the CrashHandler installed next
		// serves as the default uncaught-exception handler.
		MobclickAgent.setCatchUncaughtExceptions(false);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if (packageInfo != null) {
				channel = packageInfo.applicationInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		fileCache = new FileLruCache();
		// Base, thumbs and gif each get the same handling: a missing directory is created empty,
		// otherwise its existing files are loaded into the LRU cache index.
		File baseDir = getBaseDir();
		if (baseDir != null && !baseDir.exists()) {
			baseDir.mkdirs();
		} else {
			fileCache.loadFromDirectory(baseDir);
		}
		File thumbsDir = getThumbsDir();
		if (thumbsDir != null && !thumbsDir.exists()) {
			thumbsDir.mkdirs();
		} else {
			fileCache.loadFromDirectory(thumbsDir);
		}
		File gifDir = getGifDir();
		if (gifDir != null && !gifDir.exists()) {
			gifDir.mkdirs();
		} else {
			fileCache.loadFromDirectory(gifDir);
		}
		EmojiUtils.init(this);
		// Further data setup runs on a background thread, so onCreate does not wait for it.
		DataInitThread thred = new DataInitThread(this);
		thred.start();
		// AssertService is started only when its own flag reports that it is not already running.
		if (!AssertService.isRunning()) {
			startService(new Intent(this, AssertService.class));
		}
	}

	private FileLruCache fileCache;
	private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
	private static final int MAX_DISK_CACHE_SIZE =  200 * ByteConstants.MB;
	private static final int MAX_SMALL_DISK_CACHE_SIZE =  100 * ByteConstants.MB;
	private static final int MAX_DISK_CACHE_LOW_SIZE =  10 * ByteConstants.MB;
	private static final int MAX_DISK_CACHE_VERY_LOW_SIZE = 2 * ByteConstants.MB;
	/**
	 * Returns whatever FileUtils.getBaseDir gives, or null before onCreate.
	 */
	public static File getBaseDir() {
		File baseDir = null;
		if (instance != null) {
			baseDir = FileUtils.getBaseDir(instance);
		}
		if (baseDir != null) {
			return baseDir;
		}
		return null;
	}

	/**
	 * Uses the internal files directory when external storage is not mounted and the external
	 * files directory when it is. Falls back to a fixed sdcard path if instance is null or
	 * getExternalFilesDir fails.
	 */
	private static File getStorageRoot() {
		if (instance != null) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return instance.getFilesDir();
			}
			try {
				return new File(instance.getExternalFilesDir("").getPath());
			} catch (Exception e) {
			}
		}
		return new File("/mnt/sdcard/Android/data/com.yixia.videoeditor/files");
	}
	
	/**
	 * Places "/miaopai/theme" under the external root when external storage is usable, otherwise
	 * under getStorageRoot. The directory is not created here.
	 */
	public static File getThemeDir() {
		File dir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) {
				dir = new File(getExternalRoot() , "/miaopai/theme");
			}
			else {
				dir = new File(getStorageRoot(), "/miaopai/theme");
			}
		}
		return dir;
	}

	/**
	 * The threshold is 200 MB: with 150.5 MB free a toast shows and false is returned, with 250 MB
	 * true is returned. A null instance gives false without a toast.
	 */
	public static boolean checkStorageAvailable() {
		boolean available = false;
		if (instance != null) {
			double freeSpaceMb = FileUtils.getFreeSpaceMb(instance);
			if (freeSpaceMb < 200) {
				ToastHelper.showShortToastText(instance.getString(R.string.record_check_available_faild, 200));
			} else {
				available = true;
			}
		}
		return available;
	}

	/**
	 * Same 200 MB rule as checkStorageAvailable, but measured on the volume that holds the base
	 * directory. A null base directory counts as no space.
	 */
	public static boolean checkStorageSpace() {
		boolean hasSpace = false;
		if (instance != null) {
			File baseDir = FileUtils.getBaseDir(instance);
			if (baseDir == null) {
				ToastHelper.showShortToastText(instance.getString(R.string.record_check_available_faild, 200));
			} else {
				double freeSpaceMb = FileUtils.getFreeSpaceAt(instance, baseDir);
				if (freeSpaceMb < 200) {
					ToastHelper.showShortToastText(instance.getString(R.string.record_check_available_faild, 200));
				} else {
					hasSpace = true;
				}
			}
		}
		return hasSpace;
	}

	/**
	 * Tries "/mnt/sdcard-ext/", then "/mnt/sdcard/", then the internal files dir, and appends a
	 * fixed app data path to the first one that exists.
	 */
	public static File getExternalRoot() {
		File root = new File("/mnt/sdcard-ext/");
		if(!root.exists()) 		
			root = new File("/mnt/sdcard/");
		if(!root.exists())
			root = instance.getFilesDir();
				
		return new File(root, "/Android/data/com.yixia.videoeditor/files");
	}
	
	/**
	 * The error, event and temp event getters create their directory with mkdir in both branches.
	 * mkdir makes only the last level, so the parent path must already exist.
	 */
	public static File getErrorDir() {
		File errDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) {
				errDir = new File(getExternalRoot(), "error");
				if (!errDir.exists()) errDir.mkdir();
			}
			else {
				errDir = FileUtils.getSubDir(instance, "error");
				if (!errDir.exists()) errDir.mkdir();
			}
		}
		return errDir;
	}
	public static File getEventDir() {
		File eventDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) {
				eventDir = new File(getExternalRoot(), "event");
				if (!eventDir.exists()) eventDir.mkdir();
			}
			else {
				eventDir = FileUtils.getSubDir(instance, "event");
				if (!eventDir.exists()) eventDir.mkdir();
			}
		}
		return eventDir;
	}

	public static File getTempEventDir() {
		File eventDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) {
				eventDir = new File(getExternalRoot(), "temp_event");
				if (!eventDir.exists()) eventDir.mkdir();
			}
			else {
				eventDir = FileUtils.getSubDir(instance, "temp_event");
				if (!eventDir.exists()) eventDir.mkdir();
			}
		}
		return eventDir;
	}
	/**
	 * The play, upload and ffmpeg temp getters create the directory only in the internal branch;
	 * on external storage they return the path as is.
	 */
	public static File getPlayDir() {
		File playDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) {
				playDir = new File(getExternalRoot(), "play");
			}
			else {
				playDir = FileUtils.getSubDir(instance, "play");
				if (playDir != null && !playDir.exists()) playDir.mkdir();
			}
		}
		return playDir;
	}
	public static File getTempPlayDir() {
		File playDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) {
				playDir = new File(getExternalRoot(), "temp_play");
			}
			else {
				playDir = FileUtils.getSubDir(instance, "temp_play");
				if (playDir != null && !playDir.exists()) playDir.mkdir();
			}
		}
		return playDir;
	}
	public static File getUploadDir() {
		File uploadDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) 
				uploadDir = new File(getExternalRoot(), "upload");
			else {
				uploadDir = FileUtils.getSubDir(instance, "upload");
				if (uploadDir != null && !uploadDir.exists()) uploadDir.mkdir();
			}
		}
		return uploadDir;
	}
	public static File getTempUploadDir() {
		File uploadDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable())
				uploadDir = new File(getExternalRoot(), "temp_upload");
			else {
				uploadDir = FileUtils.getSubDir(instance, "temp_upload");
				if (uploadDir != null && !uploadDir.exists()) uploadDir.mkdir();
			}
		}
		return uploadDir;
	}
	
	public static File getTempFfmpegDir() {
		File tempDir = null;
		if (instance != null) {
			if(ScreenUtils.isExternalStorageUsable()) 
				tempDir = new File(getExternalRoot(), "temp_ffmpeg");
			else {
				tempDir = FileUtils.getSubDir(instance, "temp_ffmpeg");
				if (tempDir != null && !tempDir.exists()) tempDir.mkdir();
			}
		}
		return tempDir;
	}

	/**
	 * Thumbs and gif directories are not created here; initServices creates them at startup.
	 */
	public static File getThumbsDir() {
		return (instance != null) ? FileUtils.getSubDir(instance, "thumbs") : null;
	}

	public static File getGifDir() {
		return (instance != null) ? FileUtils.getSubDir(instance, "gif") : null;
	}


	public static VideoApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static FileLruCache getFileCache() {
		return (instance != null) ? instance.fileCache : null;
	}

	/**
	 * Stops the stored service, drops the cached friends list, unregisters the logout receiver and
	 * flushes analytics, then exits the process. instance is cleared before the exit.
	 */
	public static void killApp() {
		if (instance != null && instance.serviceIntent != null) {
			instance.stopService(instance.serviceIntent);
		}
		ObjectCache.remove(instance, "friends");
		instance.unregisterReceiver(instance.logoutReceiver);
		MobclickAgent.onKillProcess(getAppContext());
		instance = null;
		exitingFlag = false;
		runningFlag = false;
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void setFlagOverride(boolean flagOverride) {
		if (instance != null)
			instance.flagOverride = flagOverride;
	}

	/**
	 * Builds "[search][browse]"; for example, ("a", "b") gives "[a][b]".
	 */
	public static void setLogTag(String search, String browse) {
		if (instance != null)
			instance.logTag = String.format("[%s][%s]",search,browse);
	}

	public static String getLogTag() {
		// Before setLogTag runs, this returns null rather than "" while an instance exists.
		return (instance == null) ? ("") : instance.logTag;
	}

	public static String getStringById(int id) {
		return instance != null ? instance.getString(id) : "";
	}

	/**
	 * Returns the static channel only while an instance exists. channel stays null until
	 * loadPackageVersion or initServices reads it from the metadata.
	 */
	public static String getChannel() {
		return VideoApplication.instance != null ? VideoApplication.channel : "";
	}

	private String miuiVersion;

	private User userProfile;

	/**
	 * Rebuilds the profile from the USERINFO preferences file, with "" or 0 as defaults, -1 for
	 * gender and null for cover. Some values are read through SessionHelper using the same file
	 * name.
	 */
	private void loadUserInfo() {
		userProfile = new User();
		final SharedPreferences preferences = getSharedPreferences(FieldKey.USERINFO.toString(), Context.MODE_MULTI_PROCESS);
		userProfile.token = preferences.getString(FieldKey.TOKEN_YIXIA.toString(), "");
		userProfile.suid = preferences.getString(FieldKey.SUID_YIXIA.toString(), "");
		userProfile.nick = preferences.getString(FieldKey.NICK_YIXIA.toString(), "");
		userProfile.icon = preferences.getString(FieldKey.ICON_YIXIA.toString(), "");
		userProfile.cover = preferences.getString(FieldKey.USER_COVER.toString() , null);
		userProfile.url = preferences.getString(FieldKey.URL.toString(), "");
		userProfile.area = preferences.getString(FieldKey.AREA.toString(), "");
		userProfile.desc = preferences.getString(FieldKey.USER_DESC.toString(), "");
		userProfile.gender = preferences.getInt(FieldKey.GENDER.toString(), -1);
		userProfile.phone = preferences.getString(FieldKey.MOBILE_PHONE_YIXIA.toString(), "");
		userProfile.gold = preferences.getInt(FieldKey.GOLD.toString(), 0);
		userProfile.rewardJoinCount = SessionHelper.getIntPref(this, FieldKey.USERINFO.toString(),
				FieldKey.rewardJoinCnt.toString());
		userProfile.rewardRaiseCount = SessionHelper.getIntPref(this, FieldKey.USERINFO.toString(),
				FieldKey.rewardRaiseCnt.toString());
		userProfile.followTopicCount = preferences.getLong(FieldKey.FOLLOWTOPIC_CNT.toString(), 0);
		userProfile.topicCount = preferences.getInt(FieldKey.TOPIC_CNT.toString(), 0);
		userProfile.fansCount = preferences.getLong(FieldKey.FANS_CNT.toString(), 0);
		userProfile.followCount = preferences.getLong(FieldKey.FOLLOW_CNT.toString(), 0);
		userProfile.likeChannelCount = preferences.getLong(FieldKey.likeChannelCnt.toString(), 0);
		userProfile.forwardCount = preferences.getInt(FieldKey.FORWARD_CNT.toString(), 0);
		try {
			// Wrapped because getLong throws if the key was stored with another type; mediaTotal
			// then keeps its default.
			userProfile.mediaTotal = preferences.getLong(FieldKey.MEDIA_CNT.toString(), 0);
		} catch (Exception e) {
		}
		userProfile.likedVideo = preferences.getInt(FieldKey.LIKE_CNT.toString(), 0);

		userProfile.loginName = preferences.getString(FieldKey.USERNAME.toString(), "");
		userProfile.otherLoginMode = preferences.getInt(FieldKey.OTHERLOGINMODE.toString(), 0);
		// Status 200 is what isLoggedIn checks, so a non-empty stored token alone marks the user
		// as logged in.
		if (userProfile.token != null && userProfile.token.length() > 0)
			userProfile.status = 200;

		userProfile.weiboNick = SessionHelper.getStringPref(this, FieldKey.USERINFO.toString(),
				FieldKey.WEIBO_USERNAME.toString());
		userProfile.setExtraInfo(SessionHelper.getStringPref(this, FieldKey.USERINFO.toString(),
				FieldKey.WEIBO_TOKEN.toString()));
		userProfile.weiboId = SessionHelper.getStringPref(this, FieldKey.USERINFO.toString(),
				FieldKey.WEIBOID.toString());

		if (StringUtils.isNotEmpty(userProfile.getExtraInfo())) {
			userProfile.isWeiboBound = true;
		}
		// The stored ISBUILD_WEIBO flag overwrites the value derived from the Weibo token just
		// above, unless reading it throws.
		try {
			userProfile.isWeiboBound = SessionHelper.getBooleanPref(getApplicationContext(),
					FieldKey.USERINFO.toString(), FieldKey.ISBUILD_WEIBO.toString());
		} catch (Exception e) {

		}
		Logger.logInfo("[VideoApplication isweibo = ]" + userProfile.isWeiboBound);

		String tencentInfo = SessionHelper.getStringPref(this, FieldKey.USERINFO.toString(), FieldKey.TENCENT_TOKEN.toString());
		userProfile.note = SessionHelper.getStringPref(this, FieldKey.USERINFO.toString(), FieldKey.TENCENT_USERNAME.toString());
		if (StringUtils.isNotEmpty(tencentInfo)) {
			userProfile.isTencentBound = true;
		}
		userProfile.caption = SessionHelper.getStringPref(this, FieldKey.USERINFO.toString(),
				FieldKey.RENREN_USERNAME.toString());
		userProfile.isRenrenBound = SessionHelper.getBooleanPref(this, FieldKey.USERINFO.toString(),
				FieldKey.ISBUILD_RENREN.toString());

		userProfile.unbindWeibo = SessionHelper.getBooleanPref(this, FieldKey.USERINFO.toString(),
				FieldKey.UNBIND_WEIBO.toString());
		userProfile.unbindTencent = SessionHelper.getBooleanPref(this, FieldKey.USERINFO.toString(),
				FieldKey.UNBIND_TENCENT_WEIBO.toString());

		userProfile.unbindRenren = SessionHelper.getBooleanPref(this, FieldKey.USERINFO.toString(),
				FieldKey.UNBINDRENWEIBO.toString());
		// Goes through setUserInfo, which also pushes the new token and suid into AppConfig.
		setUserInfo(userProfile);


	}

	/**
	 * The save methods write straight to the USERINFO file with a synchronous commit. They do not
	 * update the in-memory profile, so getUserInfo keeps the old values until it reloads.
	 */
	public static void saveFollowCount(long followCount) {
		if (instance != null) {
			SharedPreferences preferences = instance.getSharedPreferences(FieldKey.USERINFO.toString(),
					Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(FieldKey.FOLLOW_CNT.toString(), followCount);
			editor.commit();
		}
	}

	public static void saveRewardJoinCount(int joinCount) {
		if (instance != null) {
			SharedPreferences preferences = instance.getSharedPreferences(FieldKey.USERINFO.toString(),
					Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(FieldKey.rewardJoinCnt.toString(), joinCount);
			editor.commit();
		}
	}

	public static void saveLong(String key,long value) {
		if (instance != null) {
			SharedPreferences preferences = instance.getSharedPreferences(FieldKey.USERINFO.toString(),
					Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static void saveRewardRaiseCount(int raiseCount) {
		if (instance != null) {
			SharedPreferences preferences = instance.getSharedPreferences(FieldKey.USERINFO.toString(),
					Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(FieldKey.rewardRaiseCnt.toString(), raiseCount);
			editor.commit();
		}
	}

	/**
	 * Returns the extra info string, which loadUserInfo fills from the Weibo token key.
	 */
	public static String getCurrentUserName() {
		return getUserInfo()!=null?getUserInfo().getExtraInfo():"";
	}

	public static String getToken() {
		return getUserInfo()!=null?getUserInfo().token:"";
	}

	public static String getSuid() {
		return getUserInfo()!=null?getUserInfo().suid:"";
	}

	/**
	 * Returns the argument when it is non-empty. Otherwise it returns the trimmed nick, or the app
	 * name when there is no profile or nick; e.g. null with nick " abc " gives "abc".
	 */
	public static String getDisplayName(String neText) {
		if (!StringUtils.isNotEmpty(neText)) {
			User u = getUserInfo();
			if (u == null || StringUtils.isEmpty(u.nick)) {
				if (!StringUtils.isNotEmpty(neText))
					neText = instance.getString(com.huewu.pla.R.string.app_name);
			}
			else
				neText = StringUtils.trimToEmpty(u.nick);
		}
		return neText;
	}

	/**
	 * Reloads lazily from preferences when the profile is null, as it is after logout.
	 */
	public static User getUserInfo() {
		if (instance == null)
			return null;
		if (instance.userProfile == null) {
			instance.loadUserInfo();
		}
		return instance.userProfile;
	}

	public static void setUserInfo(User profile) {
		if(instance != null) {
			instance.userProfile = profile;
			syncCameraConfig();
		}
	}

	public static boolean isLoggedIn() {
		return (instance != null) && (getUserInfo() != null) ? (getUserInfo().status == 200) : false;
	}

	public boolean isFlagged() {
		return (userState != null && instance != null) ? userState.uploaded : false;
	}

	/**
	 * Drops the profile first so that later calls reload it. It then clears preferences, cached
	 * users, the friends cache, the object loader, account and Weibo data and user files, sends
	 * the reset broadcasts and cancels notifications.
	 */
	public static void logout() {
		if (instance != null) {
			instance.userProfile = null;
			instance.needsReloadFlag = false;
			loggedOutFlag = false;
			sessionActive = false;
			clearPreferences();
			clearCaches();
			ObjectCache.remove(instance, "friends");
			ObjectLoader.clear();
			SessionHelper.clearAccountPrefs();
			SessionHelper.clearWeiboAccount(instance);
			SessionHelper.clearUserInfo(instance);
			UserDataCleaner.clean(instance);
			instance.resetSession();
			instance.cancelAllNotifications();
		}
	}

	/**
	 * Empties the CachedUser table; failures are logged and ignored, so logout continues.
	 */
	public static void clearRyData() {
		try {
			OrmDao dao = new OrmDao<CachedUser>();
			dao.clearTable(CachedUser.class);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	public static void clearCaches() {
		clearRyData();
	}

	public static void clearPreferences() {
		if(instance != null)
			PrefsHelper.clearAll(instance);
	}

	/**
	 * Built with this application as its argument; killApp unregisters it.
	 */
	private final BroadcastReceiver logoutReceiver = new Receiver(this);

	public PublishInfo userState;

	/**
	 * Drops the publish state and broadcasts two intents so that listening screens can reset.
	 */
	public void resetSession() {
		userState = null;
		sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
		sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.clean"));
	}

	/**
	 * Creates a new helper on each call, because getDbHelper does not cache it. Subclasses may
	 * override this to supply a different helper.
	 */
	protected OrmLiteSqliteOpenHelper createDbHelper() {
        return new DatabaseHelper();
    }

	public static OrmLiteSqliteOpenHelper getDbHelper() {
		return (instance != null) ? instance.createDbHelper() : null;
	}

	public void startServices() {
		cancelAllNotifications();
		startMessageService();
	}

	/**
	 * Starts MessageService and schedules an alarm for it through NotificationHelper;
	 * startServices cancels existing notifications before calling this.
	 */
	public void startMessageService() {
		messageServiceIntent = new Intent(this, MessageService.class);
		startService(messageServiceIntent);
		NotificationHelper.scheduleMessageServiceAlarm(this);
	}

	public void cancelAllNotifications(){
		cancelFansNotification();
		cancelMessageNotification();
	}

	/**
	 * Called from setUserInfo and initCamera. Token and suid come from the current profile, or ""
	 * when there is none.
	 */
	public static void syncCameraConfig() {
		AppConfig.setAccessToken(getToken());
		AppConfig.setSuid(getSuid());
		AppConfig.setDeviceSource(channel);
	}

	public static String channel;

	public void cancelFansNotification() {
		Logger.logDebug("clearFansNotification...");
		// Cancels notification id 1; cancelMessageNotification cancels ids 0, 5 and 9.
		getNotificationManager().cancel(1);
	}


	public void cancelMessageNotification(){
		Logger.logDebug("clearMessageNotification...");
		getNotificationManager().cancel(0);
		getNotificationManager().cancel(5);
		getNotificationManager().cancel(9);
	}

	public static MessageHandler getMessageHandler() {
		return messageHandler;
	}

	public static Handler getHandler() {
		return getMessageHandler();
	}

	public static User getCurrentUser() {
		return getUserInfo();
	}

	public static File getCacheDirectory() {
		return (instance != null) ? instance.getCacheDir() : null;
	}

	public static File getVideoCacheDir() {
		return (instance != null) ? FileUtils.getSubDir(instance, "video") : null;
	}

	public static void onMessage(int code, String content) {
	}

	/**
	 * Forwards to the static onMessage with code 0; showNetworkError passes the network error
	 * string through here.
	 */
	public void showToast(String message) {
		onMessage(0, message);
	}

	public void showNetworkError() {
		showToast(getString(R.string.networkerror));
	}
	public static class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// message.obj must be a Boolean: true runs registration and false does nothing, while
			// null or another type throws.
			if ((Boolean) message.obj) {
				registerPushTags();
			}
		}

		// Registers the push id once and keeps version/channel topic subscriptions current
		private void registerPushTags() {
			// Nothing is registered or subscribed without an instance and a network connection.
			if (getAppInstance() == null
					|| !NetworkUtils.isAnyNetworkConnected(getAppInstance())) {
				return;
			}
			// Registration is attempted on every trigger until the preference "regid_regsuccess"
			// equals 1. The token is sent only when a loaded profile has one.
			if (PrefsHelper.getMuInt("regid_regsuccess", -1) != 1) {
				final String regid = MiPushClient.getRegId(getAppInstance());
				String token = null;
				if (getAppInstance().userProfile != null
						&& StringUtils
								.isNotEmpty(getAppInstance().userProfile.token)) {
					token = getAppInstance().userProfile.token;
				}
				RegisterPushTask task = new RegisterPushTask(this, token, regid);
				task.execute();
			}
			// If the stored version topic differs from the current version, the old topic is
			// unsubscribed; then the current version is subscribed and stored. For example, stored
			// "A" with current "B" unsubscribes "A" and subscribes "B". The channel block below
			// works the same way.
			if (StringUtils.isNotEmpty(getAppInstance().versionName)) {
				final String keyv = "topic_key_version";
				String lastDefine = PrefsHelper.getMuString(keyv, null);
				if (StringUtils.isNotEmpty(lastDefine)
						&& !getAppInstance().versionName.equals(lastDefine)) {
					MiPushClient.unsubscribe(getAppInstance(), lastDefine, null);
				}
				MiPushClient.subscribe(getAppInstance(),
						getAppInstance().versionName, null);
				PrefsHelper.putMuString(keyv, getAppInstance().versionName);
			}
			if (StringUtils.isNotEmpty(channel)) {
				final String keyc = "topic_key_chanel";
				String lastDefine = PrefsHelper.getMuString(keyc, null);
				if (StringUtils.isNotEmpty(lastDefine)
						&& !channel.equals(lastDefine)) {
					MiPushClient.unsubscribe(getAppInstance(), lastDefine, null);
				}
				MiPushClient.subscribe(getAppInstance(), channel, null);
				PrefsHelper.putMuString(keyc, channel);
			}
		}
	}

	@Override
	public Resources getResources() {
		// Applies the scale from getFontScale to the resources on every lookup.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.fontScale = getFontScale();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}


	// On MIUI, maps the font size level kept in the low bits of uiMode to a font scale
	private float getFontScale() {
		float scale = 1.0f;
		if (!StringUtils.isEmpty(miuiVersion)) {
			int uiMode = Resources.getSystem().getConfiguration().uiMode;
			// The switch maps the masked value to a scale, e.g. 0x0d gives 1.15f. Values not
			// listed, and an empty miuiVersion, keep 1.0f.
			uiMode = uiMode & 0x0f;
			switch (uiMode) {
				case 0x0b:
					scale = 1.4f;
					break;
				case 0x0c:
					scale = 0.86f;
					break;
				case 0x0d:
					scale = 1.15f;
					break;
				case 0x0e:
					scale = 1.32f;
					break;
				case 0x0f:
					scale = 1.4f;
					break;
			}
		}
		return scale;
	}
}

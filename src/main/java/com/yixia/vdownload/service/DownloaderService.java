/*
 * Runs downloads in a service. A start intent with dotype 0 records a download in the provider's
 * table and queues it, and dotype 1 cancels and deletes one. insertAndStart refuses a url that
 * already has a record; otherwise it inserts the row, and startTask marks it status 4 and hands a
 * DownloadTask to TaskManager. TaskManager runs tasks on a fixed pool of six threads and keeps
 * per-type maps of handles so tasks can be cancelled by url. Tasks report progress and outcome to
 * a ProgressListener as status codes. A Wi-Fi receiver releases all tasks whenever Wi-Fi is not
 * enabled, and processThemeArchive unpacks a finished archive beside itself and fills in the
 * requesting MusicItem.
 */
package com.yixia.vdownload.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.yixia.star.R;
import com.yixia.vdownload.provider.DownloaderProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ThemeFiles;
import unnamed.FileUtils;
import unnamed.DownloadRequest;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.ZipUtils;
import unnamed.AppConstants;
import unnamed.CancellableTask;
import unnamed.DownloadCallback;
import unnamed.TaskProgressListener;
import unnamed.DownloadThreadFactory;
import unnamed.TaskHandle;
import unnamed.Logger;
import unnamed.MusicItem;

/**
 * 下载服务
 *
 */
@SuppressWarnings("deprecation")
public class DownloaderService extends Service {
    /**
     * LocalBinder declares no members of its own, so binding hands clients nothing beyond the
     * binder object.
     */
    private final IBinder binder = new LocalBinder();
    private ContentResolver resolver;
    private TaskManager taskManager;
    private Class<?> managerClass;
    /**
     * Set in onCreate; TaskManager.cancelAll reaches the service through getInstance.
     */
    private static DownloaderService instance;
    private WifiStateReceiver receiver;

    public static ContentResolver getResolver(DownloaderService service) {
        return service.resolver;
    }

    public static TaskManager getTaskManager(DownloaderService service) {
        return service.taskManager;
    }

    @Override
    public void onCreate() {
        Logger.info("DownloaderService", "onCreate()");
        super.onCreate();
        DownloaderProvider.ensureDownloadDir();
        instance = this;
        receiver = new WifiStateReceiver(this);
        // The receiver holds the service only weakly and is unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        resolver = getContentResolver();
        managerClass = AppConstants.managerClass;
        taskManager = new TaskManager();
        // A fresh TaskManager has no tasks, so rows left at status 1 by an earlier run are moved
        // to status 2.
        resetDownloadingStatus();
    }

    public static DownloaderService getInstance() {
        return instance;
    }

    private void deleteDownloads(String... deleteUrls) {
        // For each url, any tracked task is cancelled and records whose url or _data equals it are
        // deleted, and the provider also removes their files. An empty entry returns at once,
        // skipping the remaining entries and onTasksChanged.
        if (deleteUrls != null) {
            for (String deleteUrl : deleteUrls) {
                if (StringUtils.isEmpty(deleteUrl)) {
                    return;
                }
                if (taskManager != null) {
                    taskManager.cancelTask(deleteUrl);
                }
                if (resolver != null) {
                    String where = "url=? OR _data=?";
                    resolver.delete(DownloaderProvider.CONTENT_URI, where, new String[]{deleteUrl, deleteUrl});
                }
            }
            onTasksChanged();
        }
    }

    public void deleteRecords(Map<String, DownloadTask> listenerMap) {
        // Each task's url is matched against both url and _data; this is called from cancelAll for
        // the listener map of a type.
        for (DownloadTask task : listenerMap.values()) {
            if (resolver != null) {
                String where = "url=? OR _data=?";
                resolver.delete(DownloaderProvider.CONTENT_URI, where, new String[]{task.url, task.url});
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("DownloaderService", "onDestroy()");
        releaseTasks();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        Logger.info("DownloaderService", "onBind()");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("DownloaderService", "onUnbind()");
        boolean result = super.onUnbind(intent);
        // The service stops only when no pool thread is executing; a null or shut-down manager
        // counts as idle, so the service stops in that case too.
        if (!hasActiveTasks()) {
            Logger.debug("DownloaderService", "onUnbind - stopSelf");
            stopSelf();
        }
        return result;
    }

    private void resetDownloadingStatus() {
        // Any failure of the update is logged and otherwise ignored, so service creation carries
        // on.
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put("status", 2);
            try {
                resolver.update(DownloaderProvider.CONTENT_URI, values, "status=1", null);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * @return true if there are running tasks, false otherwise.
     */
    public boolean hasActiveTasks() {
        synchronized (this) {
            // Returns false once the manager has been released (null) or shut down.
            return taskManager != null && taskManager.hasRunningTasks();
        }
    }

    public class LocalBinder extends android.os.Binder {
    }

    public void releaseTasks() {
        synchronized (this) {
            if (taskManager != null) {
                // shutdown cancels tracked tasks and stops the pool. Setting the field to null
                // lets a later startTask build a fresh manager, so a release is not permanent.
                taskManager.shutdown();
                onTasksChanged();
            }
            taskManager = null;
        }
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        Logger.info("DownloaderService", "onStart()");
        super.onStart(intent, startId);
        if (intent != null) {
            // A missing extra gives -1, which falls to the default branch and does nothing.
            int doType = intent.getIntExtra("dotype", -1);
            Logger.info("DownloaderService", "dotype=" + doType);
            switch (doType) {
                case 0: {
                    Logger.info("DownloaderService", "\u4e0b\u8f7d");
                    String action = intent.getStringExtra("action");
                    // The download address and the task type come from themeDownloadUrl and
                    // action. The duplicate check in insertAndStart looks up the url column by
                    // themeDownloadUrl, while the stored url comes from the separate "url" extra.
                    String downloadUrl = intent.getStringExtra("themeDownloadUrl");
                    String fileName = intent.getStringExtra("fileName");
                    String fileDirectory = intent.getStringExtra("fileDirectory");
                    ContentValues values = new ContentValues();
                    values.put("url", intent.getStringExtra("url"));
                    values.put("_data", intent.getStringExtra("_data"));
                    values.put("_directory", intent.getStringExtra("_directory"));
                    values.put("title", intent.getStringExtra("title"));
                    values.put("category", intent.getStringExtra("category"));
                    values.put("type", intent.getIntExtra("type", 0));
                    values.put("ext1", intent.getStringExtra("ext1"));
                    // 已有相同地址的记录时先删除再重新下载
                    if (!insertAndStart(action, downloadUrl, fileName, fileDirectory, values)) {
                        // deleteDownloads cancels any task for the address and deletes its records
                        // before one retry; if a record still matches, the second call returns
                        // false and the failure toast is shown.
                        deleteDownloads(downloadUrl);
                        if (!insertAndStart(action, downloadUrl, fileName, fileDirectory, values)) {
                            ToastHelper.show(R.string.theme_downloading_faild);
                        }
                    }
                    break;
                }
                case 1:
                    Logger.info("DownloaderService", "\u5220\u9664");
                    // Deletion cancels and removes by the "url" extra, matched against both url
                    // and _data.
                    deleteDownloads(intent.getStringExtra("url"));
                    break;
                default:
                    break;
            }
        }
    }

    public void onTasksChanged() {
    }

    public static class TaskManager {
        private static final ThreadFactory threadFactory = new DownloadThreadFactory();
        /**
         * Core and maximum size are both 6 and the queue is unbounded, so extra tasks wait in line
         * rather than being rejected.
         */
        private ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        /**
         * Maps keyed by task type: one maps each url to its TaskHandle and the other maps each url
         * to its DownloadTask. Because they are WeakHashMaps, an entry can vanish once its type
         * string is no longer strongly referenced.
         */
        private Map<String, Map<String, TaskHandle>> tasksByKey = Collections.synchronizedMap(new WeakHashMap<String, Map<String, TaskHandle>>());
        private Map<String, Map<String, DownloadTask>> listenersByKey = Collections.synchronizedMap(new WeakHashMap<String, Map<String, DownloadTask>>());
        /**
         * Set once by shutdown; afterwards hasRunningTasks always reports false.
         */
        private boolean shutdownFlag = false;

        public void addTask(String type, DownloadTask task, String url) {
            // The task is queued before it is recorded. With a null or empty type it still runs
            // but is never tracked, so cancelTask and cancelAll cannot reach it.
            executor.submit(task, task);
            TaskHandle etask = new TaskHandle(task);
            if (!TextUtils.isEmpty(type)) {
                Map<String, TaskHandle> taskMap = tasksByKey.get(type);
                synchronized (tasksByKey) {
                    if (taskMap == null) {
                        taskMap = new ConcurrentHashMap<>();
                        tasksByKey.put(type, taskMap);
                    }
                }
                taskMap.put(url, etask);
                // After each add, handles whose tasks are done are pruned. ConcurrentHashMap
                // allows removal while iterating its key set, so the map keeps only unfinished
                // tasks plus the one just added.
                for (String key : taskMap.keySet()) {
                    if (taskMap.get(key).isDone()) {
                        taskMap.remove(key);
                    }
                }
                Map<String, DownloadTask> listenerMap = listenersByKey.get(type);
                synchronized (listenersByKey) {
                    if (listenerMap == null) {
                        listenerMap = new ConcurrentHashMap<>();
                        // Only a "mask" listener map is stored; for any other type a fresh map is
                        // built on each call and discarded, so cancelAll's listener pass reaches
                        // only "mask" tasks.
                        if (type.equals("mask")) {
                            listenersByKey.put(type, listenerMap);
                        }
                    }
                }
                listenerMap.put(url, task);
                // Listeners whose url no longer has a handle in taskMap are dropped, keeping the
                // two maps aligned by url.
                for (String key : listenerMap.keySet()) {
                    if (!taskMap.containsKey(key)) {
                        listenerMap.remove(key);
                    }
                }
            }
        }

        public void cancelAll(boolean interrupt) {
            // Every tracked handle is cancelled, with interrupt passed through, before the handle
            // maps are cleared.
            for (Map<String, TaskHandle> taskMap : tasksByKey.values()) {
                if (taskMap != null) {
                    for (TaskHandle task : taskMap.values()) {
                        task.cancel(interrupt);
                    }
                }
            }
            tasksByKey.clear();
            for (Map<String, DownloadTask> listenerMap : listenersByKey.values()) {
                if (listenerMap != null) {
                    for (DownloadTask task : listenerMap.values()) {
                        // Each stored listener is told -203 and its records are deleted; this
                        // relies on getInstance returning a service whose onCreate has run.
                        DownloadTask.getListener(task).onStatusMessage(-203, 0, "");
                    }
                    DownloaderService.getInstance().deleteRecords(listenerMap);
                }
            }
            listenersByKey.clear();
        }

        public boolean cancelTask(String targetUrl) {
            // Type maps are searched in iteration order, and only the first handle registered
            // under targetUrl is cancelled with interrupt. The result is that cancel's return
            // value, or false when no map holds the url.
            boolean canceled = false;
            for (String key : tasksByKey.keySet()) {
                Map<String, TaskHandle> taskMap = tasksByKey.get(key);
                if (taskMap != null && taskMap.containsKey(targetUrl)) {
                    canceled = taskMap.get(targetUrl).cancel(true);
                    break;
                }
            }
            return canceled;
        }

        public boolean hasRunningTasks() {
            synchronized (this) {
                // getActiveCount counts threads currently executing, so tasks still waiting in the
                // queue do not count as running.
                return !shutdownFlag && executor.getActiveCount() > 0;
            }
        }

        public void shutdown() {
            synchronized (this) {
                // The flag makes repeated calls no-ops. cancelAll runs first, then shutdownNow
                // interrupts the workers and drops tasks still queued, after which this executor
                // accepts no new work.
                if (!shutdownFlag) {
                    cancelAll(true);
                    executor.shutdownNow();
                    shutdownFlag = true;
                }
            }
        }
    }

    static class WifiStateReceiver extends BroadcastReceiver {
        private WeakReference<DownloaderService> serviceRef;

        private WifiStateReceiver(DownloaderService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloaderService service = serviceRef.get();
            if (service != null) {
                // A missing extra defaults to UNKNOWN. Every state other than WIFI_STATE_ENABLED,
                // including the ENABLING and DISABLING transitions, takes the default branch
                // below.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        break;
                    default:
                        // WIFI不可用时停止所有下载任务
                        service.releaseTasks();
                        break;
                }
            }
        }
    }

    public static class DownloadTask extends CancellableTask implements Runnable {
        private String url;
        private String path;
        private ProgressListener listener;
        /**
         * Written through setProgress; it must reach 100 for a download to count as successful.
         */
        private int progress = 0;

        public static int setProgress(DownloadTask task, int progress) {
            task.progress = progress;
            return progress;
        }

        public static ProgressListener getListener(DownloadTask task) {
            return task.listener;
        }

        public DownloadTask(String url, String path, ProgressListener listener) {
            this.url = url;
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // Cancellation is checked before each stage, so a cancel stops the later stages
                // and suppresses the final status report.
                if (!isCancelled()) {
                    listener.onStatus(100, 0);
                    if (!isCancelled()) {
                        final DownloadRequest request = DownloadRequest.create(url);
                        // The request saves to path, with a TaskProgressListener that wraps this
                        // task, and its outcome is read as soon as saveTo returns.
                        request.saveTo(new File(path), new TaskProgressListener(this));
                        if (!isCancelled()) {
                            // For example, a request that succeeded but left progress at 97
                            // reports -203, not 103.
                            if (request.succeeded() && progress == 100) {
                                listener.onStatus(103, 0);
                            } else {
                                listener.onStatusMessage(-203, 0, "");
                            }
                            // finished is set when a final status is reported, but not when the
                            // task was cancelled after saving.
                            finished = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception reports -202 with the exception's message and marks the task
                // finished.
                listener.onStatusMessage(-202, 0, e.getMessage());
                finished = true;
                e.printStackTrace();
            }
        }
    }

    public abstract class BaseCallback implements ProgressListener {
        public Tag tag;

        public BaseCallback(Tag tag) {
            this.tag = tag;
        }
    }

    /**
     * onStatus carries bare codes such as 100 and 103, and onStatusMessage adds text for -203 and
     * -202; the calls shown here ignore the boolean result.
     */
    public interface ProgressListener {
        boolean onStatus(int status, long value);

        boolean onStatusMessage(int status, long value, String message);
    }

    public class Tag {
        /**
         * Holds the task type string handed to DownloadCallback.
         */
        public String value;

        public Tag(String v) {
            value = v;
        }
    }

    /**
     * 处理主题包压缩文件
     */
    public boolean processThemeArchive(final String type, final MusicItem requestMusic, final File zipFile, final String localPath, final String fileName) {
        // The archive at localPath is unpacked into its own parent directory, a MusicItem is built
        // from the folder fileName according to type, and the result is merged into requestMusic.
        // The method returns true only when that item was built and requestMusic is non-null; a
        // missing archive or parent folder, or a failed build, returns false.
        boolean unziped = true;
        if (FileUtils.exists(localPath)) {
            File downloadFile = new File(localPath);
            String targetPath = downloadFile.getParent();
            if (!FileUtils.exists(targetPath)) {
                return false;
            }
            MusicItem resultMusic = null;
            try {
                File targetDir = new File(targetPath, fileName);
                // The old unpacked folder is cleared so stale files do not mix with the new ones;
                // the archive is deleted right after extraction, so trying again needs a new
                // download.
                FileUtils.deleteDirectory(targetDir);
                ZipUtils.unzip(localPath, targetPath);
                FileUtils.deleteFile(localPath);
                if (type.equals("masktype")) {
                    resultMusic = ThemeFiles.buildThemeWithPackages(zipFile, targetDir, requestMusic);
                    resultMusic.url = requestMusic.url;
                    resultMusic.name = requestMusic.name;
                    resultMusic.title = requestMusic.title;
                    resultMusic.cover = requestMusic.cover;
                } else if (type.equals("mask")) {
                    resultMusic = new MusicItem(ThemeFiles.loadItem(zipFile, targetDir, null));
                    resultMusic.url = requestMusic.url;
                } else {
                    resultMusic = ThemeFiles.loadThemeFromDir(zipFile, targetDir);
                }
                // For type 15 the name is copied into playName before the merge.
                if (requestMusic.type == 15) {
                    requestMusic.playName = requestMusic.name;
                }
                requestMusic.merge(resultMusic);
                if (StringUtils.isNotEmpty(requestMusic.sthId)) {
                    File jsonFile = new File(targetDir, fileName + ".json");
                    String content = FileUtils.readFile(jsonFile).toString();
                    int end = content.lastIndexOf('}');
                    // With content {"a":1} followed by a newline, end points at the final brace,
                    // giving {"a":1,"sthid":"X"} followed by the same newline; any text after the
                    // last brace is kept.
                    String json = content.substring(0, end) + ",\"sthid\":\"" + requestMusic.sthId + "\"}" + content.substring(end + 1);
                    jsonFile.delete();
                    writeStringToFile(json, jsonFile);
                }
            } catch (Exception e) {
                // An exception before resultMusic is assigned leads to the cleanup branch below;
                // one thrown later, such as in the json step, still takes the success path.
                Logger.logException(e);
            }
            try {
                File tmpFile = new File(localPath);
                String tmpPath = tmpFile.getParent();
                if (resultMusic != null) {
                    if (requestMusic != null) {
                        requestMusic.merge(requestMusic);
                        boolean isMusic = requestMusic.type == 13;
                        // Type 13 resolves the path from name plus ".mp3" in the archive's folder;
                        // other types resolve it from the name alone.
                        if (isMusic) {
                            String pathname = requestMusic.name + ".mp3";
                            requestMusic.path = FileUtils.resolvePathWithName(tmpPath, requestMusic.name, pathname);
                        } else {
                            requestMusic.path = FileUtils.resolvePath(tmpPath, requestMusic.name);
                        }
                        return unziped;
                    }
                } else {
                    //移除临时文件
                    if (StringUtils.isNotEmpty(fileName)) {
                        // On failure the unpacked folder and the archive are both removed, and
                        // requestMusic gets an empty path and state -1 before its record and any
                        // task are deleted.
                        File themeFile = new File(tmpPath, fileName);
                        FileUtils.deleteDirectory(themeFile);
                    }
                    FileUtils.deleteFile(localPath);
                    if (requestMusic != null) {
                        requestMusic.path = "";
                        requestMusic.state = -1;
                        Logger.log("[ThemeDownloadHelper]unzip faild!!!");
                        deleteDownloads(requestMusic.url);
                    }
                }
            } catch (Exception e2) {
                if (e2 != null) {
                    Logger.logException(e2);
                }
            }
        }
        return false;
    }

    /**
     * Replaces the file's contents with data encoded in the platform default charset; any
     * exception is logged and false is returned.
     */
    public static boolean writeStringToFile(String data, File targetFile) {
        boolean success = false;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(data.getBytes());
            outputStream.flush();
            outputStream.close();
            success = true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return success;
    }

    /**
     * 开始异步下载任务
     *
     * @return 已存在相同地址的记录时返回 false
     */
    public boolean insertAndStart(final String type, String uri, String fileName, String dir, ContentValues values) {
        // Holding the service lock makes the lookup and the insert one step against other calls on
        // this service, so two requests for the same url cannot both insert.
        synchronized (this) {
            Cursor cursor = resolver.query(DownloaderProvider.CONTENT_URI, null, "url=?", new String[]{uri}, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                File dirPath = new File(dir);
                if (!dirPath.exists()) dirPath.mkdirs();
                // The save path is dir/fileName; the _data value inserted with the record comes
                // from the caller and is not replaced by this path.
                String filePath = new File(dir, fileName).getPath();
                resolver.insert(DownloaderProvider.CONTENT_URI, values);
                // ext1 is passed to the callback as its extra path.
                startTask(type, uri, filePath, dir, values.getAsString("ext1"));
                return true;
            }
            cursor.close();
            return false;
        }
    }

    //下载数据
    private void startTask(final String type, final String url, final String path, final String dir, String extraPath) {
        if (taskManager == null) {
            // Builds a fresh manager after releaseTasks has set the field to null, for example
            // after losing Wi-Fi.
            taskManager = new TaskManager();
        }
        // The same one-element array serves as the selection args for the status update and is
        // handed to the callback.
        String[] vals = new String[]{url};
        Tag tag = new Tag(type);
        DownloadCallback listener = new DownloadCallback(this, tag, url, type, path, extraPath, dir, vals);

        DownloadTask task = new DownloadTask(url, path, listener);
        ContentValues values = new ContentValues();
        // The record's status is set to 4 before the task is queued, and the callback's tag
        // carries the type.
        values.put("status", 4);
        resolver.update(DownloaderProvider.CONTENT_URI, values, "url=?", vals);
        taskManager.addTask(type, task, url);
        onTasksChanged();
    }
}

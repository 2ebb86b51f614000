/*
 * Uploads every non-empty file in a log directory, one request per file, and deletes each file the
 * server accepts. doInBackground returns false if any upload fails or if an exception or
 * out-of-memory error occurs. In that case onPostExecute starts a fresh task on the same directory
 * with retryNum raised by one, as long as the count is below MAX_RETRY and a network is connected.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.HashMap;

public class ErrorLogTask extends AsyncTask<File, Void, Boolean> {

    /**
     * Retries stop once retryNum reaches 3, so a task started with retryNum 0 can lead to four
     * attempts in all (0, 1, 2, 3).
     */
    private static final int MAX_RETRY = 3;

    private Context context;
    private String logType;
    private int retryNum;
    /**
     * Set in doInBackground and read in onPostExecute to pass the same directory to the retry. If
     * params is empty, the index error is caught, this field stays null and no retry is started.
     */
    private File logDir;

    public ErrorLogTask(Context context, String logType, int retryNum) {
        this.context = context;
        this.logType = logType;
        this.retryNum = retryNum;
    }

    @Override
    protected Boolean doInBackground(File... params) {
        boolean allSent = true;
        try {
            logDir = params[0];
            if (logDir == null || !logDir.exists()) {
                // A missing directory or an unlistable one counts as success, so no retry is
                // scheduled.
                return true;
            }
            File[] files = logDir.listFiles();
            if (files == null) {
                return true;
            }
            for (File file : files) {
                if (!file.isFile() || file.length() == 0) {
                    continue;
                }
                String log = FileUtils.readFile(file);
                // Files whose content reads back empty are deleted without being uploaded.
                if (StringUtils.isEmpty(log)) {
                    file.delete();
                    continue;
                }
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("dev_id", ScreenUtils.getDeviceId(context));
                args.put("type", logType);
                args.put("log", log);
                String json = ApiClient.post(ApiClient.getBaseUrl() + "upload_log.json", args);
                // Only a status of 200 in the JSON reply deletes the file. Otherwise the file
                // stays for the next attempt and the batch is marked as failed.
                if (StringUtils.isNotEmpty(json) && NBSJSONObjectInstrumentation.init(json).optInt("status") == 200) {
                    file.delete();
                } else {
                    allSent = false;
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
            return false;
        } catch (OutOfMemoryError e) {
            Logger.logError(e);
            return false;
        }
        return allSent;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // A null result is treated as failure as well.
        if ((success == null || !success) && retryNum < MAX_RETRY && logDir != null
                && NetworkUtils.isAnyNetworkConnected(context)) {
            NBSAsyncTaskInstrumentation.execute(new ErrorLogTask(context, logType, retryNum + 1), logDir);
        }
    }
}

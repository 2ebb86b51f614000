package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.HashMap;

/**
 * 上传一个目录下积存的日志文件（崩溃、事件、上传、播放、FFMPEG），每个文件一次请求，
 * 上传成功的文件删除；有失败时重新执行，最多重试 3 次。
 */
public class ErrorLogTask extends AsyncTask<File, Void, Boolean> {

    private static final int MAX_RETRY = 3;

    private Context context;
    /** 日志类型，如 Android_Error_Log */
    private String logType;
    /** 已重试次数 */
    private int retryNum;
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
                if (StringUtils.isEmpty(log)) {
                    file.delete();
                    continue;
                }
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("dev_id", ScreenUtils.getDeviceId(context));
                args.put("type", logType);
                args.put("log", log);
                String json = ApiClient.post(ApiClient.getBaseUrl() + "upload_log.json", args);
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
        if ((success == null || !success) && retryNum < MAX_RETRY && logDir != null
                && NetworkUtils.isAnyNetworkConnected(context)) {
            NBSAsyncTaskInstrumentation.execute(new ErrorLogTask(context, logType, retryNum + 1), logDir);
        }
    }
}

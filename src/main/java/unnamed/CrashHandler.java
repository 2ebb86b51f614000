/*
 * Handles uncaught exceptions by turning the throwable's stack trace into text, logging it,
 * sending it to analytics on a background ErrorReportThread, starting ErrorReportService with the
 * text as an "errorText" extra, and then calling VideoApplication.killApp. A set of static upload
 * methods each check for a connected network, build an ErrorLogTask from the app context, one log
 * category tag and a retry count, and run it on that category's directory from VideoApplication.
 * uploadAllLogs runs them in a fixed order under the class lock, with FileLogger2 archive steps
 * placed before some of the uploads. Every method logs its failures through Logger instead of
 * throwing them.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.service.ErrorReportService;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captures printStackTrace output in memory rather than on stderr; a null throwable leaves the
     * writer empty, so the result is an empty string.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter info = new StringWriter();
        PrintWriter pw = new PrintWriter(info, true);
        if(e != null) {
            e.printStackTrace(pw);
        }
        return info.getBuffer().toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The steps run in this order: log, start the report thread, launch the service with the
        // trace, then kill the app; an exception in any step is logged and the steps after it are
        // skipped, so killApp is not reached in that case.
        try {
            String errorText = stackTraceToString(e);
            Logger.debug("errorText = " + errorText);

            reportCrash(e.getClass().getName(), e.getMessage(), errorText);

            Intent intent = new Intent(VideoApplication.getInstance(), ErrorReportService.class);
            intent.putExtra("errorText", errorText);
            VideoApplication.getInstance().startService(intent);
            VideoApplication.killApp();
        } catch (Exception e1){
            Logger.logError(e1);
        }
    }

    /**
     * Schedules an upload of the error directory under the "Android_Error_Log" tag; nothing
     * happens when no network is connected. Exception and OutOfMemoryError are caught and logged,
     * so these failures do not reach the caller.
     */
    public static void uploadErrorLogs(int retryNum){
        try {
            if (NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())){
                ErrorLogTask errorLogTask = new ErrorLogTask(VideoApplication.getAppContext(), "Android_Error_Log", retryNum);
                // The instanceof test chooses between calling execute directly and handing the
                // task, cast to AsyncTask, to the NBS instrumentation wrapper with the same
                // directory argument.
                if (!(errorLogTask instanceof AsyncTask)) {
                    errorLogTask.execute(VideoApplication.getErrorDir());
                }else{
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) errorLogTask, VideoApplication.getErrorDir());
                }
            }
        }catch (Exception e){
            Logger.logError(e);
        }catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }

    /**
     * Same flow as uploadErrorLogs, for the temporary event directory under "Android_Event_Log".
     */
    public static void uploadEventLogs(int retryNum){
        try {
            if (NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())){
                ErrorLogTask eventLogTask = new ErrorLogTask(VideoApplication.getAppContext(), "Android_Event_Log", retryNum);
                if (!(eventLogTask instanceof AsyncTask)) {
                    eventLogTask.execute(VideoApplication.getTempEventDir());
                }else{
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) eventLogTask, VideoApplication.getTempEventDir());
                }
            }
        }catch (Exception e){
            Logger.logError(e);
        }catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }

    /**
     * Same flow as uploadErrorLogs, for the temporary upload directory under "Android_Upload_Log".
     */
    public static void uploadUploadLogs(int retryNum){
        try {
            if (NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())){
                ErrorLogTask uploadLogTask = new ErrorLogTask(VideoApplication.getAppContext(), "Android_Upload_Log", retryNum);
                if (!(uploadLogTask instanceof AsyncTask)) {
                    uploadLogTask.execute(VideoApplication.getTempUploadDir());
                }else{
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) uploadLogTask, VideoApplication.getTempUploadDir());
                }
            }
        }catch (Exception e){
            Logger.logError(e);
        }catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }

    /**
     * Same flow as uploadErrorLogs, for the temporary ffmpeg directory under "Android_FFMPEG_Log".
     */
    public static void uploadFfmpegLogs(int retryNum){
        try {
            if (NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())){
                ErrorLogTask ffmpegLogTask = new ErrorLogTask(VideoApplication.getAppContext(), "Android_FFMPEG_Log", retryNum);
                if (!(ffmpegLogTask instanceof AsyncTask)) {
                    ffmpegLogTask.execute(VideoApplication.getTempFfmpegDir());
                }else{
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) ffmpegLogTask, VideoApplication.getTempFfmpegDir());
                }
            }
        }catch (Exception e){
            Logger.logError(e);
        }catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }

    /**
     * Same flow as uploadErrorLogs, for the temporary play directory under "Android_Play_Log".
     */
    public static void uploadPlayLogs(int retryNum){
        try {
            if (NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())){
                ErrorLogTask playLogTask = new ErrorLogTask(VideoApplication.getAppContext(), "Android_Play_Log", retryNum);
                if (!(playLogTask instanceof AsyncTask)) {
                    playLogTask.execute(VideoApplication.getTempPlayDir());
                }else{
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) playLogTask, VideoApplication.getTempPlayDir());
                }
            }
        }catch (Exception e){
            Logger.logError(e);
        }catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }

    /**
     * Synchronized on the class, so concurrent callers run this sequence one after another. The
     * network check is repeated inside each upload method, so if the connection drops midway, the
     * later categories are not scheduled. Order: archive upload log, upload it; archive video log,
     * upload play then ffmpeg; archive event log, upload it; then upload error logs, which have no
     * archive step here.
     */
    public synchronized static void uploadAllLogs(int retryNum){
        try {
            if (NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())) {
                FileLogger2.archiveUploadLog();
                uploadUploadLogs(retryNum);
                FileLogger2.archiveVideoLog();
                uploadPlayLogs(retryNum);
                uploadFfmpegLogs(retryNum);
                FileLogger2.archiveEventLog();
                uploadEventLogs(retryNum);
                uploadErrorLogs(retryNum);
            }
        }catch (Exception e){
            Logger.logError(e);
        }catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }

    /**
     * Starts a new ErrorReportThread carrying this handler and the trace text and returns at once,
     * without waiting for the report to finish.
     */
    private void reportCrash(String exceptionClazz, String message, String errorText) {
        new ErrorReportThread(this, errorText).start();
    }

}

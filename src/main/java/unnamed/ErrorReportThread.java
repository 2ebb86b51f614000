/*
 * Sends a crash trace to analytics from its own thread, prefixed with the log tag and a bracketed
 * channel|versionName|versionCode label.
 */
package unnamed;

import com.umeng.analytics.MobclickAgent;
import com.yixia.girl.VideoApplication;

class ErrorReportThread extends Thread {

    final CrashHandler crashHandler;
    final String errorText;

    ErrorReportThread(CrashHandler crashHandler, String errorText) {
        this.crashHandler = crashHandler;
        this.errorText = errorText;
    }

    @Override
    public void run() {
        try {
            // Failures, including OutOfMemoryError, are logged and end the thread; nothing is
            // retried.
            MobclickAgent.reportError(VideoApplication.getAppContext(),
                    VideoApplication.getLogTag() + "[" + VideoApplication.channel + "|" + VideoApplication.getInstance().versionName + "|" + VideoApplication.getInstance().versionCode + "]" + errorText);
        } catch (Exception e) {
            Logger.logError(e);
        } catch (OutOfMemoryError e2) {
            Logger.logError(e2);
        }
    }
}

/*
 * Background thread that lowers its own priority and loads the application's user info once,
 * logging any exception instead of letting it end the thread abruptly.
 */
package unnamed;

import android.os.Process;

import com.yixia.girl.VideoApplication;

public class DataInitThread extends Thread {
    final VideoApplication application;

    public DataInitThread(VideoApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            VideoApplication.getUserInfo();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}

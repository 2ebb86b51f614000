/*
 * Checks under Robolectric that an exception escaping a background thread after launch gets
 * reported. The test crashes a thread, runs the error-report service, then polls the fake backend,
 * the error folder and the service's own stop.
 */
package com.yixia.girl.service;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: an uncaught exception goes through the app's crash handler to ErrorReportService: written to the error folder, uploaded, removed. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportServiceTest extends WithBackend {

    @Test
    public void anUncaughtExceptionIsWrittenToTheErrorFolderAndUploaded() throws Exception {
        Screens.launch();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("播放器崩溃");
        });
        crash.start();
        // Joining returns only after the dying thread has run its uncaught-exception handler, so
        // the crash file exists before the service starts.
        crash.join();
        ErrorReportService service = Screens.runService(ErrorReportService.class);

        assertTrue(waitFor(() -> backend.statLogs.toString().contains("Android_Error_Log")));
        assertTrue(backend.statLogs.toString().contains("IllegalStateException: 播放器崩溃"));
        // An empty error folder after the upload shows the file was also removed, not only sent.
        assertTrue(waitFor(() -> VideoApplication.getErrorDir().listFiles().length == 0));
        assertTrue(waitFor(() -> shadowOf(service).isStoppedBySelf()));
    }
}

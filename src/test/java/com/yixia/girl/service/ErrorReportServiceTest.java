package com.yixia.girl.service;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrashHandler;

/** J36: a crash report (the intent CrashHandler sends) is written to the error folder, uploaded and removed. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportServiceTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void aCrashIsUploadedAsAnErrorLog() {
        String trace = CrashHandler.stackTraceToString(new IllegalStateException("播放器崩溃"));
        Intent report = new Intent(VideoApplication.getInstance(), ErrorReportService.class).putExtra("errorText", trace);
        Robolectric.buildService(ErrorReportService.class, report).create().startCommand(0, 1);

        assertTrue(waitFor(() -> backend.statLogs.toString().contains("Android_Error_Log")));
        assertTrue(backend.statLogs.toString().contains("IllegalStateException: 播放器崩溃"));
        File errors = VideoApplication.getErrorDir();
        assertTrue(waitFor(() -> errors.listFiles().length == 0));
    }
}

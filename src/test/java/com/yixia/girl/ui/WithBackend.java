package com.yixia.girl.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.service.MessageService;
import com.yixia.upload.service.UploaderService;

import org.junit.After;
import org.junit.Before;

/** The job tests' frame: each test runs against a fresh stand-in backend (backend), started before and stopped after it. */
public abstract class WithBackend {

    protected StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    /**
     * Runs the message service and passes only once the service has stopped itself, so one whole
     * poll has finished.
     */
    protected void pollMessages() {
        MessageService service = Screens.runService(MessageService.class);
        assertTrue(Screens.waitFor(() -> shadowOf(service).isStoppedBySelf()));
    }

    /**
     * Waits until the backend has received at least modifyCalls requests to video/modify.json,
     * then destroys the service by hand.
     */
    protected void uploadEnds(UploaderService service, int modifyCalls) {
        assertTrue(Screens.waitFor(() -> backend.requestCount("video/modify.json") >= modifyCalls));
        service.onDestroy();
    }
}

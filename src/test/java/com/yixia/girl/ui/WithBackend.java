package com.yixia.girl.ui;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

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
}

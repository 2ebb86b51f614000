// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.background.NBSApplicationStateMonitor, not served by any registry).
// The agent counts started/stopped screens to tell foreground from background for its reports; nothing is reported here.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static NBSApplicationStateMonitor instance;

    public static synchronized NBSApplicationStateMonitor getInstance() {
        if (instance == null) {
            instance = new NBSApplicationStateMonitor();
        }
        return instance;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}

// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSEventTrace, not served by any registry).
// The agent only records UI events for tracing; without it nothing is recorded.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}

// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation, not served by any registry).
// Starts the task as the agent does, without the tracing.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}

// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation, not served by any registry).
// Serializes with Gson as the agent does, without the timing.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}

// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation, not served by any registry).
// Hands on to org.json as the agent does, without the timing.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}

// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSInstrumentation, not served by any registry).
// Hands the connection / request on unchanged, as the agent does, without the network metrics.
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException, ClientProtocolException {
        return client.execute(request);
    }
}

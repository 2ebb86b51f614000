/*
 * Start helper for the stand-in backend (not part of the app): starts StandInBackend on 127.0.0.1, points the
 * app's setting ApiConstants.apiUrl at it and routes the hosts the code names literally to it through the JVM
 * proxy properties: http straight to it, https through StandInTls (a CONNECT proxy with a self-signed certificate
 * the default HttpsURLConnection socket factory is set to trust). Call start() inside the Robolectric run before the app's screens load;
 * main() runs the backend alone until stdin closes.
 */
package com.yixia.girl.backend;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import unnamed.ApiConstants;

public class StartMain {

    private static StandInBackend backend;
    private static String originalApiUrl;
    private static StandInTls tls;
    private static SSLSocketFactory originalFactory;

    public static synchronized StandInBackend start() throws IOException {
        if (backend == null) {
            backend = new StandInBackend().start();
            originalApiUrl = ApiConstants.apiUrl;
            ApiConstants.apiUrl = backend.apiUrl();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            tls = new StandInTls(backend.port()).start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tls.port()));
            originalFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory(StandInTls.clientFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return backend;
    }

    public static synchronized StandInBackend backend() {
        return backend;
    }

    public static synchronized void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
            ApiConstants.apiUrl = originalApiUrl;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            tls.stop();
            tls = null;
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(originalFactory);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInBackend server = start();
        System.out.println("stand-in backend: " + server.url() + "  api: " + server.apiUrl());
        while (System.in.read() >= 0) {
        }
        stop();
    }
}

/*
 * Collects request headers in two maps and copies them onto an HttpURLConnection. applyTo merges
 * both maps into a new one, extra headers after the base ones, so on a name clash the extra value
 * wins.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, String> extraHeaders = new HashMap<String, String>();

    void putHeader(String name, String value) {
        headers.put(name, value);
    }

    void clearHeaders() {
        headers = new HashMap<String, String>();
    }

    void clearExtraHeaders() {
        extraHeaders = new HashMap<String, String>();
    }

    void applyTo(HttpURLConnection connection) throws UnsupportedEncodingException {
        Map<String, String> headersToApply = new HashMap<String, String>();
        headersToApply.putAll(headers);
        headersToApply.putAll(extraHeaders);
        for (String name : headersToApply.keySet()) {
            String originalValue = headersToApply.get(name);
            // Values must be non-null, because getBytes on null throws; the UTF-8 round trip gives
            // back the same text for well-formed strings.
            String value = new String(originalValue.getBytes("UTF-8"), "UTF-8");
            connection.setRequestProperty(name, value);
        }
    }

}

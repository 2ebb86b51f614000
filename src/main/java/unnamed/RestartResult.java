/*
 * Reads restart, uploadId, url and host from a successful response (HTTP 200, errorCode 0) and
 * keeps the caller's sessionKey alongside them.
 */
package unnamed;

import java.util.HashMap;

public class RestartResult extends UploadResponse {
    public int restart;
    public String host;
    public String uploadId;
    public String url2;
    public String sessionKey;

    public RestartResult(HttpRequest2 request, String url, String method,
                         long startTime, HashMap<String, Object> params, String sessionKey) {

        super(request, url, method, startTime, params);

        if (json != null && httpCode == 200 && errorCode == 0) {
            restart = json.optInt("restart");
            uploadId = json.optString("uploadId");
            url2 = json.optString("url");
            host = json.optString("host");
        }

        // Set outside the success check, so sessionKey is kept even when the response failed and
        // the other fields are defaults.
        this.sessionKey = sessionKey;
    }
}

/*
 * Captures one HTTP exchange with the upload API: body, content length, status code, the caller's
 * params as a query string and a remote IP. For a 200 response with a body, it also keeps the
 * parsed JSON and its error_code/error or status/msg fields. Subclasses call the full constructor
 * and then read their own fields from json. Failures while reading the response or resolving the
 * host do not throw; they are appended to errorDetail, which buildStats adds to the log entry's
 * detail.
 */
package unnamed;

import android.util.Log;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求结果对象,处理网络异常和http异常和读取返回内容
 */
public class UploadResponse {

    public String url;

    public String method;

    public String queryString;

    public String error;

    public String message;


    public int status;

    /**
     * Starts at 0, so a 200 response without error_code, or with a body that fails to parse,
     * counts as success in isSuccess.
     */
    public int errorCode = 0;

    public int httpCode;

    public String responseBody;

    public String remoteIp;

    /**
     * Null unless the status was 200 and the body parsed as JSON; subclasses test it before
     * reading.
     */
    protected JSONObject json;

    public int contentLength;

    public long startTime;

    private String errorDetail;

    public UploadResponse() {
    }

    public UploadResponse(HttpRequest2 request, String url, String method,
                          long startTime, HashMap<String, Object> params) {

        errorDetail = "";

        try {
            // If any of these reads throws, the later ones are skipped, httpCode stays 0 and the
            // message is kept as "&httpError=..." in errorDetail.
            responseBody = request.getBody();
            Log.e("MM", "httpBody=" + responseBody);
            contentLength = request.getResponse().getContentLength();
            httpCode = request.getStatusCode();
            Log.d("UploadResult", "&&:httpBody = " + responseBody + " httpCode =" + httpCode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UploadResult", "UploadResult", e);
            if (e != null) {
                errorDetail = "&httpError=" + e.getMessage();
            }
        }

        this.startTime = startTime;

        this.url = url;

        this.method = method;


        try {
            // A non-null AppConfig.getSourceId() is used as remoteIp instead of a DNS lookup of
            // the URL's host. A failure here appends "&requestIP=..." after any earlier error
            // text.
            if (AppConfig.getSourceId() != null) {
                remoteIp = AppConfig.getSourceId();
            } else {
                remoteIp = InetAddress.getByName(new URL(url)
                        .getHost()).getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UploadResult", "UploadResult", e);
            if (e != null) {
                errorDetail = errorDetail + "&requestIP=" + e.getMessage();
            }
        }

        buildQuery(params);

        if (httpCode == 200 && StringUtils.isNotEmpty(responseBody)) {
            try {
                json = new JSONObject(responseBody);

                // A body with error_code fills errorCode and error; otherwise status and msg are
                // read and errorCode stays 0.
                if (json.has("error_code")) {
                    errorCode = json.optInt("error_code");
                    error = json.optString("error");

                } else {
                    status = json.optInt("status");
                    message = json.optString("msg");
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("UploadResult", "UploadResult", e);
            }
        }
    }

    /**
     * Reads no response at all; UploadResult uses it and supplies the body later through
     * parseResponse.
     */
    public UploadResponse(String url, String method, long startTime) {

        errorDetail = "";

        this.url = url;

        this.startTime = startTime;

        this.method = method;


        try {
            if (AppConfig.getSourceId() != null) {
                remoteIp = AppConfig.getSourceId();
            } else {
                remoteIp = InetAddress.getByName(new URL(url)
                        .getHost()).getHostAddress();
            }
        } catch (Exception e) {
            Log.e("UploadResult", "UploadResult", e);
            if (e != null) {
                errorDetail = "&requestIP=" + e.getMessage();
            }
        }
    }

    /**
     * Joins params as key=value pairs separated by "&", e.g. {a=1, b=2} gives "a=1&b=2" or
     * "b=2&a=1" in HashMap iteration order. Null or empty params give "".
     */
    public <T> void buildQuery(HashMap<String, T> params) {
        if (params != null && params.size() > 0) {
            StringBuffer queryBuf = new StringBuffer();
            for (String key : params.keySet()) {
                queryBuf.append("&");
                queryBuf.append(key);
                queryBuf.append("=");
                queryBuf.append(params.get(key));
            }

            // Drops the "&" added before the first pair.
            queryString = queryBuf.substring(1);
        } else {
            queryString = "";
        }
    }

    public boolean isSuccess() {
        if (httpCode == 200 && errorCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only error code 26910 asks for a retry.
     */
    public boolean shouldRetry() {
        if (errorCode == 26910) {
            return true;
        }
        return false;
    }

    public FileLogger.LogEntry buildStats() {
        FileLogger.LogEntry stats = new FileLogger.LogEntry();
        stats.action = remoteIp;

        stats.category = method + " " + url;

        stats.statusCode = httpCode;

        stats.extra = responseBody;

        stats.startTime = startTime;

        // endTime is taken when buildStats is called, so duration runs from startTime up to this
        // call.
        stats.endTime = System.currentTimeMillis();

        stats.duration = stats.endTime - stats.startTime;

        if (StringUtils.isNotEmpty(errorDetail)) {
            // For example, queryString "a=1" with a failed host lookup gives "a=1&requestIP=...".
            stats.detail = queryString + errorDetail;
        } else {
            stats.detail = queryString;
        }

        stats.bytesReceived = contentLength;

        return stats;
    }
}

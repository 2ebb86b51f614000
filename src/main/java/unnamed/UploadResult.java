/*
 * Result of a part upload whose body is supplied afterwards through parseResponse. When the body
 * has a "ret" field, that field decides success and retry. Otherwise success rests on a 200 status
 * and a non-empty etag, and retry rests on the status code. buildStats adds the etag to the logged
 * detail.
 */
package unnamed;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult extends UploadResponse {

    public String etag;

    private boolean retValue;
    private boolean hasRet;

    public UploadResult(String url, String method, long startTime) {
        super(url, method, startTime);
    }

    public void parseResponse(String httpBody) {
        this.responseBody = httpBody;

        try {

            if (StringUtils.isNotEmpty(this.responseBody)) {
                // Unlike the base constructor, parsing here does not depend on httpCode; it needs
                // only a non-empty body.
                json = NBSJSONObjectInstrumentation.init(this.responseBody);
                if (json != null) {
                    if (json.has("error_code")) {
                        errorCode = json.optInt("error_code");
                        error = json.optString("error");
                    } else {
                        status = json.optInt("status");
                        message = json.optString("msg");

                    }

                    // When present, ret overrides the etag logic in isSuccess, isEtagMatch and
                    // shouldRetry. A nested error object's message also replaces the error string
                    // read above.
                    if (json.has("ret")) {
                        hasRet = true;
                        retValue = json.optBoolean("ret");
                        if (json.has("error")) {
                            JSONObject statusObj = json.optJSONObject("error");
                            if (statusObj != null) {
                                error = statusObj.optString("message");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("UploadResult", "UploadResult", e);
        }
    }

    @Override
    public boolean isSuccess() {
        if (httpCode == 200) {
            if (hasRet) {
                return retValue;
            } else {
                // Without ret, a 200 counts as success only if etag is non-empty.
                return !StringUtils.isEmpty(etag);
            }
        }
        return false;
    }

    public boolean isEtagMatch(String tag) {
        if (httpCode == 200) {
            if (hasRet) {
                return retValue;
            } else {
                // Both tags must be non-empty, e.g. tag "abc" against etag "abc" matches, while an
                // empty tag never does.
                if (StringUtils.isNotEmpty(tag)
                        && StringUtils.isNotEmpty(etag)) {
                    return tag.equals(etag);
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldRetry() {
        // With ret, the retry answer is ret itself. Without it, 408 retries, any other 4xx does
        // not, and every other status, including 0 and 5xx, retries.
        if (hasRet) {
            return retValue;
        } else {
            if (httpCode == 408) {
                return true;
            } else if (httpCode >= 400 && httpCode < 500) {
                return false;
            }
        }
        return true;
    }

    @Override
    public FileLogger.LogEntry buildStats() {
        FileLogger.LogEntry stats = super.buildStats();

        if (stats != null) {
            if (stats.detail != null) {
                String detail = stats.detail;
                // When etag is null, this appends "&etag=null".
                stats.detail = detail + "&etag=" + etag;
            }
        }

        return stats;
    }
}

/*
 * Holds an upload session returned by the server: storage id, server, create and expire times,
 * upload id, chunk size, base storage, and the token and key for both media and image uploads. The
 * five-argument constructor parses the full session. The four-argument one sends no query params
 * and refreshes only the ids, times, tokens and keys, leaving uploadId and chunkSize at null and
 * 0. Both fill fields only when the HTTP status is 200 and errorCode is 0.
 */
package unnamed;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

public class UploadIdResult extends UploadResponse {
    public String baseStorage;
    public String mediaToken;
    public String imageToken;
    public String storageId;
    public String server;
    public long createTime;
    public long expireTime;
    /**
     * 上传标识
     */
    public String uploadId;
    /**
     * 切片大小
     */
    public int chunkSize;
    public String imageKey;
    public String mediaKey;

    /**
     * Reads no response and leaves every field at its default.
     */
    public UploadIdResult() {
    }

    public UploadIdResult(HttpRequest2 request, String url, String method,
                          long startTime, HashMap<String, Object> params) {
        super(request, url, method, startTime, params);

        if (json != null && httpCode == 200 && errorCode == 0) {
            Log.e("[vidapp]UploadIdResult", "create:" + NBSJSONObjectInstrumentation.toString(json));
            storageId = json.optString("scid");
            server = json.optString("server");
            createTime = json.optLong("createTime");
            expireTime = json.optLong("expireTime");
            uploadId = json.optString("uploadId");
            baseStorage = json.optString("base_storage");
            chunkSize = json.optInt("chunkSize");
            mediaToken = json.optString("media_token");
            imageToken = json.optString("image_token");
            imageKey = json.optString("image_key");
            mediaKey = json.optString("media_key");
        }

        // These logs run whether or not parsing succeeded, so a failed response logs null values.
        Log.e("[vidapp]UploadIdResult", "base_storage = " + baseStorage);
        Log.e("[vidapp]UploadIdResult", "mediaToken = " + mediaToken);
        Log.e("[vidapp]UploadIdResult", "imageToken = " + imageToken);
    }

    public UploadIdResult(HttpRequest2 request, String url, String method,
                          long startTime) {
        // Passing null params makes buildQuery leave queryString empty.
        super(request, url, method, startTime, null);

        Log.e("UploadIdResult", "oken401过期更新七牛上传token<图片和视频>");

        if (json != null && httpCode == 200 && errorCode == 0) {
            Log.e("[vidapp]UploadIdResult", "create:" + NBSJSONObjectInstrumentation.toString(json));
            storageId = json.optString("scid");
            server = json.optString("server");
            createTime = json.optLong("createTime");
            expireTime = json.optLong("expireTime");
            mediaToken = json.optString("media_token");
            imageToken = json.optString("image_token");
            imageKey = json.optString("image_key");
            mediaKey = json.optString("media_key");
        }

    }

    public int getChunkSize() {
        // Values up to 1024 fall back to 131072 (128 KiB): chunkSize 0 or 1024 gives 131072, while
        // 2048 is returned as it is.
        return chunkSize > 1024 ? chunkSize : 1024 * 128;
    }
}

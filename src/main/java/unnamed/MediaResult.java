/*
 * On a successful response (HTTP 200, errorCode 0), reads the image URL, media URL and storage id
 * from the "img", "media_url" and "scid" keys; otherwise all three stay null.
 */
package unnamed;

import java.util.HashMap;

/**
 * 多媒体
 */
public class MediaResult extends UploadResponse {
    public String imageUrl;
    public String mediaUrl;
    public String storageId;

    public MediaResult(HttpRequest2 request, String url, String method,
                       long startTime, HashMap<String, Object> params) {

        super(request, url, method, startTime, params);

        if (json != null && httpCode == 200 && errorCode == 0) {
            // optString returns an empty string for a missing key, so after a success these fields
            // are not null.
            imageUrl = json.optString("img");
            mediaUrl = json.optString("media_url");
            storageId = json.optString("scid");
        }

    }
}

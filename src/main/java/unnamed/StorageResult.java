/*
 * Reads the storage id from "scid" on a successful response and widens the success test.
 */
package unnamed;

import java.util.HashMap;

public class StorageResult extends UploadResponse {

    public String storageId;

    public StorageResult(HttpRequest2 request, String url, String method,
                         long startTime, HashMap<String, Object> params) {

        super(request, url, method, startTime, params);

        if (json != null && httpCode == 200 && errorCode == 0) {
            storageId = json.optString("scid");
        }
    }

    @Override
    public boolean isSuccess() {
        // Error code 26904 also counts as success, but storageId is read only when errorCode is 0,
        // so in that case it stays null.
        return httpCode == 200 && (errorCode == 0 || errorCode == 26904);
    }
}

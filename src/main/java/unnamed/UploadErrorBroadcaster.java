/*
 * Handles an upload error for one file. It marks the file's provider row with a failure status,
 * broadcasts the error with the file's path and key, and then cancels that file's task. whereArgs
 * must fit the "_data=?" selection, which has one placeholder.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

/**
 * Listener for upload errors.
 */
public class UploadErrorBroadcaster implements BaseS3Client.ProgressCallback {
    final UploaderService service;
    private final String path;
    private final String key;
    private final String[] whereArgs;

    public UploadErrorBroadcaster(UploaderService service, String path, String key, String[] whereArgs) {
        this.service = service;
        this.path = path;
        this.key = key;
        this.whereArgs = whereArgs;
    }

    @Override
    public boolean onProgress(int error, long request) {
        Log.e("UploaderService", "Uploader onError: " + error + ", " + request + ", " + path);
        Intent i = new Intent("com.yixia.vcamera.upload.broadcast");
        i
                .putExtra("ext", request);
        i
                .putExtra("type", error);
        i.putExtra("path", path);
        i.putExtra("key", key);
        ContentValues updateValues = new ContentValues();
        // Error -203 sets status 2 and every other code sets status 3; the same status goes into
        // both the row and the intent.
        switch (error) {
            case -203:
                updateValues.put("status", 2);
                i.putExtra("status", 2);
                break;
            default:
                Log.e("mediaupload", "errorListener  status =3");
                updateValues.put("status", 3);
                i.putExtra("status", 3);
                break;
        }
        // Clears the upload_faild_show_dialog column for every error.
        updateValues.put("upload_faild_show_dialog", 0);
        // The resolver and the task manager are each null-checked, so a missing one skips only its
        // own step; the broadcast is still sent.
        if (UploaderService.getResolver(service) != null) {
            UploaderService.getResolver(service).update(UploaderProvider.contentUri, updateValues, "_data=?", whereArgs);
        }
        service.sendBroadcast(i);
        if (UploaderService.getTaskManager(service) != null) {
            UploaderService.getTaskManager(service).cancelTask(path);
        }

        // Always returns true, whatever the error code.
        return true;
    }
}

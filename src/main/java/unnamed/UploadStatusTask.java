/*
 * For an upload scid, looks up the modified upload record in the uploader content provider. It
 * copies the record's target status into its upload status and sets the completion-dialog flag. It
 * then broadcasts the record's file path with type 105 and status 0. A missing input, resolver or
 * matching row returns null, and then no broadcast is sent.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.yixia.upload.provider.UploaderProvider;

public class UploadStatusTask extends AsyncTask<String, Void, String> {
    final Activity context;

    public UploadStatusTask(Activity context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        if (context == null || params == null || params.length == 0 || StringUtils.isEmpty(params[0])) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }
        String path = null;
        // Columns are read by index: 0 is _data (the path) and 1 is the target status.
        Cursor cursor = resolver.query(UploaderProvider.contentUri, new String[] { "_data", "col_upload_target_status" },
                "upload_scid=? AND ismodify=1", new String[] { params[0] }, null);
        if (cursor != null) {
            // Only the first matching row is read, but the update applies to every row with that
            // scid, not only those with ismodify=1.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
                ContentValues values = new ContentValues();
                values.put("col_upload_status", cursor.getInt(1));
                values.put("upload_complate_show_dialog", 1);
                resolver.update(UploaderProvider.contentUri, values, "upload_scid=?", new String[] { params[0] });
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null && context != null) {
            Intent intent = new Intent("com.yixia.vcamera.upload.broadcast");
            intent.putExtra("type", 105);
            intent.putExtra("path", path);
            intent.putExtra("status", 0);
            context.sendBroadcast(intent);
        }
    }
}

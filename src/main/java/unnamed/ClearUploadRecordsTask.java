/*
 * Cleans up upload bookkeeping on a background thread by querying the uploader content provider
 * for finished or cancelled records. Rows whose target status is 3 are handed, by video path, to
 * uploadService.remove. Other matched rows whose dialog flag is 1 have their provider row and
 * thumbnail file deleted.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.yixia.upload.provider.UploaderProvider;

/**
 * 清除上传记录任务
 */
final class ClearUploadRecordsTask extends AsyncTaskBase<Void, Void, Void> {

    final Context context;

    final JsonHelper uploadService;

    ClearUploadRecordsTask(final Context context, JsonHelper uploadService) {
        this.context = context;
        this.uploadService = uploadService;
    }

    @Override
    public Void doInBackground(Void... params) {

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // The selection matches rows with status 0 whose upload status has reached its target,
            // plus every row whose target status is 3.
            Cursor cursor = contentResolver.query(
                    UploaderProvider.contentUri,
                    null,
                    "(status = 0 AND col_upload_status = col_upload_target_status) OR (col_upload_target_status=3)",
                    null, null);
            Logger.debug("appupload", "[UploaderHelper]clearUploaderFinishRecord..."
                    + cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                int videoTargetStauts = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
                // The column value 1 is read as true; any other value is read as false.
                boolean mShowDialog = cursor.getInt(cursor.getColumnIndex("upload_complate_show_dialog")) == 1;
                final String videoPath = cursor.getString(cursor.getColumnIndex("_data"));
                String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                if (videoTargetStauts == 3) {
                    Logger.debug("appupload", "标记要删除的 videoTargetStauts=" + videoTargetStauts);

                    if (uploadService != null) {
                        Logger.debug("appupload", "service.remove");
                        // Nothing is removed when uploadService is null; the record is simply
                        // skipped.
                        uploadService.remove(context, videoPath);
                    }
                } else {
                    // Finished rows whose flag is not 1 are left in place.
                    if (mShowDialog) {
                        if (contentResolver != null) {
                            // Each row is deleted by appending its _id to the content URI.
                            contentResolver.delete(
                                    ContentUris.withAppendedId(
                                            UploaderProvider.contentUri, id), null, null);
                        }
                        FileUtils.deleteFile(thumb);
                    }
                }
            }
            // The cursor is closed only after the loop ends, so an exception inside the loop skips
            // the close.
            cursor.close();
        }
        return null;
    }
}

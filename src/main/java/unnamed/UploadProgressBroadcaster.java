/*
 * Turns upload events for one file into broadcasts and provider updates. Each event builds an
 * intent carrying the event type, path, key, extra value and current task count. It then adds a
 * status and other extras by event code and sends the intent, except for event 104. Last, it
 * writes any collected column values to the row matching whereArgs. On completion it also removes
 * the file's task.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

public class UploadProgressBroadcaster implements BaseS3Client.TransferCallback {
    final UploaderService service;
    private final String filePath;
    private final String key;
    private final String[] whereArgs;

    public UploadProgressBroadcaster(UploaderService service, String filePath, String key, String[] whereArgs) {
        this.service = service;
        this.filePath = filePath;
        this.key = key;
        this.whereArgs = whereArgs;
    }

    @Override
    public boolean onEvent(int evt, long extra, Object extraObj, Object extraObj2) {
        ContentValues updateValues = new ContentValues();
        Intent i = new Intent("com.yixia.vcamera.upload.broadcast");
        i.putExtra("type", evt);
        i.putExtra("path", filePath);
        i.putExtra("ext", extra);
        i.putExtra("key", key);
        // The size extra is the task count at the moment of the event, taken before event 103
        // removes this file's task.
        i.putExtra("size", UploaderService.TaskManager.getTasks(UploaderService.getTaskManager(service)).size());
        switch (evt) {
            case 100:
                i.putExtra("status", 1);
                break;

            // 101 carries a percent in extra; it is both stored in the percent column and
            // broadcast.
            case 101:
                updateValues.put("status", 1);
                updateValues.put("percent", (int) extra);
                i.putExtra("status", 1);
                break;
            // 102 carries an upload rate, which is stored in upload_rate and also sent as an int
            // extra.
            case 102:
                updateValues.put("status", 1);
                updateValues.put("upload_rate", (int) extra);
                i.putExtra("upload_rate", (int)extra);
                i.putExtra("status", 1);
                break;
            case 103:
                Log.e("MM", "INF_COMPLETE");
                // Recursing with event 101 and value 100 records 100 percent first and sends its
                // own broadcast and row update, so a completion produces two broadcasts, the
                // percent one first.
                onEvent(101, 100L, null, null);
                Log.e("MM", "INF_COMPLETE 111");
                updateValues.put("status", 0);
                Log.e("MM", "INF_COMPLETE 222");
                i.putExtra("status", 0);
                Log.e("MM", "INF_COMPLETE 333");
                // extraObj and extraObj2 are sent as strings: the thumbnail and the media URL.
                if (extraObj != null) {
                    Log.e("MM", "INF_COMPLETE 444");
                    i.putExtra("upload_thumb", extraObj.toString());
                    Log.e("MM", "INF_COMPLETE 555");
                    i.putExtra("media_url", extraObj2.toString());
                    Log.e("MM", "INF_COMPLETE 666");
                }
                Log.e("MM", "INF_COMPLETE 777");
                if (UploaderService.getTaskManager(service) != null) {
                    Log.e("MM", "INF_COMPLETE 888");
                    UploaderService.getTaskManager(service).removeTask(filePath);
                }
                break;
            // 104 sets a status in the intent, but the check below skips its broadcast, so only
            // the row update runs, with no column values.
            case 104:
                i.putExtra("status", 1);
                break;
            // Events with no case of their own still broadcast but leave updateValues empty; 107
            // differs only by adding an upload_number extra of 0.
            case 107:
                i.putExtra("upload_number", 0);
                break;
        }
        if (evt != 104) {
            service.sendBroadcast(i);
        }
        // The row update runs after the broadcast and for every event, even when updateValues is
        // empty.
        if (UploaderService.getResolver(service) != null) {
            UploaderService.getResolver(service).update(UploaderProvider.contentUri, updateValues, "_data=?", whereArgs);
        }
        // Always returns true.
        return true;
    }

}

/*
 * Extracts evenly spaced frames from a video for the cover screen. doInBackground reads the path
 * and frame count from the activity and publishes each frame as MediaMetadataRetriever returns it.
 * onProgressUpdate adds each frame to the activity's list and views, and onPostExecute clears the
 * loading state and seeks to the first frame. The activity is held weakly, and each callback
 * returns early once it is gone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.yixia.girl.ui.record.VideoCoverActivity;

import java.lang.ref.WeakReference;

public class FrameExtractionTask extends AsyncTask<Void, Bitmap, Boolean> {

    /**
     * The weak reference stops a running task from keeping a closed activity in memory.
     */
    private final WeakReference<VideoCoverActivity> activityRef;

    public FrameExtractionTask(VideoCoverActivity activity) {
        this.activityRef = new WeakReference<VideoCoverActivity>(activity);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        VideoCoverActivity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        String path = VideoCoverActivity.getVideoPath(activity);
        int count = VideoCoverActivity.getFrameCount(activity);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration metadata is in milliseconds, while getFrameAtTime takes microseconds,
            // hence the factor of 1000.
            long duration = DensityUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            for (int i = 0; i < count && !isCancelled(); i++) {
                // Frame i sits at i/count of the duration. For 10 seconds and count 5 the times
                // are 0, 2, 4, 6 and 8 seconds, so the last frame never reaches the very end. A
                // single frame is taken at 0.
                long time = count > 1 ? duration * i / count : 0;
                Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    publishProgress(frame);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        } finally {
            // Released in finally so the retriever is freed after success, failure or
            // cancellation.
            release(retriever);
        }
    }

    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onProgressUpdate(Bitmap... frames) {
        VideoCoverActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (Bitmap frame : frames) {
            VideoCoverActivity.getFrames(activity).add(frame);
            VideoCoverActivity.setCurrentBitmap(activity, frame);
            VideoCoverActivity.addFrameTo(activity, frame);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        VideoCoverActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VideoCoverActivity.setFrameLoading(activity, false);
        // Seeks only when at least one frame arrived, so an empty result leaves the selection as
        // it was.
        if (VideoCoverActivity.getFrames(activity).size() > 0) {
            VideoCoverActivity.seekTo(activity, 0);
        }
    }
}

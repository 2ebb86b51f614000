/*
 * Loads recommended themes for channels 28 and 45 into the activity's two upload slots in the
 * background, then builds the music tip once loading is done.
 */
package unnamed;

import com.yixia.girl.ui.UploadActivity;

public class VideoLoadTask extends BaseAsyncTask<Void, Void, Void> {
    final UploadActivity activity;

    public VideoLoadTask(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg) {

        // Slots are chosen by each returned item's channelId, not by the requested id: 28 goes to
        // slot 0 and 45 to slot 1. A null item or any other id leaves the slots unchanged.
        int[] channelIds = { 28, 45 };
        int size = channelIds.length;
        MusicItem item;

        for (int i = 0; i < size; i++) {
            item = UserRelationApi.getRecommendTheme(channelIds[i]);
            if (item != null && item.channelId == 28) {
                UploadActivity.getUploadSlots(activity)[0] = item;
            } else if (item != null && item.channelId == 45) {
                UploadActivity.getUploadSlots(activity)[1] = item;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        activity.initMusicTip();
        ensureUploadSlots();
    }

    private void ensureUploadSlots() {
        try {
            UploadActivity.getUploadSlots(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

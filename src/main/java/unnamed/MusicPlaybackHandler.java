/*
 * Main-thread handler for music preview playback. Message 0 refreshes the progress shown for the
 * playing page. Message 1 starts the player and schedules the progress runnable 100 ms later, and
 * that runnable then keeps sending message 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.FragmentNewOnlineMusic;
import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;

public class MusicPlaybackHandler  extends Handler {
    final VideoPreviewMusicActivity2 activity;

    public MusicPlaybackHandler(VideoPreviewMusicActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.player != null && activity.player.isPlaying()) {
                    int position = activity.player.getCurrentPosition();
                    activity.duration = activity.player.getDuration();
                    // The duration is read fresh on each tick and stored on the activity. A value
                    // of zero or below skips the progress update.
                    if (activity.duration > 0) {
                        int now = VideoPreviewMusicActivity2.getViewPager(activity).getCurrentItem();
                        // Progress goes only to the playing page's fragment, and only while that
                        // page is the one shown. A page the user has swiped away from keeps its
                        // last progress.
                        if ((VideoPreviewMusicActivity2.getPlayingPage(activity) == now)) {
                            ((FragmentNewOnlineMusic) VideoPreviewMusicActivity2.getFragments(activity).get(VideoPreviewMusicActivity2.getPlayingPage(activity))).updateProgress(VideoPreviewMusicActivity2.getCurrentMusic(activity), position, activity.duration, VideoPreviewMusicActivity2.getPlayKey(activity));
                        }
                    }
                }
                break;
            case 1:
                if (activity.player != null) {
                    activity.player.start();
                    activity.progressHandler.postDelayed(activity.progressRunnable, 100);
                }
                break;
            default:
        }
    }
}

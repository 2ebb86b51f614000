/*
 * Main-thread handler that drives playback for the music group activity. Message 0 reads the
 * position and duration of the activity's player and, when the pager is showing the page whose
 * music is playing, passes them to that page's fragment so it can draw progress. Message 1 starts
 * the player and schedules the activity's progress runnable 100 ms later. Any other what value is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.xkx.FragmentGroupOnlineMusic;
import com.yixia.girl.ui.record.xkx.FragmentNotGroupOnlineMusic;
import com.yixia.girl.ui.record.xkx.MusicGroupXKXActivity;

public class MusicProgressHandler extends Handler {

	final MusicGroupXKXActivity activity;

	public MusicProgressHandler(MusicGroupXKXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// Skipped when there is no player or it is not playing, and below when the duration is
			// 0 or less.
			if (activity.player != null && activity.player.isPlaying()) {
				int position = activity.player.getCurrentPosition();
				activity.duration = activity.player.getDuration();
				if (activity.duration > 0) {
					int pagerindex = MusicGroupXKXActivity.getVpContainer(activity).getCurrentItem();
					// Progress is drawn only when the visible page is the playing page, so other
					// pages' views are left alone.
					if (MusicGroupXKXActivity.getPlayingPage(activity) == pagerindex) {
						// An ungrouped fragment takes position and duration; a grouped one also
						// takes the group and child positions of the playing item; a fragment of
						// any other type is not updated.
						if (MusicGroupXKXActivity.getFragments(activity).get(MusicGroupXKXActivity.getPlayingPage(activity)) instanceof FragmentNotGroupOnlineMusic) {
							((FragmentNotGroupOnlineMusic) MusicGroupXKXActivity.getFragments(activity).get(MusicGroupXKXActivity.getPlayingPage(activity))).updateProgress(MusicGroupXKXActivity.getPlayingMusic(activity), position, activity.duration, MusicGroupXKXActivity.getProgressView(activity));

						} else if (MusicGroupXKXActivity.getFragments(activity).get(MusicGroupXKXActivity.getPlayingPage(activity)) instanceof FragmentGroupOnlineMusic) {
							((FragmentGroupOnlineMusic) MusicGroupXKXActivity.getFragments(activity).get(MusicGroupXKXActivity.getPlayingPage(activity))).updateProgress(MusicGroupXKXActivity.getPlayingMusic(activity), MusicGroupXKXActivity.getGroupPosition(activity), MusicGroupXKXActivity.getChildPosition(activity), position, activity.duration, MusicGroupXKXActivity.getProgressView(activity));
						}
					}
				}
			}
			break;
		case 1:
			if (activity.player != null) {
				activity.player.start();
				activity.handler.postDelayed(activity.progressRunnable, 100);
			}
			break;
		default:
			break;
		}
	}

}

/*
 * When playback ends and the view is set to loop, the player seeks to 0 and starts again;
 * otherwise the view's state is set to 5. In both cases the view's own completion listener, if
 * any, is then notified.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView1;

public class MediaViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaView1 mediaView;

    public MediaViewCompletionListener(MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaView.getisLooping()) {
            mp.seekTo(0);
            mp.start();
        } else {
            MediaView1.setState(mediaView, 5);
        }
        if (MediaView1.getCompletionListener(mediaView) != null) {
            MediaView1.getCompletionListener(mediaView).onCompletion(mp);
        }
    }
}

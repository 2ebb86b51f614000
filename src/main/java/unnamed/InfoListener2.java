/*
 * Forwards media player info events to the MediaView's own info listener when one is set and
 * returns that listener's result; with no listener set it returns false, meaning the event is not
 * handled.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class InfoListener2 implements MediaPlayer.OnInfoListener {
    final MediaView mediaView;

    public InfoListener2(MediaView view) {
        mediaView = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (MediaView.getInfoListener(mediaView) != null) {
            return MediaView.getInfoListener(mediaView).onInfo(mp, what, extra);
        }
        return false;
    }
}

/*
 * Passes info events to the media view's info listener, if one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Forwards info events to the view's info listener.
 *
 * @see android.media.MediaPlayer.OnInfoListener
 */
public class MediaViewInfoListener implements MediaPlayer.OnInfoListener {

    final MediaView1 view;

    public MediaViewInfoListener(final MediaView1 view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            default:
                break;
        }
        if (MediaView1.getInfoListener(view) != null) {
            MediaView1.getInfoListener(view).onInfo(mp, what, extra);
        }
        // Always false, so the event counts as unhandled whatever the forwarded listener does.
        return false;
    }
}

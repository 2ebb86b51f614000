/*
 * On a playback error, reports it to play stats, sets the view's state to -1 and tries to play the
 * next segment. Only if that fails does it release the view and pass the error on.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Handle video errors.
 *
 * @see android.media.MediaPlayer.OnErrorListener
 */
public class MediaViewErrorListener implements MediaPlayer.OnErrorListener {
    final MediaView1 mediaView;

    public MediaViewErrorListener(final MediaView1 view) {
        mediaView = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The stats code is the error's absolute value plus 1000, so what = -38 gives 1038.
        mediaView.new PlayStatsTask(null).startTask(Integer.valueOf(Math.abs(what) + 1000));

        MediaView1.setState(mediaView, -1);
        if (!MediaView1.playSegmentAt(mediaView, MediaView1.nextPlayIndex(mediaView))) {
            mediaView.release();
            /* If an error handler has been supplied, use it and finish. */
            if (MediaView1.getErrorListener(mediaView) != null) {
                MediaView1.getErrorListener(mediaView).onError(mp, what, extra);
            }
            // False tells MediaPlayer the error was not handled, so its completion listener is
            // called.
            return false;
        }

        // True marks the error as handled, because playback has moved on to the next segment.
        return true;
    }
}

/*
 * Ties a MediaView's playback to the lifecycle of its surface. Creation stores the holder and
 * opens the video. A size change resumes playback when a player exists, the target state is 3 and
 * the surface matches the video size. Destruction clears the holder, releases the timer and resets
 * the player.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.yixia.girl.ui.view.MediaView;

public class SurfaceCallback implements SurfaceHolder.Callback {
    final MediaView mediaView;

    public SurfaceCallback(MediaView view) {
        mediaView = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MediaView.setSurfaceHolder(mediaView, holder);
        MediaView.callOpenVideo(mediaView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        boolean sizeMatches = MediaView.getVideoWidth(mediaView) == width && MediaView.getVideoHeight(mediaView) == height;
        if (MediaView.getMediaPlayer(mediaView) != null && MediaView.getTargetState(mediaView) == 3 && sizeMatches) {
            mediaView.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MediaView.setSurfaceHolder(mediaView, null);
        mediaView.releaseTimer();
        MediaView.callResetPlayer(mediaView, true);
    }
}

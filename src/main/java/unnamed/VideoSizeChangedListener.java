/*
 * Stores the new video width and height on the TextureVideoView before forwarding the change to
 * its size listener, if one is set, so that listener can read the updated size from the view.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final TextureVideoView view;

    public VideoSizeChangedListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        TextureVideoView.setVideoWidth(this.view, width);
        TextureVideoView.setVideoHeight(this.view, height);
        if(TextureVideoView.sizeChangedListenerOf(this.view) != null) {
            TextureVideoView.sizeChangedListenerOf(this.view).onVideoSizeChanged(player, width, height);
        }

    }
}

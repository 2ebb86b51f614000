package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Plays the view's current uri when a message arrives.
 */
public class MediaViewSeekHandler extends Handler {
    final MediaView1 mediaView;

    public MediaViewSeekHandler(final MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message, whatever its what, reopens the video from the view's stored uri.
        mediaView.openVideo(MediaView1.getUri(mediaView));
    }
}

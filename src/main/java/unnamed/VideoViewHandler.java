/*
 * Handles two commands for the video view. Message what 0 pauses playback. Message what 1 seeks to
 * arg1 and repeats every arg2 milliseconds while the video plays.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.view.VideoView;

public class VideoViewHandler extends Handler {
    final VideoView videoView;

    public VideoViewHandler(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                videoView.pausePlayback();
                break;
            }
            case 1: {
                if (videoView.isPlaying()) {
                    videoView.seekTo(msg.arg1);
                    // Re-sends the same arguments to this handler. For example, arg1 1000 and arg2
                    // 3000 seek to 1000 ms every 3 s until playback stops.
                    sendMessageDelayed(VideoView.getEventHandler(videoView).obtainMessage(1, msg.arg1, msg.arg2), msg.arg2);
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}

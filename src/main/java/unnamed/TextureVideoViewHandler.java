/*
 * Routes messages for a TextureVideoView: what 0 calls handleStopMessage, and what 1 drives a
 * periodic update that passes arg1 to onPeriodicUpdate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class TextureVideoViewHandler extends Handler {
    final TextureVideoView view;

    public TextureVideoViewHandler(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                this.view.handleStopMessage();
                break;
            case 1:
                // Repeats itself every arg2 milliseconds while the video is playing.
                if(this.view.isPlaying()) {
                    this.view.onPeriodicUpdate(message.arg1);
                    // Each repost carries the same arg1 and arg2; the chain ends at the first
                    // check that finds the view not playing.
                    this.sendMessageDelayed(TextureVideoView.handlerOf(this.view).obtainMessage(1, message.arg1, message.arg2), (long)message.arg2);
                }
        }

        super.handleMessage(message);
    }
}

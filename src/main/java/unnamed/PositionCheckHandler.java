/*
 * Polls playback after a video is prepared and hides the loading overlay once the MediaView's
 * position passes 200 ms; msg.what carries the list position and msg.obj the view holder.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PositionCheckHandler extends Handler {
    final VideoController controller;

    PositionCheckHandler(VideoController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        int position = msg.what;
        VideoItemHolder views = (VideoItemHolder) msg.obj;
        if (views.mediaView.getCurrentPosition() > 200) {

            controller.hideControls();

        } else {

            // Not past 200 ms yet: a new message with the same holder and position is posted, so
            // the check repeats every 200 ms.
            Message message = new Message();
            message.obj = views;
            message.what = position;
            sendMessageDelayed(message, 200);

        }
    }
}

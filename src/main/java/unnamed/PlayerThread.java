package unnamed;

import com.yixia.girl.ui.view.MediaView;

/**
 * MediaView：播放进度线程，计时器释放前每隔一小段时间给 MediaView 的 Handler 发一条进度消息。
 */
public class PlayerThread extends Thread {
    final MediaView mediaView;

    public PlayerThread(MediaView view) {
        mediaView = view;
    }

    @Override
    public void run() {
        while (!mediaView.timerReleased) {
            if (!mediaView.paused) {
                MediaView.getMessageHandler(mediaView).sendEmptyMessage(0);
            }
            MediaView.callSleepBriefly();
        }
    }
}

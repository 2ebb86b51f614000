/*
 * Drives a SurfaceVideoView from messages. what 0 pauses it; what 1 updates progress with arg1 and
 * re-posts itself after arg2 milliseconds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.widget.SurfaceVideoView;

public class SurfaceVideoHandler extends Handler {
	final SurfaceVideoView videoView;
	public SurfaceVideoHandler(SurfaceVideoView mSurfaceVideoView) {
		this.videoView = mSurfaceVideoView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			videoView.pause();
			break;
		case 1:
			// 播放中时按 arg2 毫秒的间隔重复发送
			if (videoView.isPlaying()) {
				videoView.updateProgress(msg.arg1);
				sendMessageDelayed(SurfaceVideoView.getMessageHandler(videoView).obtainMessage(1, msg.arg1, msg.arg2), msg.arg2);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
};

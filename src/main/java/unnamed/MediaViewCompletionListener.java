package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView1;

/**
 * MediaView1：播放完成时，循环播放则从头再播，否则进入已完成状态；都会回调外部的 OnCompletionListener。
 */
public class MediaViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaView1 mediaView;

    public MediaViewCompletionListener(MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaView.getisLooping()) {
            mp.seekTo(0);
            mp.start();
        } else {
            MediaView1.setState(mediaView, 5);
        }
        if (MediaView1.getCompletionListener(mediaView) != null) {
            MediaView1.getCompletionListener(mediaView).onCompletion(mp);
        }
    }
}

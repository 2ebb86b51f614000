package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

/**
 * MediaView：为了拖动而临时开始播放的，拖动完成后恢复暂停。
 */
public class SeekCompleteListener2 implements MediaPlayer.OnSeekCompleteListener {
    final MediaView mediaView;

    public SeekCompleteListener2(MediaView view) {
        mediaView = view;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (MediaView.isPausedForSeek(mediaView)) {
            mediaView.pause();
        }
    }
}

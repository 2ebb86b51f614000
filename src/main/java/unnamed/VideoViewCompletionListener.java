package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.VideoView;

/**
 * VideoView：播放完成（不循环时）进入已完成状态，再回调外部的 OnCompletionListener。
 */
public class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    public VideoViewCompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoView.setPlayState(videoView, 5);
        VideoView.setTargetState(videoView, 5);
        if (VideoView.getCompletionListener(videoView) != null) {
            VideoView.getCompletionListener(videoView).onCompletion(mp);
        }
    }
}

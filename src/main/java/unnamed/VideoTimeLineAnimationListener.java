/*
 * Moves a VideoTimeLineView's current time along with a running animation, one update per
 * animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.yixia.girl.ui.record.view.VideoTimeLineView;

public class VideoTimeLineAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoTimeLineView timeLineView;

    public VideoTimeLineAnimationListener(VideoTimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be an Integer, as from an int animator, or the cast fails.
        int newProgress = (Integer) animator.getAnimatedValue();
        timeLineView.setCurrentTime(newProgress);
    }
}

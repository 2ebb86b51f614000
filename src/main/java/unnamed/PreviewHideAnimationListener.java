package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

public class PreviewHideAnimationListener implements Animation.AnimationListener {

    final PreviewEditViewLayout layout;

    public PreviewHideAnimationListener(PreviewEditViewLayout previewEditViewLayout) {
        layout = previewEditViewLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PreviewEditViewLayout.getPreviewView(layout).setVisibility(View.GONE);
        PreviewEditViewLayout.getPreviewView(layout).clearAnimation();
        if (PreviewEditViewLayout.getPreviewCallback(layout) != null) {
            PreviewEditViewLayout.getPreviewCallback(layout).onHidden(PreviewEditViewLayout.getPreviewId(layout));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

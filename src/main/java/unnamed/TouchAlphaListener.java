/*
 * Dims the cut-face image to 0.7 alpha while a touch is in progress and restores full opacity with
 * 1.0 when the touch ends.
 */
package unnamed;

import com.yixia.girl.ui.record.CutFaceThemeActivity;
import com.yixia.girl.ui.view.TouchImageView;

public class TouchAlphaListener implements TouchImageView.OnViewTouchListener {
    final CutFaceThemeActivity activity;

    public TouchAlphaListener(CutFaceThemeActivity cutFaceThemeActivity) {
        this.activity = cutFaceThemeActivity;
    }

    @Override
    public void onTouchEnd() {
        CutFaceThemeActivity.getImageView(this.activity).setAlpha(1.0f);
    }

    @Override
    public void onTouchStart() {
        CutFaceThemeActivity.getImageView(this.activity).setAlpha(0.7f);
    }
}

package unnamed;

import android.view.View;

import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

public class PreviewHideRunnable implements Runnable {
    final PreviewEditViewLayout layout;

    public PreviewHideRunnable(PreviewEditViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        PreviewEditViewLayout.setHintShowing(this.layout, Boolean.valueOf(false));
        PreviewEditViewLayout.setClickLocked(this.layout, Boolean.valueOf(false));
        if(PreviewEditViewLayout.viewHolderOf(this.layout).hintView.getVisibility() == View.VISIBLE) {
            PreviewEditViewLayout.viewHolderOf(this.layout).hintView.setVisibility(View.GONE);
        }

    }
}

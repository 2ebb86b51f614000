/*
 * Starts a paster sort download from its download mask. When online, it swaps the row into a
 * downloading state, then delegates to the edit view's mask type listener and logs a stats event.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.VideoPreviewEditView;
import com.yixia.girl.ui.view.CircularProgressBar;
import com.yixia.star.R;

public class PasterDownloadClickListener implements View.OnClickListener {
    final VideoPreviewEditView editView;

    public PasterDownloadClickListener(VideoPreviewEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(VideoPreviewEditView.getViewContext(editView))) {
            CustomToast.showNetworkError();
        } else {
            PasterSortInfo item = (PasterSortInfo) v.getTag();
            // Assumes the clicked view sits in a RelativeLayout holding the mask and the circular
            // progress bar, and that this layout sits inside a LinearLayout holding the status
            // text.
            ImageView downImageView = (ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.download_allmask);
            downImageView.setVisibility(View.GONE);
            // The progress bar is stored on the edit view, replacing any bar kept from an earlier
            // click.
            editView.circleProgress = (CircularProgressBar) ((RelativeLayout) v.getParent()).findViewById(R.id.circle_progress);
            editView.circleProgress.setVisibility(View.VISIBLE);
            TextView downText = (TextView) ((LinearLayout) v.getParent().getParent()).findViewById(R.id.download_text);
            downText.setText(R.string.theme_status_downloading);
            // The same clicked view is passed on, so the delegated listener sees the same tag and
            // parents.
            VideoPreviewEditView.getMaskTypeListener(editView).onClick(v);
            AdverStatsHelper.sendEventWithParam(VideoPreviewEditView.getViewContext(editView), "PasterPanel", "PasterPanel_Download", null);
        }
    }
}

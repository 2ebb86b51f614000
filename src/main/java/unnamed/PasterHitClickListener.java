/*
 * Handles a tap on a single paster. It binds the tapped item's progress, cover and tips views to
 * the edit view, delegates to the edit view's mask selected listener, then logs a per-item hit
 * event and a total hit event.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.DownloadProgressView;
import com.yixia.girl.ui.record.view.VideoPreviewEditView;
import com.yixia.star.R;

public class PasterHitClickListener implements View.OnClickListener {
    final VideoPreviewEditView editView;

    public PasterHitClickListener(VideoPreviewEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        PasterInfo item = (PasterInfo) v.getTag();
        // These views must be stored before the delegate runs, so that it acts on the tapped
        // item's views. The item's parent must be a FrameLayout, and so must its grandparent.
        editView.downloadProgressView = (DownloadProgressView) ((FrameLayout) v.getParent()).findViewById(16908301);
        editView.coverView = (ImageView) ((FrameLayout) v.getParent()).findViewById(R.id.stick_download_cover);
        editView.tipsView = (ImageView) ((FrameLayout) v.getParent().getParent()).findViewById(R.id.download_tips);
        VideoPreviewEditView.getMaskSelectedListener(editView).onClick(v);
        AdverStatsHelper.sendEventWithParam(VideoPreviewEditView.getViewContext(editView), "PasterPanel", "PasterPanel_EachHits", item.sthId);
        AdverStatsHelper.sendEventWithParam(VideoPreviewEditView.getViewContext(editView), "PasterPanel", "PasterPanel_TotalHits", null);
    }
}

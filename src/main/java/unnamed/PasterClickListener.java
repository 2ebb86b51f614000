/*
 * Handles a click on a paster item. It first points the layout's progress, cover and tips fields
 * at the views around the clicked item. It then runs the layout's mask-selected click listener and
 * logs two statistics events, one naming the item.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.DownloadProgressView;
import com.yixia.girl.ui.record.view.PreviewEditViewLayout;
import com.yixia.star.R;

public class PasterClickListener implements View.OnClickListener {

    final PreviewEditViewLayout layout;

    public PasterClickListener(PreviewEditViewLayout editViewLayout) {
        layout = editViewLayout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        PasterInfo item = (PasterInfo) v.getTag();
        // These fields are assigned before the delegated click, so they already refer to this
        // item's cell when it runs; the tips view is looked up one level higher, in the
        // grandparent.
        layout.downloadProgress = (DownloadProgressView) ((FrameLayout) v.getParent()).findViewById(android.R.id.progress);
        layout.coverView = (ImageView) ((FrameLayout) v.getParent()).findViewById(R.id.stick_download_cover);
        layout.tipsView = (ImageView) ((FrameLayout) v.getParent().getParent()).findViewById(R.id.download_tips);
        PreviewEditViewLayout.getMaskSelectedListener(layout).onClick(v);
        AdverStatsHelper.sendEventWithParam(PreviewEditViewLayout.getLayoutContext(layout), "PasterPanel_EachHits", "name", item.name);
        AdverStatsHelper.sendEvent(PreviewEditViewLayout.getLayoutContext(layout), "PasterPanel_TotalHits");
    }

}

package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.VideoPreviewEditView;

import java.util.ArrayList;

public class PasterSortClickListener implements View.OnClickListener {
    final VideoPreviewEditView editView;
    private long lastClickTime;

    public PasterSortClickListener(VideoPreviewEditView editView) {
        this.editView = editView;
        this.lastClickTime = 0L;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        VideoPreviewEditView.setCurrentSort(editView, (PasterSortInfo) v.getTag());
        editView.selectedId = v.getId();
        if (!VideoPreviewEditView.getCurrentSort(editView).category.equals("MaskFilter")) {
            VideoPreviewEditView.getCurrentSort(editView).state = 1;
            VideoPreviewEditView.markSortSelected(editView, VideoPreviewEditView.getCurrentSort(editView));
            if (VideoPreviewEditView.getSortButtons(editView).containsKey(VideoPreviewEditView.getCurrentSort(editView).key)) {
                ((Button) VideoPreviewEditView.getSortButtons(editView).get(VideoPreviewEditView.getCurrentSort(editView).key)).setVisibility(View.GONE);
            }
        }

        if (editView.pasterContainer != null) {
            editView.pasterContainer.removeAllViews();
        }

        editView.resetState();
        v.setSelected(true);

        ArrayList pasters;
        if (VideoPreviewEditView.getCurrentSort(editView).category.equals("MaskFilter")) {
            pasters = VideoPreviewEditView.getMaskFilterPasters(editView);
        } else {
            pasters = PrefsHelper.getStickList(VideoPreviewEditView.getCurrentSort(editView).category);
        }

        if (!VideoPreviewEditView.getCurrentSort(editView).category.equals("MaskFilter") && VideoPreviewEditView.getCurrentSort(editView).hitCount > 0) {
            VideoPreviewEditView.onSortHit(editView, VideoPreviewEditView.getCurrentSort(editView));
        }

        if (pasters != null) {
            for (int i = 0; i < pasters.size(); i++) {
                FrameLayout viewFrame = VideoPreviewEditView.createPasterView(editView, (PasterInfo) pasters.get(i));
                editView.pasterContainer.addView(viewFrame);
            }
        }

        AnalyticsEvents.sendEventWithParam(VideoPreviewEditView.getContext(editView), "PasterPanel", "PasterPanel_EachSortHits", VideoPreviewEditView.getCurrentSort(editView).category);
    }
}

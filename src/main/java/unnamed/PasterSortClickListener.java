/*
 * Switches the paster panel to the sort category carried in the clicked view's tag. It marks the
 * sort read, clears and refills the stick layout with that sort's pasters, and logs the sort hit.
 */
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
        VideoPreviewEditView.setCurrentTheme(editView, (PasterSortInfo) v.getTag());
        // The clicked view's id doubles as the selected position.
        editView.selectedPosition = v.getId();
        // The sort titled MaskFilter skips read tracking. Other sorts get readState 1, and their
        // entry in the sort button map, keyed by sort id, is hidden.
        if (!VideoPreviewEditView.getCurrentTheme(editView).title.equals("MaskFilter")) {
            VideoPreviewEditView.getCurrentTheme(editView).readState = 1;
            VideoPreviewEditView.markSortSelected(editView, VideoPreviewEditView.getCurrentTheme(editView));
            if (VideoPreviewEditView.getSortButtons(editView).containsKey(VideoPreviewEditView.getCurrentTheme(editView).id)) {
                ((Button) VideoPreviewEditView.getSortButtons(editView).get(VideoPreviewEditView.getCurrentTheme(editView).id)).setVisibility(View.GONE);
            }
        }

        if (editView.sticksLayout != null) {
            editView.sticksLayout.removeAllViews();
        }

        // Old paster views are removed and the state is reset before the clicked view is marked
        // selected.
        editView.resetState();
        v.setSelected(true);

        ArrayList pasters;
        // MaskFilter draws from the edit view's mask list; other sorts draw from the stick list
        // stored under their title.
        if (VideoPreviewEditView.getCurrentTheme(editView).title.equals("MaskFilter")) {
            pasters = VideoPreviewEditView.getAllMasksOf(editView);
        } else {
            pasters = PrefsHelper.getStickList(VideoPreviewEditView.getCurrentTheme(editView).title);
        }

        if (!VideoPreviewEditView.getCurrentTheme(editView).title.equals("MaskFilter") && VideoPreviewEditView.getCurrentTheme(editView).newCount > 0) {
            VideoPreviewEditView.onSortHit(editView, VideoPreviewEditView.getCurrentTheme(editView));
        }

        // A null list leaves the layout empty; otherwise one frame is added per paster, in list
        // order.
        if (pasters != null) {
            for (int i = 0; i < pasters.size(); i++) {
                FrameLayout viewFrame = VideoPreviewEditView.createMaskLayoutOf(editView, (PasterInfo) pasters.get(i));
                editView.sticksLayout.addView(viewFrame);
            }
        }

        AdverStatsHelper.sendEventWithParam(VideoPreviewEditView.getViewContext(editView), "PasterPanel", "PasterPanel_EachSortHits", VideoPreviewEditView.getCurrentTheme(editView).title);
    }
}

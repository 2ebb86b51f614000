/*
 * Click handler for one template slot: after tracing the click, it makes the slot's index the
 * project's current index, then opens the template menu for that slot and index.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.VideoMultiActivity;

public class MultiTemplateClickListener implements View.OnClickListener {
    final VideoMultiActivity activity;
    final MultiTemplate.Slot item;

    public MultiTemplateClickListener(VideoMultiActivity activity, MultiTemplate.Slot item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        VideoMultiActivity.getProject(activity).currentIndex = item.index;
        VideoMultiActivity.showTemplateMenu(activity, item, item.index);
    }
}

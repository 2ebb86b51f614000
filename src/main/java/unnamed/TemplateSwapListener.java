/*
 * Drag callback for the multi-segment editor. When one segment view is dropped on another, it
 * passes both views' segments and template indexes to exchangeTemplates, target first and source
 * second.
 */
package unnamed;

import com.yixia.girl.ui.record.VideoMultiActivity;
import com.yixia.girl.ui.record.view.MultiVideoGestureView;

public class TemplateSwapListener implements MultiVideoGestureView.DragCallback {
    final VideoMultiActivity activity;

    public TemplateSwapListener(VideoMultiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrag(MultiVideoGestureView targetView, MultiVideoGestureView fromView) {
        MultiRecordObject.Segment v1 = targetView.getVideoTemplate();
        MultiRecordObject.Segment v2 = fromView.getVideoTemplate();
        VideoMultiActivity.exchangeTemplates(activity, v1, v2, targetView.getTemplateIndex(), fromView.getTemplateIndex());
    }
}

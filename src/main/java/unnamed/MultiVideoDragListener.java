/*
 * Drag listener for a MultiVideoGestureView acting as a drop target. It switches the target's draw
 * mode while a drag is over it. On a drop, it hands the dragged view and the target to the dragged
 * view's drag callback.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

import com.yixia.girl.ui.record.view.MultiVideoGestureView;

public class MultiVideoDragListener implements View.OnDragListener {

    final MultiVideoGestureView view;

    public MultiVideoDragListener(MultiVideoGestureView multiVideoGestureView) {
        view = multiVideoGestureView;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        MultiVideoGestureView gestureView = (MultiVideoGestureView) v;
        if (gestureView != null) {
            switch (event.getAction()) {
                // Returning true here, as for every action, keeps this view receiving the rest of
                // the drag's events.
                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    MultiVideoGestureView.setDrawMode(gestureView, 5);
                    gestureView.invalidate();
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // Ending and exiting both set draw mode 0, so the mode set on entry does not
                    // remain.
                    MultiVideoGestureView.setDrawMode(gestureView, 0);
                    gestureView.invalidate();
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    MultiVideoGestureView.setDrawMode(gestureView, 0);
                    gestureView.invalidate();
                    break;

                case DragEvent.ACTION_DROP:
                    // The local state is the object supplied when the drag started, cast here to
                    // the dragged gesture view.
                    MultiVideoGestureView dragView = (MultiVideoGestureView) event.getLocalState();

                    if (dragView != null && MultiVideoGestureView.getDragCallback(dragView) != null) {
                        MultiVideoGestureView.getDragCallback(dragView).onDrag(dragView, gestureView);
                    }
                    break;

                default:
                    break;
            }
        }
        return true;
    }
}

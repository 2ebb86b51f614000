/*
 * Tracks presses on the left and right handles of a VideoSelectionView and reports when a
 * selection drag ends. The view's gesture detector gets first claim on each event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.VideoSelectionView;

public class VideoSelectionTouchListener implements View.OnTouchListener {
    final VideoSelectionView selectionView;

    public VideoSelectionTouchListener(VideoSelectionView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public boolean onTouch(View sender, MotionEvent event) {
        NBSEventTrace.onTouchEvent(sender, event);
        // On action 0, the handle that sent the event is marked pressed, both in the view's state
        // and visually.
        if (event.getAction() == 0) {
            if (sender == selectionView.getLeftHandle(selectionView)) {
                selectionView.setLeftPressed(selectionView, true);
                selectionView.getLeftHandle(selectionView).setPressed(true);
            } else if (sender == selectionView.getRightHandle(selectionView)) {
                selectionView.setRightPressed(selectionView, true);
                selectionView.getRightHandle(selectionView).setPressed(true);
            }
        }

        // Release handling runs only when no detector is set or the detector does not consume the
        // event. On action 1, the sender's handle is unpressed, both flags are cleared, and
        // onSelectionEnd is called if a listener is set.
        if (selectionView.getGestureDetector(selectionView) == null || !selectionView.getGestureDetector(selectionView).onTouchEvent(event)) {
            switch (event.getAction()) {
                case 1:
                    if (sender == selectionView.getLeftHandle(selectionView)) {
                        selectionView.getLeftHandle(selectionView).setPressed(false);
                    } else if (sender == selectionView.getRightHandle(selectionView)) {
                        selectionView.getRightHandle(selectionView).setPressed(false);
                    }

                    selectionView.setLeftPressed(selectionView, false);
                    selectionView.setRightPressed(selectionView, false);
                    if (selectionView.selectionListener != null) {
                        selectionView.selectionListener.onSelectionEnd();
                    }
            }
        }

        // Returning true for every event keeps the later events of the gesture coming to this
        // listener.
        return true;
    }
}

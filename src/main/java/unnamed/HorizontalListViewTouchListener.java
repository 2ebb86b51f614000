/*
 * Routes every touch on a HorizontalListView through the view's gesture detector, after first
 * passing the event to NBSEventTrace.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.HorizontalListView;

public class HorizontalListViewTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    public HorizontalListViewTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        NBSEventTrace.onTouchEvent(view, event);
        // The detector's result is returned directly, so the event counts as consumed only when
        // the detector handled it.
        return HorizontalListView.getGestureDetector(listView).onTouchEvent(event);
    }
}

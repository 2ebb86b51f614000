/*
 * Touch filter for the pre-record filter list. It consumes every touch event while the fragment
 * reports its load as finished and lets events pass through otherwise.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.VideoRecorderPreFilterListFragment;

public class PreFilterTouchListener implements View.OnTouchListener {
    final VideoRecorderPreFilterListFragment fragment;

    public PreFilterTouchListener(VideoRecorderPreFilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (event.getAction()) {
            // Every action, not only down and up, reaches the same return, because default falls
            // through to it.
            default:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                return fragment.isLoadFinished();
        }
    }
}

/*
 * Reports each touch to the event trace and always returns true, so the view consumes every touch
 * and no later handler receives it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentBase;

public class FragmentTouchListener2 implements View.OnTouchListener {
    final FragmentBase fragment;

    public FragmentTouchListener2(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        return true;
    }
}

/*
 * Hides the group's controls on any touch and returns false, so the touch is not consumed and the
 * touched view still handles it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.MaskEditorGroup;

public class MaskTouchListener implements View.OnTouchListener {

    final MaskEditorGroup group;

    public MaskTouchListener(MaskEditorGroup maskEditorGroup) {
        group = maskEditorGroup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        NBSEventTrace.onTouchEvent(view, event);
        group.setControlsVisible(false);
        return false;
    }

}

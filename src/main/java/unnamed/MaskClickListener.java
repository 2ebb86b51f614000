/*
 * On a click, tells the MaskEditorGroup's control listener that control is done and passes it the
 * group; without a listener, the click has no effect.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.MaskEditorGroup;

public class MaskClickListener implements View.OnClickListener {

    final MaskEditorGroup group;

    public MaskClickListener(MaskEditorGroup editorGroup) {
        group = editorGroup;
    }

    @Override
    public void onClick(View maskView) {
        NBSEventTrace.onClickEvent(maskView);
        if (MaskEditorGroup.getControlListener(group) != null) {
            MaskEditorGroup.getControlListener(group).onControlDone(group);
        }
    }

}

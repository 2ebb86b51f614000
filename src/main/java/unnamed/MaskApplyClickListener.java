/*
 * On a click, toggles the group's sound and tells its control listener the new state, passing true
 * when the sound is now not muted.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.MaskEditorGroup;

public class MaskApplyClickListener implements View.OnClickListener {

    final MaskEditorGroup group;

    public MaskApplyClickListener(MaskEditorGroup editorGroup) {
        group = editorGroup;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (MaskEditorGroup.getControlListener(group) != null) {
            // The sound is toggled before isSoundMuted is read, so the listener gets the state
            // after the toggle; with no listener, the sound is not toggled at all.
            MaskEditorGroup.toggleSound(group);
            MaskEditorGroup.getControlListener(group).onControlToggled(group, !MaskEditorGroup.isSoundMuted(group));
        }
    }

}

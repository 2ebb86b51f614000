/*
 * Checked-change handler for template choices. When a button becomes checked, it shows the
 * MultiTemplate stored in the button's tag on the task's activity. Unchecking does nothing. The
 * tag must hold a MultiTemplate or the cast fails.
 */
package unnamed;

import android.widget.CompoundButton;

import com.yixia.girl.ui.record.VideoMultiActivity;

class MultiTemplateCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TemplateLoadTask adapter;

    MultiTemplateCheckListener(TemplateLoadTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if(checked) {
            VideoMultiActivity.showTemplates(adapter.activity, (MultiTemplate) compoundButton.getTag());
        }
    }
}

/*
 * Links a checkbox to the withdrawal form. While the box is checked, the phone field and the
 * withdraw action view are enabled; unchecking it disables both, so the two views always change
 * state together.
 */
package unnamed;

import android.widget.CompoundButton;

import com.yixia.girl.ui.my.EnchashmentActivity;

public class EnchashmentCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final EnchashmentActivity activity;

    public EnchashmentCheckedListener(EnchashmentActivity enchashmentActivity) {
        this.activity = enchashmentActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The early return keeps the enable path apart from the disable path; each path sets both
        // views.
        if (isChecked) {
            EnchashmentActivity.getPhoneEdit(this.activity).setEnabled(true);
            EnchashmentActivity.getEnchashmentActionView(this.activity).setEnabled(true);
            return;
        }
        EnchashmentActivity.getPhoneEdit(this.activity).setEnabled(false);
        EnchashmentActivity.getEnchashmentActionView(this.activity).setEnabled(false);
    }

}

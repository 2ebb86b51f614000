/*
 * Handles the two buttons of the activity's pay dialog. For submit, it hides the soft keyboard and
 * trims the account and real-name fields into the activity. If either is empty it shows a toast
 * for the first empty one; only when both are present does it call submitAlipayWithdraw with them
 * plus the activity's stored code and amount. For close, it dismisses the dialog if it is showing;
 * other view ids are ignored.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.EnchashmentActivity;
import com.yixia.star.R;

public class EnchashmentClickListener implements View.OnClickListener {

    final EnchashmentActivity activity;

    public EnchashmentClickListener(EnchashmentActivity enchashmentActivity) {
        this.activity = enchashmentActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.alipay_submit:
                // Hides the soft keyboard and puts the window in pan mode before any validation
                // toast appears.
                this.activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                String alipayUsername = null;
                // Input fields are null until the dialog's onCreate has run. A null field stores
                // null, and the emptiness check below then rejects it.
                if (EnchashmentActivity.getPayDialog(this.activity).usernameInput == null) {
                    alipayUsername = null;
                } else {
                    alipayUsername = EnchashmentActivity.getPayDialog(this.activity).usernameInput.getText().toString().trim();
                }
                // Values are written to the activity before validation, so even a rejected submit
                // replaces the previous account and name.
                EnchashmentActivity.setAlipayAccount(this.activity, alipayUsername);
                String alipayRealname = null;
                if (EnchashmentActivity.getPayDialog(this.activity).realNameInput != null) {
                    alipayRealname = EnchashmentActivity.getPayDialog(this.activity).realNameInput.getText().toString().trim();
                }
                EnchashmentActivity.setAlipayRealName(this.activity, alipayRealname);
                // The account is checked before the real name, so when both are blank only the
                // account toast shows.
                if (StringUtils.isEmpty(EnchashmentActivity.getAlipayAccount(this.activity))) {
                    ToastHelper.showShortToast(R.string.alipay_username);
                    break;
                }
                if (StringUtils.isEmpty(EnchashmentActivity.getAlipayRealName(this.activity))) {
                    ToastHelper.showShortToast(R.string.alipay_real_username);
                    break;
                }
                if (StringUtils.isNotEmpty(EnchashmentActivity.getAlipayAccount(this.activity)) && StringUtils.isNotEmpty(EnchashmentActivity.getAlipayRealName(this.activity))) {
                    // The code argument is the captcha text that EnchashmentTextWatcher copies
                    // into the activity as the user types.
                    this.activity.submitAlipayWithdraw(
                            EnchashmentActivity.getAlipayAccount(this.activity),
                            EnchashmentActivity.getAlipayRealName(this.activity),
                            EnchashmentActivity.getCode(this.activity),
                            EnchashmentActivity.getMoneyCount(this.activity).doubleValue()
                    );
                }
                break;
            case R.id.btn_close_dialog:
                // The null and isShowing checks make a second close tap do nothing.
                if (EnchashmentActivity.getPayDialog(this.activity) != null && EnchashmentActivity.getPayDialog(this.activity).isShowing())
                    EnchashmentActivity.getPayDialog(this.activity).dismiss();
                break;

        }
    }

}

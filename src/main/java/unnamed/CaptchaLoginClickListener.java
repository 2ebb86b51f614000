/*
 * Switches from password login to SMS-code login. It opens CheckPhoneActivity with type 1 and the
 * trimmed phone number already typed, for a result under request code 104.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.girl.ui.login.LoginPasswordActivity;
import com.yixia.star.R;

public class CaptchaLoginClickListener implements View.OnClickListener {
    final LoginPasswordActivity activity;

    public CaptchaLoginClickListener(LoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.startActivityForResult(activity.createIntentTo(CheckPhoneActivity.class).putExtra("type", 1)
                .putExtra("phone_number", LoginPasswordActivity.getPhoneInput(activity).getText().toString().trim()), 104);
        // Must follow the start call so the right-to-left slide applies to that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

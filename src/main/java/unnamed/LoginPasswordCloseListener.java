/*
 * Close click handler for the password login screen: after reporting the click, it finishes the
 * activity without setting a result.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.LoginPasswordActivity;

public class LoginPasswordCloseListener implements View.OnClickListener{
	final LoginPasswordActivity target;
	public LoginPasswordCloseListener(LoginPasswordActivity target) {
		this.target = target;
	}
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.finish();
	}

}

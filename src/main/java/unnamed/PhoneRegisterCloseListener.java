/*
 * Close click handler for the phone registration screen: it reports the click and finishes the
 * activity without setting a result.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.PhoneRegisterActivity;

public class PhoneRegisterCloseListener implements View.OnClickListener {
	final PhoneRegisterActivity target;
	
	public PhoneRegisterCloseListener(PhoneRegisterActivity target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.finish();
	}

}

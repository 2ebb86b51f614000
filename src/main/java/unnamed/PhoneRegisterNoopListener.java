/*
 * Click handler that only reports the click for tracking and does nothing else, so the views it is
 * attached to take taps with no action.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.PhoneRegisterActivity;

public class PhoneRegisterNoopListener implements View.OnClickListener {
	final PhoneRegisterActivity target;

	public PhoneRegisterNoopListener(PhoneRegisterActivity target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
	}

}

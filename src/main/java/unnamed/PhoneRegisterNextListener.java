/*
 * Next click handler on the registration screen that branches on the static
 * CheckPhoneActivity.checkType. For type 6 it submits the current app token and returns, so the
 * screen stays open; for any other type it finishes the activity.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.girl.ui.login.PhoneRegisterActivity;

public class PhoneRegisterNextListener implements View.OnClickListener {
	final PhoneRegisterActivity target;

	public PhoneRegisterNextListener(PhoneRegisterActivity target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (CheckPhoneActivity.checkType) {
		case 6:
			PhoneRegisterActivity.submitToken(target, VideoApplication.getToken());
			return;
		default:
			break;
		}
		target.finish();
	}

}

/*
 * Switches from the phone check to password login. It starts that screen, returns RESULT_OK with
 * an empty intent, finishes, and then sets the slide transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.girl.ui.login.LoginPasswordActivity;
import com.yixia.star.R;

public class CheckPhoneLoginClickListener implements View.OnClickListener {
	
	final CheckPhoneActivity activity;

	public CheckPhoneLoginClickListener(CheckPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v );
		activity.startActivity(activity.intentFor(LoginPasswordActivity.class));
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.finish();
		// Called right after finish so the slide-in/slide-out pair replaces the default closing
		// transition.
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}

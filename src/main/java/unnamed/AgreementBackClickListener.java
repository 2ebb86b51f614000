/*
 * Makes a back button on the agreement screen act like the system back key: it logs the click,
 * then calls the activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.AgreementActivity;

public class AgreementBackClickListener implements View.OnClickListener {
	
	final AgreementActivity activity;

	public AgreementBackClickListener(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v );
		activity.onBackPressed();
	}

}

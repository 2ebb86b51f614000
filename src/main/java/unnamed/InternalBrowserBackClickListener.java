/*
 * Sends a click on the in-app browser's back control through onBackPressed, so the activity's own
 * back handling runs instead of a direct finish.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserBackClickListener implements View.OnClickListener{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserBackClickListener(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.onBackPressed();
	}

}

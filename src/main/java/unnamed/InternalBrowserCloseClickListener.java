/*
 * Finishes the in-app browser on any click after tracing it. Unlike the back listener, it skips
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserCloseClickListener implements View.OnClickListener{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserCloseClickListener(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.finish();
	}

}

/*
 * Reloads the in-app browser's web view on click, after tracing the click.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserReloadClickListener implements View.OnClickListener{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserReloadClickListener(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Nothing happens while the activity has no web view. getWebView is called twice, so both
		// calls must return the same instance.
		if (InternalBrowserActivity.getWebView(activity) != null) {
			InternalBrowserActivity.getWebView(activity).reload();
		}
	}

}

/*
 * Reports the click to NBSEventTrace, opens FragmentTabsActivity, and finishes the splash activity
 * so that Back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.view.webview.SplashWebView;

public class SplashEnterClickListener implements android.view.View.OnClickListener {
	final SplashWebView webView;
	public SplashEnterClickListener(SplashWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		webView.startActivity(new Intent(webView, FragmentTabsActivity.class));
		webView.finish();
	}
}

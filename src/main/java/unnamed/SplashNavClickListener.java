/*
 * Handles the back, forward and refresh buttons of the splash web screen by view id, reporting
 * each click to NBSEventTrace first. Each action runs only when the web view can move that way or,
 * for refresh, is not already loading. Other ids do nothing.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.view.webview.SplashWebView;
import com.yixia.star.R;

public class SplashNavClickListener implements android.view.View.OnClickListener {
	final SplashWebView webView;
	public SplashNavClickListener(SplashWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_back:
			if (SplashWebView.getWebView(webView).canGoBack())
				SplashWebView.getWebView(webView).goBack();
			break;
		case R.id.btn_forward:
			if (SplashWebView.getWebView(webView).canGoForward())
				SplashWebView.getWebView(webView).goForward();
			break;
		case R.id.btn_refresh:
			if (!SplashWebView.isLoading(webView))
				SplashWebView.getWebView(webView).reload();
			break;
		default:
			break;
		}
	}
}

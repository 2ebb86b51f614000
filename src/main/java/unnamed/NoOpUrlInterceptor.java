/*
 * Declines every URL: intercept always returns false.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

public class NoOpUrlInterceptor implements UrlInterceptor {
	@Override
	public boolean intercept(Activity activity, WebView webView, String url) {
		return false;
	}
}

/*
 * One URL handler: intercept returns true when it handled the url itself.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

public interface UrlInterceptor {

  public boolean intercept(Activity activity, WebView view, String url);

}

/*
 * Base client for a JavaScript-bridge WebView that runs each navigation past a registry of URL
 * interceptors before the bridge client's own handling. If any interceptor claims the url, the
 * load is stopped and the optional pull-to-refresh view is completed. Page lifecycle callbacks are
 * logged and passed on, and any SSL error cancels the load.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.yixia.girl.ui.view.PullToRefreshWebView;

public abstract class BaseBridgeWebViewClient extends BridgeWebViewClient {

    protected Activity activity;

    protected PullToRefreshWebView refreshView;

    /**
     * Must be assigned before the first navigation, because shouldOverrideUrlLoading uses it
     * without a null check.
     */
    public UrlInterceptorRegistry interceptors;

    public BaseBridgeWebViewClient(Activity activity, BridgeWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("webviewshouldOverrideUrlLoading click url = " + url);
        boolean result;
        // Returning true makes the WebView skip the intercepted url, so no page load follows and
        // the refresh view is completed here. A null refreshView is simply skipped.
        if (interceptors.shouldIntercept(activity, view, url)) {
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            result = true;
        } else {
            // Urls no interceptor claims fall back to the bridge client's own handling.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("webviewonPageStarted click url = " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("webview onPageFinished click url = " + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Logger.log("webviewonLoadResource click url = " + url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load for every kind of SSL error, and the primary error code is
        // only logged.
        handler.cancel();
        Logger.log("webviewonReceivedSslError sserror = " + error.getPrimaryError());
    }

}

/*
 * WebChromeClient for InternalBrowserActivity that grants every geolocation prompt and doubles
 * storage quotas when they run out. It also copies each page title into the activity's title bar
 * and shows fullscreen video inside the activity's playView. onShowCustomView and onHideCustomView
 * keep myView, myCallback and the activity's fullScreen flag in step, and the activity's
 * onBackPressed uses that flag to decide whether to call onHideCustomView.
 */
package com.yixia.girl.ui.find;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * 处理位置权限、存储配额、标题和全屏视频
 */
class InternalBrowserChromeClient extends WebChromeClient {

	/**
	 * myView is the custom video view currently inside playView. It is null when no fullscreen
	 * video is shown.
	 */
	private View myView = null;
	private CustomViewCallback myCallback = null;

	final InternalBrowserActivity activity;

	InternalBrowserChromeClient(InternalBrowserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// 允许网页获取位置
		callback.invoke(origin, true, false);
		// The prompt is answered before super is called: access is allowed but not retained beyond
		// the current page.
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater updater) {
		// Grants twice the estimated size; an estimate of 5 MB yields a new quota of 10 MB.
		updater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater updater) {
		// Same doubling for the app cache: a requirement of 4 MB yields an 8 MB quota.
		updater.updateQuota(requiredStorage * 2);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Each page title replaces the activity's title text, including any title that came from
		// the Intent extra.
		activity.titleText.setText(title);
	}
	
	   @Override
	    public void onShowCustomView(View view,CustomViewCallback callback) {

	        // While a callback is still held, the new view is refused: the old callback is told
	        // its view is hidden and cleared, and nothing is added.
	        if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

	        myView = view;
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	        view.setLayoutParams(params);
	        activity.playView.addView(view);
	        activity.fullScreen = true;
	        activity.playView.setVisibility(View.VISIBLE);

	        myCallback = callback;
	        activity.chromeClient = this;
	    }

	    @Override
	    public void onHideCustomView() {
	        // Does nothing when no custom view is shown, so a second call has no effect.
	        if (myView != null) {

	            if (myCallback != null) {
	                myCallback.onCustomViewHidden();
	                myCallback = null;
	            }

	            activity.playView.removeView(myView);

	          activity.fullScreen = false;
	            activity.playView.setVisibility(View.GONE);

	            myView = null;
	        }
	    }

	    @Override
	    public void onCloseWindow(WebView window) {

	    }

}

/*
 * Hands the JavaScript alert and confirm prompts raised by the page shown in SimpleWebView to the
 * default WebChromeClient handling, keeping a reference to that activity.
 */
package com.yixia.girl.ui.my;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PageChromeClient extends WebChromeClient {
	SimpleWebView owner;

	PageChromeClient(SimpleWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

}

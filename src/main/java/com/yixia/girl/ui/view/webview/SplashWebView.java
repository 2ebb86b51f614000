/*
 * A SimpleWebView subclass that adds no behaviour of its own.
 */
package com.yixia.girl.ui.view.webview;

import com.yixia.girl.ui.my.SimpleWebView;

public class SplashWebView extends SimpleWebView {
}

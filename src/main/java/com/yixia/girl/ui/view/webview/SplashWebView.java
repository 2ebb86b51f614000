package com.yixia.girl.ui.view.webview;

import com.yixia.girl.ui.my.SimpleWebView;

/**
 * 闪屏后打开的网页页面：与 SimpleWebView 相同（网页 + 后退/前进/刷新），
 * 点"进入"时打开首页并关闭自己（SplashEnterClickListener）。
 */
public class SplashWebView extends SimpleWebView {
}

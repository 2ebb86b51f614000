/*
 * Web-page screen with a title bar: onCreate reads the app's package info, wires the back button,
 * title and loading view, and loads the page address into a JavaScript-enabled WebView. Title,
 * address and the back and title listeners come from overridable hooks, which AboutActivity
 * overrides. Static accessors expose the package info, the web view and a click counter outside
 * the class.
 */
package com.yixia.girl.ui.setting;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.AppRecommendBackClickListener;
import unnamed.AppRecommendReloadClickListener;
import unnamed.AppRecommendVersionClickListener;
import unnamed.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class AppRecommendActivity extends BaseActivity {
    private WebView webView;
    private View loadingView;
    private PackageInfo appInfo;
    private int clickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        try {
            // If the lookup fails the error is logged and appInfo stays null, so readers of
            // getAppInfo must allow for null.
            appInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        View back = findViewById(R.id.titleLeft);
        back.setVisibility(View.VISIBLE);
        // Hooks are called during onCreate, so subclass overrides must not depend on state set
        // later.
        back.setOnClickListener(createBackClickListener());
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText(getPageTitle());
        title.setOnClickListener(createVersionClickListener());
        loadingView = findViewById(R.id.loadingview);
        loadingView.setOnClickListener(new AppRecommendReloadClickListener(this));
        webView = (WebView) findViewById(R.id.wv);
        webView.setWebViewClient(new PageClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(getPageUrl());
    }

    protected String getPageTitle() {
        return "应用推荐";
    }

    protected String getPageUrl() {
        return "https://m.videoapp.example/app/recommend.html";
    }

    protected View.OnClickListener createBackClickListener() {
        return new AppRecommendBackClickListener(this);
    }

    protected View.OnClickListener createVersionClickListener() {
        return new AppRecommendVersionClickListener(this);
    }

    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page load, including later navigations inside the web
            // view, and shows the web view in place of the loading view.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history; the activity closes only when there is
        // none left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    public static PackageInfo getAppInfo(AppRecommendActivity activity) {
        return activity.appInfo;
    }

    public static PackageInfo getVersionInfo(AppRecommendActivity activity) {
        return activity.appInfo;
    }

    public static int getClickCount(AppRecommendActivity activity) {
        // Post-increment: returns the count before adding one, so successive calls on a fresh
        // activity yield 0, 1, 2.
        return activity.clickCount++;
    }

    public static void setClickCount(AppRecommendActivity activity, int count) {
        // Lets callers reset the counter, for example back to 0.
        activity.clickCount = count;
    }

    public static WebView getWebView(AppRecommendActivity activity) {
        return activity.webView;
    }
}

/*
 * Shows a web page in an in-app WebView, taking the page title and address from the launching
 * intent and falling back to an address from string resources when none is given. onCreate wires
 * two clients. The page client hides the loading view once a page finishes. The chrome client sets
 * the title bar text, grants geolocation, enlarges storage quotas on request and hosts custom
 * views the page asks to show inside playView. The isPlaying flag, set and cleared by the chrome
 * client, is read by onBackPressed and onKeyDown. They first close a shown custom view, then step
 * back through page history, and only then destroy the WebView and leave.
 */
package com.yixia.girl.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.MiaopaiUrlInterceptor;
import unnamed.BackClickListener;
import unnamed.BaseWebViewClient;
import unnamed.CloseClickListener;
import unnamed.Logger;
import unnamed.NoOpUrlInterceptor;
import unnamed.StringUtils;
import unnamed.UrlInterceptorRegistry;

@SuppressLint("SetJavaScriptEnabled")
public class StarIndexPageActivity extends BaseActivity {
    private String title;
    private String url;
    private WebView webView;
    private RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_internal_browser);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // An empty address falls back to the default page address kept in resources.
        if (StringUtils.isEmpty(url)) {
            url = getString(R.string.miaopai_web_url);
        }
        Logger.info("loadUrl " + url);
        // initTitleBar reads the title field, so it must run after the intent extras are read.
        initTitleBar();
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
        // playView must be looked up here, before any page can ask the chrome client to add a
        // custom view to it.
        playView = (RelativeLayout) findViewById(R.id.play_view);
        findViewById(R.id.play_back).setOnClickListener(new BackClickListener(this));

        webView = (WebView) findViewById(R.id.wv);
        webView.setWebViewClient(new PageFinishedClient(StarIndexPageActivity.this));
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLightTouchEnabled(true);//激活WebView某些触摸点击效果，如WebView中处理超链接时，按下变为亮色。
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true); //启用DOM storage API
// Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); //启用DOM storage API
        webSettings.setAppCacheEnabled(true); //启用web页面离线缓存api
        // getDir with mode 0 (private) creates or returns an app-private "cache" directory, which
        // holds the offline page cache.
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", 0).getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024); //10M
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
// 支持弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
// 数据库
        webSettings.setDatabaseEnabled(true);
        // The same private "database" directory serves both the web database and the geolocation
        // permission store.
        String dir = getApplicationContext().getDir("database", 0).getPath();
        webSettings.setDatabasePath(dir);

// 地理定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        // The page is loaded only after every setting above is applied, so the first page already
        // uses them.
        webView.loadUrl(url);
    }


    /**
     * The left title button closes the screen. The title is set only when the intent gave one;
     * otherwise the layout's text stays until onReceivedTitle replaces it.
     */
    public void initTitleBar() {
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new CloseClickListener(this));
        if (StringUtils.isNotEmpty(title))
            titleText.setText(title);
    }

    /**
     * Fills the inherited interceptor registry with two interceptors in a fixed order, then reacts
     * to finished page loads.
     */
    class PageFinishedClient extends BaseWebViewClient {
        public PageFinishedClient(Activity context) {
            super(context);
            interceptors = new UrlInterceptorRegistry();
            interceptors.addInterceptor(new NoOpUrlInterceptor());
            interceptors.addInterceptor(new MiaopaiUrlInterceptor());
        }

        @Override
        public void onPageFinished(WebView view, String url_) {
            // Swaps the loading indicator for the web view before the base class handles the
            // finished page.
            loadingLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url_);
        }
    }

    /**
     * Kept in a field so the back handlers can call onHideCustomView on the same instance that
     * showed the view.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        private View myView = null;
        private CustomViewCallback myCallback = null;

        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to the requesting origin with retain set to false, so the grant
            // is not stored for later visits.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, e.g. an estimate of 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the space needed, e.g. 2 MB needed gives a 4 MB quota.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public void onCloseWindow(WebView window) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title replaces any title passed in the intent.
            titleText.setText(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // a custom view is already being shown: end it instead of showing the new one
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            myView = view;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is the value of RelativeLayout.TRUE, so the custom view is centred in playView.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            myView.setLayoutParams(params);

            playView.addView(myView);
            // Marks playback so the next back press hides this view instead of navigating.
            isPlaying = true;
            playView.setVisibility(View.VISIBLE);
            myCallback = callback;
            chromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            // Acts only while a view is shown, and clears myView, so repeated calls do nothing.
            if (null != myView) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                playView.removeView(myView);
                isPlaying = false;
                playView.setVisibility(View.GONE);
                myView = null;
            }
        }

    };
    RelativeLayout playView;
    boolean isPlaying;

    @Override
    public void onBackPressed() {
        Logger.debug("onBackPressed-------------------");
        // Back press order: close a custom view, else go back in history, else tear down the
        // WebView and finish.
        if (isPlaying) {
            Logger.debug("onBackPressed-------------isPlay------");
            chromeClient.onHideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            Logger.debug("onBackPressed-------------webView.canGoBack------");
            webView.goBack();
        } else {

            if (webView != null) {
                // The current page is replaced with a blank one before the WebView is destroyed.
                webView.loadUrl("about:blank");
                webView.destroyDrawingCache();
                webView.destroy();
                Logger.debug("onBackPressed-------------webView.destroy------");
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get default handling. Back runs the same order as onBackPressed,
        // without the blank page load, and the method returns false afterwards.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Logger.debug("onBackPressed-------------------");
        if (isPlaying) {
            Logger.debug("onBackPressed-------------isPlay------");
            chromeClient.onHideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            Logger.debug("onBackPressed-------------webView.canGoBack------");
            webView.goBack();
        } else {
            if (webView != null) {
                webView.destroy();
                Logger.debug("onBackPressed-------------webView.destroy------");
            }
            super.onBackPressed();
        }
        return false;
    }
}

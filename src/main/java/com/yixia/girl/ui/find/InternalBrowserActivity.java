/*
 * Shows a web page inside the app in a bridge-enabled WebView. onCreate reads the title, URL, ids
 * and refresh flag from the launching intent, falls back to a resource URL, and adds the app token
 * as a query parameter when one exists. It then configures the view, attaches clients and
 * listeners, registers three script handlers and a login broadcast receiver, and loads the page.
 * Helper classes built with this activity reach its view and URL through static accessors.
 * Lifecycle methods pause page video, and a request-code-6 result sends a scaled photo to the page
 * as base64.
 */
package com.yixia.girl.ui.find;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.BaseBridgeWebViewClient;
import unnamed.IconSelectDialog;
import unnamed.InternalBrowserBackClickListener;
import unnamed.InternalBrowserCloseCallback;
import unnamed.InternalBrowserCloseClickListener;
import unnamed.InternalBrowserDownloadListener;
import unnamed.InternalBrowserKeyListener;
import unnamed.InternalBrowserLoginCallback;
import unnamed.InternalBrowserLoginReceiver;
import unnamed.InternalBrowserModeCallback;
import unnamed.InternalBrowserReloadClickListener;
import unnamed.InternalBrowserResetClickListener;
import unnamed.Logger;
import unnamed.MiaopaiUrlInterceptor;
import unnamed.NoOpUrlInterceptor;
import unnamed.StringUtils;
import unnamed.UrlInterceptorRegistry;

public class InternalBrowserActivity extends BaseActivity {

    /**
     * Created in onCreate with the sharing message; onDestroy dismisses it only if it is still
     * showing.
     */
    private ProgressDialog progressDialog;

    private String title;

    /**
     * After onCreate this may carry an added token parameter, and appendToUrl can extend it
     * further.
     */
    private String url;

    private BridgeWebView webView;

    private RelativeLayout loadingView;

    private ViewGroup mainView;

    private String scId;

    private String themeId;

    /**
     * When true, initTitleBar shows a reload button on the right of the title bar.
     */
    private boolean needRefresh;

    /**
     * When true, the back button hides the custom view through chromeClient instead of navigating.
     */
    boolean fullScreen;

    RelativeLayout playView;

    // 登录广播接收器
    private final BroadcastReceiver loginReceiver = new InternalBrowserLoginReceiver(
            this);
    /**
     * Kept in a field so onBackPressed calls onHideCustomView on the same instance installed on
     * the web view.
     */
    WebChromeClient chromeClient = new InternalBrowserChromeClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_browser);

        // If reading the extras throws, the fields stay null or false, and an empty url falls back
        // below.
        try {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");

            scId = getIntent().getStringExtra("scid");
            themeId = getIntent().getStringExtra("themeId");
            needRefresh = getIntent().getBooleanExtra("needRefresh", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getText(R.string.shareing));
        if (StringUtils.isEmpty(url)) {
            url = getString(R.string.miaopai_web_url);
        }

        if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
            if (url.contains("?")) {
                url += "&token=" + VideoApplication.getToken();
            } else {
                url += "?token=" + VideoApplication.getToken();
            }
        }
        // Must run after the extras are read, because it uses title and needRefresh.
        initTitleBar();

        // Stays visible until BrowserWebViewClient.onPageFinished hides it.
        loadingView = (RelativeLayout) findViewById(R.id.loadingview);
        playView = (RelativeLayout) findViewById(R.id.play_view);
        findViewById(R.id.play_back)
                .setOnClickListener(new InternalBrowserBackClickListener(this));
        mainView = (ViewGroup) findViewById(R.id.main);

        webView = (BridgeWebView) findViewById(R.id.wv);

        // 设置背景透明
        webView.setBackgroundColor(0);
        // Settings are applied before loadUrl so the first page loads with them.
        WebSettings settings = webView.getSettings();
        settings.setLightTouchEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);;

        /**
         * DOM Storage。可供Js等使用。
         */
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(true);// 设置启用缓存。
        String appCachePath = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();// 设置缓存路径
        settings.setAppCachePath(appCachePath);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, stored in the private "cache"
        // directory.
        settings.setAppCacheMaxSize(10 * 1024 * 1024);// 设置缓存大小

        // 允许访问文件。
        settings.setAllowFileAccess(true);
        // 设置是否支持插件。
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置优先加载。
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置是否支持js打开窗口。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * Database。支持。
         */
        settings.setDatabaseEnabled(true);
        // 设置数据库路径
        String databasePath = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        /**
         * Geolocation。支持。
         */
        settings.setGeolocationEnabled(true);
        // Geolocation data shares the private "database" directory with web databases.
        settings.setGeolocationDatabasePath(databasePath);

        // The clients are set before loadUrl, so the first page load already goes through
        // BrowserWebViewClient and the chrome client.
        webView.setDownloadListener(new InternalBrowserDownloadListener(this));
        webView.setWebViewClient(new BrowserWebViewClient(this, webView));
        webView.setWebChromeClient(chromeClient);
        // Handlers are registered before the page loads, so page script can call them as soon as
        // it runs.
        registerJsHandlers();
        // 数据登录广播过滤器
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("com.yixia.videoeditor.broadcast.activity.login");
        // Paired with unregisterReceiver in onDestroy; every call to onCreate registers it once.
        registerReceiver(loginReceiver, loginIntentFilter);
        webView.loadUrl(url);
    }

    /**
     * Static accessors let helper classes constructed with this activity reach its private state.
     */
    public static WebView getWebView(InternalBrowserActivity activity) {
        return activity.webView;
    }

    public static String getUrl(InternalBrowserActivity activity) {
        return activity.url;
    }

    /**
     * Concatenates the raw text without adding a separator or reloading, so the caller supplies
     * "?" or "&" and triggers any reload.
     */
    public static void appendToUrl(InternalBrowserActivity activity, String query) {
        activity.url = activity.url + query;
    }

    public static Context getActivityContext(InternalBrowserActivity activity) {
        return activity;
    }

    /**
     * The names are what page script calls through the bridge; each callback receives this
     * activity.
     */
    private void registerJsHandlers() {
        webView.registerHandler("closeBrowser", new InternalBrowserCloseCallback(this));
        webView.registerHandler("applicantUpCamera", new InternalBrowserModeCallback(this));
        webView.registerHandler("loginFromH5", new InternalBrowserLoginCallback(this));
    }

    /**
     * 标题栏
     */
    public void initTitleBar() {
        // The left title button closes through its listener, and the title text keeps its existing
        // value when no title extra was given.
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new InternalBrowserCloseClickListener(this));
        if (StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
        }
        // The reload button exists only for pages opened with needRefresh set.
        if (needRefresh) {
            titleRightImage.setVisibility(View.VISIBLE);
            titleRightImage.setImageResource(R.drawable.webview_page_refresh_bg);
            titleRightImage.setOnClickListener(new InternalBrowserReloadClickListener(this));
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // Back first leaves full-screen, then steps back in the page history, and only then closes
        // the activity.
        if (fullScreen) {
            chromeClient.onHideCustomView();
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 销毁WebView
     */
    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy; the dialog check sits inside this
        // block, so it runs only when the view exists.
        if (webView != null) {
            mainView.removeView(webView);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Runs whether or not the view exists, balancing the registration in onCreate.
        unregisterReceiver(loginReceiver);

        super.onDestroy();
    }

    // 暂停视频
    @Override
    public void onPause() {
        // Errors from the script call are swallowed so super.onPause always runs.
        try {
            webView.loadUrl("javascript:videoPause();");
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Same pause call as onPause, again with errors ignored so super.onStop always runs.
        try {
            webView.loadUrl("javascript:videoPause();");
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * 在底部显示列表对话框
     *
     * @param mode
     */
    public void showListDialog(int mode) {

        // The dialog is reused across calls, but its listeners are replaced each time, so the mode
        // from the latest call applies.
        if (listDialog == null) {
            listDialog = new IconSelectDialog(this, R.style.ListDialog);
        }
        listDialog.setCanceledOnTouchOutside(false);
        listDialog.setOnKeyListener(new InternalBrowserKeyListener(this));
        listDialog.setClickListener(new InternalBrowserResetClickListener(this, mode));

        if (listDialog != null) {
            listDialog.showAt(android.view.Gravity.BOTTOM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Logger.debug("interBrowserActivity onActivityResult " + requestCode
                + ",data:" + data + ",resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        try {
            try {
                do {
                    // The do-while(false) lets each failed step break out and leave the page
                    // unchanged; only request code 6 is handled.
                    if (requestCode == 6) {
                        if (data.getStringExtra("image-path") == null) {
                            break;
                        }
                        // The photo is read from photoOutput, and the "image-path" extra is only
                        // checked for presence.
                        photoBitmap = NBSBitmapFactoryInstrumentation.decodeFile(photoOutput.getPath());
                        if (photoBitmap == null) {
                            break;
                        }
                        // Scaling ignores aspect ratio, so a 960x720 photo becomes 480x480.
                        photoBitmap = Bitmap.createScaledBitmap(photoBitmap, 480, 480, true);
                        if (photoBitmap == null) {
                            break;
                        }
                        String base64Str = bitmapToBase64(photoBitmap);
                        if (StringUtils.isNotEmpty(base64Str)) {
                            if (webView != null) {
                                // NO_WRAP keeps the base64 on one line, and its alphabet holds no
                                // quotes, so the script string literal stays intact.
                                webView.loadUrl("javascript:loadImgByBase64('"
                                        + base64Str + "')");
                            }
                        }
                        break;
                    }
                } while (false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.error("Exception:" + e.getMessage());
        }

    }

    /**
     * 功能:将Bitmap转换成base64字串输出
     *
     * @param bitmap
     * @return base64字串
     */
    public String bitmapToBase64(Bitmap bitmap) {

        // Returns an empty string if an IOException occurs before anything is appended. PNG is
        // lossless, so the quality value 100 has no effect.
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            baos.flush();
            baos.close();

            sb.append(Base64.encodeToString(baos.toByteArray(),
                    Base64.NO_WRAP));
            // 得到base64字串
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 页面加载完成后隐藏加载视图并显示WebView
     */
    class BrowserWebViewClient extends BaseBridgeWebViewClient {
        /**
         * Two interceptors are registered in a fixed order into a fresh registry assigned to the
         * inherited field.
         */
        public BrowserWebViewClient(Activity act, BridgeWebView view) {
            super(act, view);
            this.interceptors = new UrlInterceptorRegistry();
            this.interceptors.addInterceptor(new NoOpUrlInterceptor());
            this.interceptors.addInterceptor(new MiaopaiUrlInterceptor());
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Runs on every finished page, so later loads also leave the loading view hidden and
            // the web view visible.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            super.onPageFinished(view, url);
        }
    }

}

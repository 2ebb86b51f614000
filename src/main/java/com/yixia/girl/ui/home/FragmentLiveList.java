/*
 * Shows the hot live list as a web page inside a pull-to-refresh WebView. onViewCreated configures
 * the WebView, clears its cache and loads the page; a loading view stays up until the web client
 * reports the page finished. loadUrl appends the user's token as a path segment when there is one,
 * and schedules a delayed message on timeoutHandler. Pull-to-refresh, the no-data view and the
 * static reloadPage all lead back to loadUrl.
 */
package com.yixia.girl.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.view.PullToRefreshWebView;
import com.yixia.star.R;

import unnamed.MiaopaiUrlInterceptor;
import unnamed.BaseWebViewClient;
import unnamed.LiveListHandler;
import unnamed.LiveRefreshListener;
import unnamed.StringUtils;
import unnamed.UrlInterceptorRegistry;

public class FragmentLiveList extends FragmentBase implements View.OnClickListener {

    private WebView webView;

    private PullToRefreshWebView refreshView;

    private Handler timeoutHandler = new LiveListHandler(this);

    private String liveUrl;

    private boolean loading = false;

    private View noDataView;

    public static PullToRefreshWebView getRefreshView(FragmentLiveList list) {
        return list.refreshView;
    }

    /**
     * Returns contentView, which onViewCreated sets to the loading view.
     */
    public static View getLoadingView(FragmentLiveList list) {
        return list.contentView;
    }

    public static WebView getWebView(FragmentLiveList list) {
        return list.webView;
    }

    public static void reloadPage(FragmentLiveList list) {
        list.loadUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.liveUrl = "https://m.video-app.example/live/hot_live";
        this.contentView = view.findViewById(R.id.loading);
        this.contentView.setVisibility(View.VISIBLE);
        this.noDataView = view.findViewById(R.id.nodata);
        this.noDataView.setOnClickListener(this);
        this.refreshView = (PullToRefreshWebView) view.findViewById(R.id.find_webview);
        this.webView = (WebView) this.refreshView.getRefreshableView();
        this.webView.setScrollbarFadingEnabled(false);
        this.webView.setBackgroundColor(this.getResources().getColor(R.color.main_back_color));
        this.webView.setWebViewClient(new FragmentLiveList.LiveWebViewClient(this.getActivity(), this.refreshView));
        this.configureWebSettings();
        // With LOAD_CACHE_ELSE_NETWORK in effect, a stored copy would be served first, so clearing
        // the cache makes the first load come from the network.
        this.webView.clearCache(true);
        this.loadUrl();
        this.refreshView.setOnRefreshListener(new LiveRefreshListener(this));
    }

    /**
     * With token T, the URL becomes liveUrl followed by "/T"; a null or empty token loads liveUrl
     * as is. Each call resets loading to false and schedules message 0 five seconds later, without
     * removing messages scheduled earlier.
     */
    private void loadUrl() {
        String token = VideoApplication.getToken();
        String url = this.liveUrl;
        if (StringUtils.isNotEmpty(token)) {
            url = this.liveUrl + "/" + token;
        }

        this.loading = false;
        this.timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
        this.webView.loadUrl(url);
    }

    /**
     * Later calls override earlier ones, so built-in zoom controls end up disabled while DOM
     * storage and JavaScript stay enabled. LOAD_CACHE_ELSE_NETWORK uses any cached copy, expired
     * or not, before going to the network.
     */
    private void configureWebSettings() {
        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
    }

    /**
     * Only the no-data view is handled: it hides itself and the web view, shows the loading view
     * and loads the page again.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.nodata:
                noDataView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                loadUrl();
                break;
            default:
                break;
        }
    }

    /**
     * Routes URLs through the registered interceptor and hides the loading view when a page
     * finishes, before the base class handles the event.
     */
    class LiveWebViewClient extends BaseWebViewClient {
        protected LiveWebViewClient(Activity activity, PullToRefreshWebView view) {
            super(activity);
            this.refreshView = view;
            this.interceptors = new UrlInterceptorRegistry();
            this.interceptors.addInterceptor(new MiaopaiUrlInterceptor());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            FragmentLiveList.this.contentView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

}

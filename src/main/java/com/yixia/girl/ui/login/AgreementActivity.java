/*
 * Displays the user agreement page in a WebView, keeping a loading view in its place until the
 * page finishes loading. The title bar's left button is shown and given a back listener, and
 * onClick also finishes the activity for that button id.
 */
package com.yixia.girl.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.AgreementBackClickListener;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private RelativeLayout loadingView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new AgreementBackClickListener(this));
        titleText.setText(R.string.agreement_title);
        loadingView = (RelativeLayout) findViewById(R.id.loadingview);
        webView = (WebView) findViewById(R.id.wv);
        // This client is what swaps the loading view for the page once loading ends.
        webView.setWebViewClient(new WebPageClient());
        WebSettings webSettings = webView.getSettings();
        // The page is loaded with app cache, JavaScript, script-opened windows, file access and
        // plugins all enabled.
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl("http://img.videoapp.example/static20131031/miaopai/html/explain.html?qq-pf-to=pcqq.c2c");
    }
	
	/**
	 * Inner, non-static class, so it can reach the activity's loadingView and webView.
	 */
	class WebPageClient extends WebViewClient {
		private WebPageClient() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}
	
	@Override
	public void onClick(View v) {
	    // Reports the click to the NBS instrumentation agent before dispatching on the view id.
	    NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;

		default:
			break;
		}
	}

}

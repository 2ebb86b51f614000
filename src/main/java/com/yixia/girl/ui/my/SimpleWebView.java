/*
 * Shows one web page inside an activity. The page address comes from the "url" extra, or from
 * "SAXMOB_URL" when that is empty, and the title comes from the "title" extra until a page
 * finishes loading. PageWebViewClient drives the screen state: page start sets the loading flag,
 * and page finish hides the loading overlay, shows the web view, takes the page title and
 * refreshes the navigation icons. The bottom bar's buttons exist only when the "hasBottomBar"
 * extra is true, so every method that touches them runs behind that same flag. Static accessors
 * expose the web view and the loading flag to other classes.
 */
package com.yixia.girl.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.StringUtils;
import unnamed.WebCloseListener;
import unnamed.WebNavClickListener;

public class SimpleWebView extends BaseActivity {
	private RelativeLayout loadingView;
	private LinearLayout bottomBar;
	private ImageView backButton, forwardButton, refreshButton;
	private WebView webView;
	private boolean hasBottomBar;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview);

		String url = getIntent().getStringExtra("url");
		// Defaults to false, so without the extra the bottom bar stays hidden and its button
		// fields stay null.
		hasBottomBar = getIntent().getBooleanExtra("hasBottomBar", false);
		if (StringUtils.isEmpty(url)) {
			url = getIntent().getStringExtra("SAXMOB_URL");
		}

		loadingView = (RelativeLayout) findViewById(R.id.loadingview);

		if (hasBottomBar) {
			setupBottomBar();
		}

		webView = (WebView) findViewById(R.id.feed_tip_webview);
		// Both clients are attached before loadUrl below, so the first page's start and finish
		// callbacks reach PageWebViewClient.
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new PageChromeClient(this));

		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLightTouchEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);

		setupTitle();

		// When both URL extras are empty nothing is loaded, and the loading overlay stays visible
		// because only onPageFinished hides it.
		if (StringUtils.isNotEmpty(url)) {
			webView.loadUrl(url);
		}

	}

	public void setupTitle() {
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new WebCloseListener(this));
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title)) {
			titleText.setText(title);
		} else {
			// This name is shown only until onPageFinished replaces the title with the loaded
			// page's own title.
			titleText.setText(com.huewu.pla.R.string.app_name);
		}
	}

	private void setupBottomBar() {
		bottomBar = (LinearLayout) findViewById(R.id.lay_bottombar);
		bottomBar.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.btn_back);
		forwardButton = (ImageView) findViewById(R.id.btn_forward);
		refreshButton = (ImageView) findViewById(R.id.btn_refresh);

		backButton.setOnClickListener(navClickListener);
		forwardButton.setOnClickListener(navClickListener);
		refreshButton.setOnClickListener(navClickListener);
	}

	/**
	 * Marks a load in progress and shows the pressed refresh icon; the loading flag is readable
	 * through isLoading.
	 */
	private void showLoading() {
		loading = true;
		refreshButton.setImageResource(R.drawable.webview_page_refresh_press);
	}

	/**
	 * Clears the loading flag and picks each arrow icon from the web view's history: the normal
	 * icon when that direction is possible, the pressed one otherwise.
	 */
	private void updateNavButtons() {
		loading = false;
		if (webView.canGoBack()) {
			backButton.setImageResource(R.drawable.web_back_bg);
		} else {
			backButton
					.setImageResource(R.drawable.webview_page_back_press);
		}
		if (webView.canGoForward()) {
			forwardButton
					.setImageResource(R.drawable.web_forward_bg);
		} else {
			forwardButton
					.setImageResource(R.drawable.webview_page_forward_press);
		}
		refreshButton.setImageResource(R.drawable.web_refresh_bg);
	}

	/**
	 * Instance field initializers run during construction, before onCreate, so setupBottomBar
	 * always finds this listener set.
	 */
	private View.OnClickListener navClickListener = new WebNavClickListener(this);

	public static WebView getWebView(SimpleWebView activity) {
		return activity.webView;
	}

	public static boolean isLoading(SimpleWebView activity) {
		return activity.loading;
	}

	class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (hasBottomBar) {
				showLoading();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every finished load, including later navigations, so the title follows
			// whichever page is current.
			loadingView.setVisibility(View.GONE);
			getWebView(SimpleWebView.this).setVisibility(View.VISIBLE);
			titleText.setText(getWebView(SimpleWebView.this).getTitle());
			if (hasBottomBar) {
				updateNavButtons();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL that contains "apk" anywhere, such as one ending in "app.apk", is also
			// offered to other apps via ACTION_VIEW; the super result is still returned, so the
			// web view's default handling of the URL goes on as well.
			if (url.indexOf("apk") != -1) {

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}

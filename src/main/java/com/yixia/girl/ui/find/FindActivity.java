/*
 * Hosts a web search page inside a single-fragment activity. createFragment copies a non-empty
 * "KeyWords" extra into the fragment's arguments. FragmentFind inflates its layout, adds a search
 * bar into the pull-to-refresh container, configures the WebView and loads the home URL. Each load
 * clears pageLoaded and queues a 5-second timeout message on a FindHandler, and the loading view
 * is hidden when a page finishes. The separate listener and handler classes reach the fragment's
 * private state through its static accessors.
 */
package com.yixia.girl.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.view.PullToRefreshWebView;
import com.yixia.star.R;

import unnamed.MiaopaiUrlInterceptor;
import unnamed.BaseWebViewClient;
import unnamed.FindFragmentClickListener;
import unnamed.FindHandler;
import unnamed.FindRefreshListener;
import unnamed.FindSearchClickListener;
import unnamed.StringUtils;
import unnamed.UrlInterceptorRegistry;

/**
 * 查找页面
 * 
 */
public class FindActivity extends SingleFragmentActivity {

	/**
	 * Both paths return a FragmentFind; only the keyword path sets arguments, so a missing intent,
	 * a missing extra and an empty keyword all give the same bare fragment.
	 */
	@Override
	public Fragment createFragment() {
		Intent i = getIntent();
		if (null != i)
		{
			String keyWords = i.getStringExtra(FragmentFind.KEY_WORDS);
			if (StringUtils.isNotEmpty(keyWords))
			{
				FragmentFind fra = new FragmentFind();
				Bundle b = new Bundle();
				b.putString(FragmentFind.KEY_WORDS, keyWords);
				fra.setArguments(b);
				return fra;
			}
		}
		return new FragmentFind();
	}

	/**
	 * 查找首页
	 * 
	 * 
	 */
	public static final class FragmentFind extends FragmentBase implements
			OnClickListener
	{
		/**
		 * The same key is used for the activity extra and for the fragment argument bundle.
		 */
		private static final String KEY_WORDS = "KeyWords";
		private String homeUrl;
		private WebView wb;
		private PullToRefreshWebView refreshWebView;
		private View noDataView;

		/**多关键字搜索关键词*/
		private String keyWords;

		/**
		 * 网页是否加载成功
		 */
		private boolean pageLoaded = false;


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{
			View root = inflater.inflate(R.layout.fragment_find, container,
					false);
			return root;
		}

		@Override
		public void onViewCreated(View root, Bundle savedInstanceState)
		{
			super.onViewCreated(root, savedInstanceState);
			
			
			// The path is fixed here and loadHomeUrl appends the token to it; for example, token
			// "abc" gives ".../v6_index/abc".
			homeUrl = "https://m.video-portal.example/app/v6_index";
			// contentView is inherited and is used here as the loading indicator; it stays visible
			// until onPageFinished hides it.
			contentView = root.findViewById(R.id.loading);

			contentView.setVisibility(View.VISIBLE);

			noDataView = root.findViewById(R.id.nodata);
			noDataView.setOnClickListener(this);

			titleTextView.setText(R.string.square_search_button);
			refreshWebView = (PullToRefreshWebView) root
					.findViewById(R.id.find_webview);
			wb = refreshWebView.getRefreshableView();

			View searchBar = LayoutInflater.from(getActivity()).inflate(
					R.layout.include_search, null);

			// Index 1 puts the search bar after the first child of the refresh container.
			refreshWebView.addView(searchBar, 1);
			searchBar.findViewById(R.id.search_view).setOnClickListener(
					new FindSearchClickListener(this));

			titleLeftTextView.setOnClickListener(new FindFragmentClickListener(
					this));

			wb.setScrollbarFadingEnabled(false);
			wb.setBackgroundColor(getResources().getColor(
					R.color.main_back_color));
			// The client is set before the first load, so that page's finish already hides the
			// loading view.
			wb.setWebViewClient(new FragmentFindWebViewClient(getActivity(),
					refreshWebView));
			configureWebSettings();
			loadHomeUrl();
			
			refreshWebView.setOnRefreshListener(new FindRefreshListener(this));

			if (null != getArguments())
			{
				keyWords = getArguments().getString(
						FragmentFind.KEY_WORDS);
			}

		}

		/**
		 * 加载当前网页
		 */
		private void loadHomeUrl()
		{
			// With no token the bare homeUrl is loaded. The current page is never reused, so every
			// call returns to the home page.
			String url = homeUrl;
			String token = VideoApplication.getToken();
			if (StringUtils.isNotEmpty(token))
			{
				url = homeUrl + "/" + token;
			}
			pageLoaded = false;
			// Earlier pending messages are not removed here, so each call adds its own 5000 ms
			// timeout with what 0.
			timeoutHandler.sendEmptyMessageDelayed(0, 5000);
			wb.loadUrl(url);
		}

		/**
		 * These static accessors give outside helper classes access to private fields.
		 * loadHomePage and reloadPage both just rebuild the home URL.
		 */
		public static WebView getWebView(FragmentFind fragment)
		{
			return fragment.wb;
		}

		public static PullToRefreshWebView getRefreshWebView(FragmentFind fragment)
		{
			return fragment.refreshWebView;
		}

		public static View getLoadingView(FragmentFind fragment)
		{
			return fragment.contentView;
		}

		public static String getKeyWords(FragmentFind fragment)
		{
			return fragment.keyWords;
		}

		public static void loadHomePage(FragmentFind fragment)
		{
			fragment.loadHomeUrl();
		}

		public static void reloadPage(FragmentFind fragment)
		{
			fragment.loadHomeUrl();
		}

		private void configureWebSettings()
		{
			WebSettings settings = wb.getSettings();
			// LOAD_CACHE_ELSE_NETWORK serves cached content even when it is stale, and uses the
			// network only when nothing is cached.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			settings.setDomStorageEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			settings.setAppCachePath(requireAppContext()
					.getDir(
							"cache",
							Context.MODE_PRIVATE).getPath());
			// 8 * 1024 * 1024 sets an app cache limit of 8,388,608 bytes, stored in the private
			// "cache" directory.
			settings.setAppCacheMaxSize(8 * 1024 * 1024);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDatabaseEnabled(true);
			settings.setDatabasePath(requireAppContext().getDir(
					"database",
					Context.MODE_PRIVATE).getPath());

			settings.setSupportZoom(true);
			settings.setDisplayZoomControls(true);
			settings.setBuiltInZoomControls(true);

			settings.setDomStorageEnabled(true);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// setBuiltInZoomControls is called twice; this later false value is the one that takes
			// effect.
			settings.setBuiltInZoomControls(false);
		}

		@Override
		public void onClick(View v)
		{
			NBSEventTrace.onClickEvent(v);
			switch (v.getId())
			{

			case R.id.nodata:
				// This retry path hides the no-data view and the web view, shows the loading view,
				// then loads the home URL again.
				noDataView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				refreshWebView.setVisibility(View.GONE);
				loadHomeUrl();
				break;
			}
		}

		/**
		 * webViewClient
		 */
		class FragmentFindWebViewClient extends BaseWebViewClient
		{

			protected FragmentFindWebViewClient(Activity a,
					PullToRefreshWebView refreshWebView2)
			{
				super(a);
				// refreshView and interceptors are fields of BaseWebViewClient. The registry here
				// holds a single MiaopaiUrlInterceptor.
				refreshView = refreshWebView2;
				interceptors = new UrlInterceptorRegistry();
				interceptors.addInterceptor(new MiaopaiUrlInterceptor());
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// The loading view is hidden before the base client handles the finished page.
				FragmentFind.this.contentView.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		}

		/**
		 * <p>
		 * 页面加载超时处理
		 */
		private Handler timeoutHandler = new FindHandler(this);
	}

}

/*
 * Entry point opened from the Sina Weibo client; it routes the user to a screen chosen by the
 * launching link and then closes. A VIEW intent without the "_weibo_appPackage" extra is treated
 * as a link. Its "type" query parameter picks video detail, a user page, the recorder, an in-app
 * browser, a topic or the home tabs, and logged-out users go to LoginActivity with a start URL
 * where a case needs a login. An intent carrying that extra instead stores its extras on the
 * application and opens the home tabs.
 */
package com.yixia.girl.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.record.VideoRecorderActivity;

import unnamed.StringUtils;
import unnamed.Logger;

/**
 * 从新浪启动的入口
 *
 */
public class AppStartFromSina extends BaseActivity {
	/**
	 * Raw "type" query value; onActivityResult acts only when it was set.
	 */
	private String sinaType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("Miaopai", "savedInstanceState "
				+ getIntent().getExtras());
		Logger.info("Miaopai", "_weibo_appPackage "
				+ getIntent().getStringExtra("_weibo_appPackage"));
		Intent intent = getIntent();
		// The Weibo package extra picks the branch: without it the intent is parsed as a link, and
		// with it the extras are handed to the application.
		if (intent != null && getIntent().getStringExtra("_weibo_appPackage") == null) {// 其它的url跳转
			if (Intent.ACTION_VIEW.equals(intent.getAction())) { // 从新浪客户端点击
				Uri uri = intent.getData();
				if (uri != null) {
					/**
					 * type 0=视频 1=用户 3=拍摄 7=网页 8=专辑 title=名称
					 */
					uri.getQueryParameter("category");
					String title = uri.getQueryParameter("title");
					String suid = uri.getQueryParameter("suid");
					String scid = uri.getQueryParameter("scid");
					String theme = uri.getQueryParameter("theme");
					String topic = uri.getQueryParameter("topic");
					String stpid = uri.getQueryParameter("stpid");
					String staurl = uri.getQueryParameter("url");
					sinaType = uri.getQueryParameter("type");
					Intent intent1 = null;
					// Start URL passed on to login or the tabs. Cases 0 and 1 append the video or
					// user id, so type=1 with suid=42 ends in "?type=1&suid=42".
					String startUrl = "http://m.videoapp.example/miaopai.php?type="+sinaType;
					if (sinaType != null) {
						int typeInt = 0;
						try {
							// A non-numeric type leaves typeInt at 0, so "type=abc" takes the
							// video detail path.
							typeInt = Integer.parseInt(sinaType);
						} catch (Exception e) {
						}
						Logger.debug("typeInt:" + typeInt + ",scid:" + scid);
						switch (typeInt) {
						case 0:// 跳转到视频详情
							if (VideoApplication.isLoggedIn()) {
								intent1 = new Intent(AppStartFromSina.this,
										VideoDetailActivity1.class);
								intent1.putExtra("scid", scid);
								// Request code 0 is matched in onActivityResult, which opens the
								// home tabs whatever result comes back.
								startActivityForResult(intent1, 0);
							} else {
								String startUrl1 = startUrl + "&scid=" + scid;
								startActivity(new Intent(AppStartFromSina.this,
										LoginActivity.class)
										.putExtra("isFromUrl", true).putExtra("startUrl",
												startUrl1));
							}
							break;
						case 1:// 跳转到用户
							if (!VideoApplication.isLoggedIn()) {
								startUrl += "&suid=" + suid;
								startActivity(new Intent(AppStartFromSina.this,
										LoginActivity.class)
										.putExtra("isFromUrl", true).putExtra("startUrl",
												startUrl));
							} else {
								startUrl += "&suid=" + suid;
								startActivity(new Intent(AppStartFromSina.this,
										FragmentTabsActivity.class)
										.putExtra("isFromUrl", true).putExtra("startUrl",
												startUrl));
							}
							break;
						// Type 2 starts nothing; the activity just finishes below.
						case 2:
							break;
						case 3:// 跳转到拍摄
							if (VideoApplication.isLoggedIn()) {
								intent1 = new Intent(AppStartFromSina.this,
										VideoRecorderActivity.class);
								intent1.putExtra("suid", VideoApplication.getSuid());
				                intent1.putExtra("weiboToken", VideoApplication.getCurrentUserName());
								intent1.putExtra("theme", theme);
								intent1.putExtra("topic", topic);
								intent1.putExtra("from", "AppStartFromSina");
							} else {
								intent1 = new Intent(AppStartFromSina.this,
										FragmentTabsActivity.class);
								intent1.putExtra("isFromUrl", true).putExtra("startUrl",
										startUrl);
							}
							startActivity(intent1);
							break;
						case 7:// 打开h5页面
							if (StringUtils.isNotEmpty(staurl)) {
								intent1 = new Intent(AppStartFromSina.this,
										InternalBrowserActivity.class);
								intent1.putExtra("title", title);
								intent1.putExtra("url", staurl);
								startActivity(intent1);
							} else {
								startActivity(new Intent(AppStartFromSina.this,
										FragmentTabsActivity.class));
							}
							break;
						// The tabs start first and the topic second, so the topic sits above the
						// home screen in the back stack.
						case 8:// 跳转到专辑
							startActivity(new Intent(AppStartFromSina.this,
									FragmentTabsActivity.class));
							intent1 = new Intent(AppStartFromSina.this,
									TopicActivity.class);
							intent1.putExtra("stpName", topic);
							intent1.putExtra("stpId", stpid);
							intent1.putExtra("from", "AppStartFromSina");
							startActivity(intent1);
							break;
						// Types 24 and 25 hand the original link URI to the tabs activity as a
						// VIEW intent.
						case 24:
						case 25:
							startActivity(new Intent(Intent.ACTION_VIEW, uri, AppStartFromSina.this, FragmentTabsActivity.class));
							break;
						default:
							// 未知类型，直接进入首页
							startActivity(new Intent(AppStartFromSina.this,
									FragmentTabsActivity.class));
							break;
						}
					} else {
						startActivity(new Intent(AppStartFromSina.this,
								FragmentTabsActivity.class));
					}
					finish();
				}
			}
		} else { // 从新浪客户端的秒拍画面点击
			// Marks a pending launch and an active session, and keeps the incoming extras on the
			// application object.
			app.pendingCount = 1;
			VideoApplication.sessionActive = true;
			app.setSavedBundle(getIntent().getExtras());
			Intent mIntent = new Intent(AppStartFromSina.this,
					FragmentTabsActivity.class);
			mIntent.putExtra("from", "AppStartFromSina");
			startActivity(mIntent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only link launches set sinaType; for request 0, any result code leads to the home tabs.
		if (sinaType != null) {
			if (requestCode == 0) {
				switch (resultCode) {
				default:
					openActivity(FragmentTabsActivity.class);
					finish();
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

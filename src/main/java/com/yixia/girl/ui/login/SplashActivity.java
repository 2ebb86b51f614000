package com.yixia.girl.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.Date;

import unnamed.AdLoadThread;
import unnamed.PrefsHelper;
import unnamed.SessionHelper;
import unnamed.SplashStartRunnable;
import unnamed.StringUtils;
import unnamed.User;

/**
 * 启动页：拉取广告配置，首次启动该版本进入引导页，有缓存广告时展示广告，否则进入首页
 */
public class SplashActivity extends BaseActivity {

	private static final int REQUEST_ADVER = 1;
	private static final int SPLASH_TIME = 1500;

	private Intent intent;
	private final Handler handler = new Handler();

	public static Intent peekIntent(SplashActivity activity) {
		return activity.intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// 最近一次启动时间（MessageService 的回访提醒）
		PrefsHelper.putMuLong("count_day_key", new Date().getTime());

		int versionCode = VideoApplication.getInstance().versionCode;
		String guid = User.FieldKey.WELCOME_GUID.toString();
		if (versionCode > SessionHelper.getIntPref(this, guid, guid)) {
			// 该版本第一次启动：引导页
			SessionHelper.putIntPref(this, guid, guid, versionCode);
			intent = new Intent(this, HelpActivity3.class);
			handler.postDelayed(new SplashStartRunnable(this), SPLASH_TIME);
		} else if (isAdverReady()) {
			// 广告页读取本次的广告配置，关闭后再下载下一次启动的广告
			startActivityForResult(new Intent(this, AdverActivity.class), REQUEST_ADVER);
			return;
		} else {
			intent = new Intent(this, FragmentTabsActivity.class);
			handler.postDelayed(new SplashStartRunnable(this), SPLASH_TIME);
		}
		// 下载下一次启动的广告
		new AdLoadThread(this).start();
	}

	/**
	 * 是否展示闪屏广告（图片是否已缓存由AdverActivity判断）
	 */
	private boolean isAdverReady() {
		if (!SessionHelper.getBooleanPref(this, "adver", "adver_show")
				|| StringUtils.isEmpty(SessionHelper.getStringPref(this, "adver", "adver_image"))) {
			return false;
		}
		long lastTime = SessionHelper.getLongPref(this, "adver", "adver_time");
		int interval = SessionHelper.getIntPref(this, "adver", "time_interval");
		return new Date().getTime() - lastTime >= interval * 1000L;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADVER) {
			new AdLoadThread(this).start();
			if (resultCode == Activity.RESULT_OK) {
				// 点击广告时AdverActivity已打开首页
				finish();
			} else {
				intent = new Intent(this, FragmentTabsActivity.class);
				handler.post(new SplashStartRunnable(this));
			}
		}
	}
}

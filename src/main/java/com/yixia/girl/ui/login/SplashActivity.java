/*
 * Chooses the screen to show after the splash layout. If the app's version code is above the
 * stored one, it stores the new code and targets the help screen. If a cached ad is due, it opens
 * the ad screen for a result. Otherwise it targets the tabbed main screen. The target intent is
 * kept in a field readable through peekIntent, and a SplashStartRunnable is posted after 1500 ms.
 * When the ad screen returns, RESULT_OK finishes the splash; any other result targets the main
 * tabs and posts the runnable at once. AdLoadThread starts in onCreate on the non-ad paths and in
 * onActivityResult for the ad path.
 */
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
import unnamed.SessionHelper;
import unnamed.SplashStartRunnable;
import unnamed.StringUtils;
import unnamed.User;

public class SplashActivity extends BaseActivity {

	private static final int REQUEST_ADVER = 1;
	private static final int SPLASH_TIME = 1500;

	private Intent intent;
	private final Handler handler = new Handler();

	/**
	 * Static accessor for the target intent. It is null until onCreate or onActivityResult assigns
	 * it, and in the ad branch it stays null until the ad screen returns.
	 */
	public static Intent peekIntent(SplashActivity activity) {
		return activity.intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		int versionCode = VideoApplication.getInstance().versionCode;
		String guid = User.FieldKey.WELCOME_GUID.toString();
		if (versionCode > SessionHelper.getIntPref(this, guid, guid)) {
			SessionHelper.putIntPref(this, guid, guid, versionCode);
			intent = new Intent(this, HelpActivity3.class);
			handler.postDelayed(new SplashStartRunnable(this), SPLASH_TIME);
		} else if (isAdverReady()) {
			startActivityForResult(new Intent(this, AdverActivity.class), REQUEST_ADVER);
			return;
		} else {
			intent = new Intent(this, FragmentTabsActivity.class);
			handler.postDelayed(new SplashStartRunnable(this), SPLASH_TIME);
		}
		new AdLoadThread(this).start();
	}

	private boolean isAdverReady() {
		if (!SessionHelper.getBooleanPref(this, "adver", "adver_show")
				|| StringUtils.isEmpty(SessionHelper.getStringPref(this, "adver", "adver_image"))) {
			return false;
		}
		long lastTime = SessionHelper.getLongPref(this, "adver", "adver_time");
		int interval = SessionHelper.getIntPref(this, "adver", "time_interval");
		// The 1000L makes the product a long, so a large interval in seconds cannot overflow int.
		// For example, an interval of 30 with an ad last shown 100 s ago gives 100000 >= 30000, so
		// the ad is due.
		return new Date().getTime() - lastTime >= interval * 1000L;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADVER) {
			new AdLoadThread(this).start();
			if (resultCode == Activity.RESULT_OK) {
				finish();
			} else {
				intent = new Intent(this, FragmentTabsActivity.class);
				handler.post(new SplashStartRunnable(this));
			}
		}
	}
}

/*
 * Shared base for the login screens: it owns the progress dialog, checks the network before a
 * login, builds the parameter maps for captcha, password and captcha-login requests, and routes
 * the user once a login succeeds. Request tasks report back through the static invoke helpers,
 * which call protected hooks such as onCaptchaSent and onLoginSuccess that subclasses override.
 * After login, onUserInfoReady saves the user, sets it on VideoApplication and starts push,
 * services and stats, while routeAfterLogin and finishLoginFlow pick the next screen from the
 * global user's status and login mode. Intents built here carry loginFromType, isFromUrl and
 * startUrl forward.
 */
package com.yixia.girl.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AdverStatsHelper;
import unnamed.AppConfig;
import unnamed.CaptchaLoginTask;
import unnamed.CaptchaRequestTask;
import unnamed.Logger;
import unnamed.MiPushRegisterTask;
import unnamed.NetworkUtils;
import unnamed.PasswordLoginTask;
import unnamed.SessionHelper;
import unnamed.ProgressHideRunnable;
import unnamed.ProgressShowRunnable;
import unnamed.ScreenUtils;
import unnamed.StatsTask;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.User;
import unnamed.UserInfoTask;

public abstract class LoginBaseActivity extends  BaseActivity
 implements View.OnClickListener {
    public User userInfo;
	private ProgressDialog progressDialog;
	/**
	 * When set, the subclasses' onLoginResult hand RESULT_OK straight back to the caller instead
	 * of routing.
	 */
	public boolean returnToCaller;
    protected int loginType;
    protected boolean fromUrl;
    protected String startUrl;
    /**
     * True after startLogin and startShareLogin, false after startBind; it is only written in this
     * class.
     */
    protected boolean loginMode;

	public static ProgressDialog getProgressDialog(LoginBaseActivity loginBaseActivity){
		return loginBaseActivity.progressDialog;
	}

	/**
	 * Static entry points let task classes that hold this activity reach its protected callbacks.
	 */
	public static void invokeCaptchaSent(LoginBaseActivity activity, boolean sent) {
		activity.onCaptchaSent(sent);
	}

	public static void invokeLoginSuccess(LoginBaseActivity activity, User user) {
		activity.onLoginSuccess(user);
	}

	public static void invokeResult(LoginBaseActivity activity, boolean success) {
		activity.onResult(success);
	}

	public static void invokeCaptchaVerified(LoginBaseActivity activity, boolean verified) {
		activity.onCaptchaVerified(verified);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Only checks that the Weibo SSO class loads; a missing class is logged and setup
			// continues.
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
		if (userInfo == null)
			userInfo = new User();
		// Read here for every subclass; LoginActivity reads the same extras again.
		fromUrl = getIntent().getBooleanExtra("isFromUrl", false);
		startUrl = getIntent().getStringExtra("startUrl");
	}

	public void hideProgress() {
		// Show and hide both post to the UI thread, so tasks may call them from background
		// threads.
		runOnUiThread(new ProgressHideRunnable(this));
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	public void showProgress() {
		runOnUiThread(new ProgressShowRunnable(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * With no network it shows an error toast and leaves progress hidden; otherwise it shows
	 * progress and records loginType. No request is sent from this method.
	 */
	public void doLogin(int loginType) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastHelper.showNetworkError();
			return;
		}
		showProgress();
		this.loginType = loginType;
	}

	public void loginDefault() {
		doLogin(0);
	}
	public void loginAlt() {
		doLogin(1);
	}

	public void startLogin(int loginType) {
		loginMode = true;
		doLogin(loginType);
	}

	public void startShareLogin() {
		loginMode = true;
		loginAlt();
	}

	public void startBind() {
		loginMode = false;
		loginDefault();
	}

	protected void onBindResult(User user) {
		hideProgress();
	}

	protected void onWeiboBound(User user) {
		onBindResult(user);
	}

	/**
	 * The user is saved and set on VideoApplication before the stats task reads suid and token
	 * from it; the profile refresh task runs last.
	 */
	public void onUserInfoReady() {
		SessionHelper.saveUserInfo(this, userInfo);
		SessionHelper.saveAccount(this, userInfo);
		VideoApplication.setUserInfo(userInfo);
		// Push registration runs only with a non-empty token, paired with the MiPush registration
		// id.
		if (userInfo !=null &&  StringUtils.isNotEmpty(userInfo.token)) {
			MiPushRegisterTask registerTask = new MiPushRegisterTask(this, userInfo.token, MiPushClient.getRegId(app));
			Void[] params = new Void[0];
			if (!(registerTask instanceof AsyncTask)) {
				registerTask.execute(params);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) registerTask, params);
			}
		}
		app.startServices();

		new StatsTask(getApplicationContext(), VideoApplication.getSuid() , VideoApplication.getToken()).start(new String[0]);
		// A first login also reports a registration event.
		if (userInfo.firstLogin) {
			AdverStatsHelper.sendRegisterSuccess(this);
		}
		UserInfoTask userInfoTask = new UserInfoTask(this);
		Void[] params = new Void[0];
		if (!(userInfoTask instanceof AsyncTask)) {
			userInfoTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) userInfoTask, params);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 104 ends the flow through onLoginDone whatever the result; for other requests
		// only a cancel hides the progress dialog.
		case 104:
			if (resultCode == RESULT_OK )
				onLoginDone();
			else
				onLoginDone();
			break;

		default:
			if(resultCode == RESULT_CANCELED)
				hideProgress();
			break;
		}
	}

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    }

	public void onLoginResult(User userinfo) {
		onLoginSuccess(userinfo);
	}
	public void onRequestStateChanged(boolean showing) {}
	public void onOtherStateChanged(boolean showing) {}
	public void requestCaptcha(String phone, String reqId, String cap) {
		// Defaults to type 0 and verify type 1.
		requestCaptcha(phone, 0, reqId, cap,1);
	}
	public void requestCaptcha(String phone, int type, String reqId, String cap, int verifyType) {
		// An empty phone shows a toast and resets the request state without sending anything.
		if (StringUtils.isEmpty(phone)) {
			ToastHelper.showToast(R.string.phone_number_empty_text);
			onRequestStateChanged(false);
			return;
		}
		HashMap<String, Object> requestParams = new HashMap<String , Object>();
		requestParams.put("phone", phone);
		// type is sent as a string while verifytype stays an Integer; reqId and cap may be null,
		// which HashMap accepts.
		requestParams.put("type", String.valueOf(type));
		requestParams.put("reqid", reqId);
		requestParams.put("cap", cap);
		requestParams.put("verifytype", verifyType);

		CaptchaRequestTask requestTask = new CaptchaRequestTask(this, requestParams);
		Void[] params = new Void[0];
		if (!(requestTask instanceof AsyncTask)) {
			requestTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) requestTask, params);
		}
	}
	public void loginWithPassword(String phone, String password) {
		// Only the phone is checked for emptiness; the password goes out as its MD5 with type md5
		// and othertype 0.
		if (StringUtils.isEmpty(phone)) {
			ToastHelper.showToast(R.string.phone_number_error_text);
			onRequestStateChanged(false);
			return;
		}
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("phone", phone);
		requestParams.put("type", "md5");
		requestParams.put("pwd", SessionHelper.md5(password));
		requestParams.put("othertype", String.valueOf(0));
		PasswordLoginTask loginTask = new PasswordLoginTask(this, requestParams);
		Void[] params = new Void[0];
		if (!(loginTask instanceof AsyncTask)) {
			loginTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) loginTask, params);
		}
	}

	public void sendCaptcha(String phone, String reqId, String cap) {
		requestCaptcha(phone, reqId, cap);
	}

	public void sendTypedCaptcha(String phone, int type, String reqId, String cap, int verifyType) {
		requestCaptcha(phone, type, reqId, cap, verifyType);
	}

	public void verifyCaptcha(String phone, int type, String captcha, String password, int force) {
		loginWithCaptcha(phone, type, captcha, password, force);
	}

	/**
	 * Joins the OS string, version name, channel, screen width and height with slashes and
	 * URL-encodes them in UTF-8, so each slash becomes %2F; returns null only if the encoding
	 * throws.
	 */
	public String buildAgent() {
		String agent = null;

		try {
			agent = URLEncoder.encode(getString(R.string.os) + "/" + AppConfig.readVersionName(this) + "/" + VideoApplication.getChannel() + "/"
					+ScreenUtils.getScreenWidth() + "/" + ScreenUtils.getScreenHeight(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return agent;
	}

	/** 手机验证码登录 */
	public void loginWithCaptcha(String username, int type, String captcha, String password, int force) {
		loginWithCaptcha(username, type, captcha, password, force, "");
	}

	public void loginWithCaptcha(String username, int type, String captcha, String password, int force, String oldPhone) {
		// An empty captcha shows a toast and returns without calling onRequestStateChanged, unlike
		// the phone checks.
		if (StringUtils.isEmpty(captcha)) {
			ToastHelper.showToast(R.string.captcha_error_text);
			return;
		}
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("phone", username);

		// pwd and oldPhone are added only when non-empty, so the five-argument overload, which
		// passes an empty oldPhone, never sends it.
		if (StringUtils.isNotEmpty(password))
			requestParams.put("pwd", SessionHelper.md5(password));

		if (StringUtils.isNotEmpty(oldPhone)) {
			requestParams.put("oldPhone", oldPhone);
		}
		requestParams.put("captcha", captcha);
		requestParams.put("agent", buildAgent());
		// Type 2 also sends the current token; every type sends type as a string.
		if (type == 2) {
			requestParams.put("token", VideoApplication.getToken());
			requestParams.put("type", String.valueOf(type));
		} else {
			requestParams.put("type", String.valueOf(type));
		}

		requestParams.put("force", force);
		// The log line holds phone, agent and type but neither the captcha nor the password.
		Logger.logInfo("phone:" + username + ":captcha::agent:" + buildAgent()
				+ ":type:" + type);

		CaptchaLoginTask loginTask = new CaptchaLoginTask(this, type, username, requestParams);
		Void[] params = new Void[0];
		if (!(loginTask instanceof AsyncTask)) {
			loginTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) loginTask, params);
		}
	}


	protected void onLoginDone() {
	}

	/**
	 * Hides progress and clears the request state; onResult then hides progress again by default.
	 */
	protected void onCaptchaSent(boolean sent) {
		hideProgress();
		onRequestStateChanged(false);
		onResult(sent);
	}

	protected void onCaptchaVerified(boolean verified) {
		hideProgress();
	}

	/**
	 * onUserInfoUpdated runs before onResponse; both are empty hooks here.
	 */
	protected void onLoginSuccess(User user) {
		onUserInfoUpdated(user);
		onResponse(user);
	}

	protected void onUserInfoUpdated(User user) {
	}

	protected void onResponse(User user) {
	}

	protected void onActionSuccess() {
		hideProgress();
	}

	protected void onResult(boolean success) {
		setProgressVisible(false);
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	public void onLoginFinished() {
		routeAfterLogin();
		finish();
	}

    public void finishLoginFlow() {
		if (this == null || isFinishing())
			return;

		// Stores the WELCOME_GUID key with its own name as value before the checks below, so it is
		// written even when routing stops.
		SessionHelper.putString(this, User.FieldKey.WELCOME_GUID.toString(), User.FieldKey.WELCOME_GUID.toString());

		// Nothing is routed unless the global user exists with status 200.
		if (app == null || VideoApplication.getUserInfo() == null || VideoApplication.getUserInfo().status != 200) {
			return;
		}

		// Example: status 200, firstLogin false, otherLoginMode 7 sends a login broadcast, sets
		// RESULT_OK and finishes. A first login opens GuideCompleteInfo instead, and mode 3 needs
		// a positive weiboTime or shows an expiry toast.
		if (VideoApplication.getUserInfo().firstLogin) {
		    startActivity(new Intent(this, GuideCompleteInfo.class));

			onLoginDone();

		} else if (VideoApplication.getUserInfo().otherLoginMode == 3) {
			if( VideoApplication.getUserInfo() != null && VideoApplication.getUserInfo().weiboTime > 0){
				sendBroadcast(createLoginBroadcastIntent(), null);
				setResult(RESULT_OK);
				onLoginDone();
			}else{
				Logger.logDebug("VideoApplication.getCurrentUser().weiboExpiresTime " + VideoApplication.getUserInfo().weiboTime);
				ToastHelper.showToast(R.string.weibo_expired_hint);
			}

		} else if (VideoApplication.getUserInfo().otherLoginMode == 7) {
			sendBroadcast(createLoginBroadcastIntent(), null);
			setResult(RESULT_OK);
			finish();
		} else if (VideoApplication.getUserInfo().otherLoginMode == 10) {
			sendBroadcast(createLoginBroadcastIntent(), null);
			setResult(RESULT_OK);
			finish();
		} else if (VideoApplication.getUserInfo().otherLoginMode == 0) {
			sendBroadcast(createLoginBroadcastIntent(), null);
			setResult(RESULT_OK);
			finish();

		} else {
			// Other modes open the main tabs unless the app needs a reload, then call onLoginDone.
			if (!app.needsReload) {
				prepareMainTabs();
                openActivity(FragmentTabsActivity.class);
			}

			onLoginDone();
		}
	}

	protected void routeAfterLogin() {
		Logger.logDebug("[loginActivity] VideoApplication.isFromSina " + VideoApplication.sessionActive);
		Logger.logDebug("[loginActivity] VideoApplication.isFromWeixin " + VideoApplication.loggedOutFlag);
		// An active session wins; a URL launch then opens startUrl in a viewer, which needs
		// startUrl non-null because Uri.parse rejects null; anything else goes through
		// finishLoginFlow.
		if (VideoApplication.sessionActive) {
			setResult(RESULT_OK);
			onLoginDone();
		}else if(fromUrl){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(startUrl));
			startActivity(intent);
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			finishLoginFlow();
		}
	}

	private Intent createBaseIntent() {
		Intent i = new Intent();
		// -10101 is the fallback when no loginFromType extra exists, the same default
		// getLoginFromType returns.
		i.putExtra("loginFromType", getIntent().getIntExtra("loginFromType",-10101));
		i.putExtra("isFromUrl", fromUrl).putExtra("startUrl", startUrl);
		return i;
	}

	public Intent createIntentTo(Class cls) {
		return createBaseIntent().setClass(context, cls);
	}

	protected Intent createLoginBroadcastIntent() {
		// Same action LoginActivity registers loginReceiver for.
		return createBaseIntent().setAction("com.yixia.videoeditor.broadcast.activity.login");
	}
	public static int getLoginFromType(Intent intent){
		if(intent!=null){
			return intent.getIntExtra("loginFromType",-10101);
		}
		return -10101;
	}

	@Override
	public void finish() {
		// The keyboard is hidden before finishing, while the focused view still has a window
		// token.
		hideSoftInput();
		super.finish();
	}


	/** 隐藏软键盘 */
	@Override
	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active and some view has focus.
		if (imm.isActive()) {
			View view = getCurrentFocus();
			if (view != null && imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

		}
	}

	protected boolean prepareMainTabs() {
		return false;
	}

	public boolean isAppInstalled(Activity activity) {
		return false;
	}


	public boolean isPhoneNumber(String phone) {
		return isValidPhone(phone);
	}

	public boolean isValidPhone(String phone) {
		// Optional +86 or 86, then 1, one of 3, 5 or 8, then nine digits; the anchors make find()
		// match the whole string. Example: 13812345678 and +8613812345678 match, while 14712345678
		// fails on its second digit.
		String regex = "^((\\+86)|(86))?[1][358]\\d{9}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.find();
	}

}

/*
 * Shows the login dialog and wires its sign-in buttons, then decides in onCreate whether to start
 * a login at once or wait for one. Intent extras pick the path: an active session starts the
 * default login, a share-item launch starts the alternate one, and otherwise a mode-3 login task
 * and a delayed task may run before two broadcast receivers are registered. Results arrive through
 * onLoginResult, which finishes, returns RESULT_OK to the caller, or hands off to routeAfterLogin
 * in the base class. Every finish goes through closeWithAnimation, so the dialog leaves with the
 * bottom slide animation.
 */
package com.yixia.girl.ui.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import unnamed.AgreeTextListener;
import unnamed.CloseButtonListener;
import unnamed.DelayedLoginTask;
import unnamed.LoginBroadcastReceiver;
import unnamed.LoginRequestTask;
import unnamed.LoginTask;
import unnamed.Logger;
import unnamed.ToastHelper;
import unnamed.User;
import unnamed.WeixinBroadcastReceiver;

public class LoginActivity extends LoginBaseActivity  {

	/**
	 * Receivers are created with the activity but registered only in the last branch of onCreate;
	 * receiversRegistered records that, so onDestroy never unregisters one that was never
	 * registered.
	 */
	private final BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);

	private final BroadcastReceiver weixinReceiver = new WeixinBroadcastReceiver(this);
	/**
	 * Read from the is_logout extra; when true, onCreate skips the automatic login tasks but still
	 * registers the receivers.
	 */
	public boolean isLogout;
	private boolean fromShareItem;
	private ImageView closeButton;
	private String extraValue;
	private SpannableString agreeText = null;
	private boolean receiversRegistered;


	/**
	 * Static accessors expose private state and the private runLoginRequest to the helper classes
	 * constructed with this activity.
	 */
	public static String getExtraValue(LoginActivity loginActivity){
        return loginActivity.extraValue;
    }

	public static String setExtraValue(LoginActivity loginActivity,String var){
		loginActivity.extraValue = var;
		return loginActivity.extraValue;
	}

	public static void triggerLoginRequest(LoginActivity loginActivity,String request){
		loginActivity.runLoginRequest(request);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before the base onCreate runs, which creates the progress dialog
		// and reads the URL extras.
		setContentView(R.layout.dialog_login);
		super.onCreate(savedInstanceState);
		getIntent().getBooleanExtra("fullscreen", false);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		closeButton.setOnClickListener(new CloseButtonListener(this));
		findViewById(R.id.login_weibo_button).setOnClickListener(this);
		findViewById(R.id.login_qq_button).setOnClickListener(this);
		findViewById(R.id.login_weixin_button).setOnClickListener(this);
		findViewById(R.id.login_phone_button).setOnClickListener(this);

		TextView agreeTextButton = (TextView) findViewById(R.id.agree_text_button);
		SpannableString agreeSpan = new SpannableString(getString(R.string.login_text_register_agree));
		// Underlines from index 3 to the end, so the first three characters of the string stay
		// plain.
		agreeSpan.setSpan(new UnderlineSpan(), 3, agreeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreeTextButton.setText(agreeSpan);
		agreeTextButton.setOnClickListener(new AgreeTextListener(this));
		findViewById(R.id.register_phone_button).setOnClickListener(this);


		// LoginPasswordActivity relaunches this screen with this extra and
		// FLAG_ACTIVITY_CLEAR_TOP; finish() does not end onCreate, so the code below still runs.
		if (getIntent().getBooleanExtra("isFromInternal", false)) {
			finish();
		}
		fromShareItem = getIntent().getBooleanExtra("isFromShareItem", false);

		isLogout = getIntent().getBooleanExtra("is_logout", false);

		Handler handler = new Handler();
		if (getIntent().getBooleanExtra("newMessage", false)) {
		    finish();
        }
        fromUrl = getIntent().getBooleanExtra("isFromUrl", false);
        if(fromUrl){
            startUrl = getIntent().getStringExtra("startUrl");
        }

		// Branch order matters: an active session wins over a share-item launch, and only the last
		// branch registers receivers.
		if (VideoApplication.sessionActive) {
			loginWeibo();

		} else if (fromShareItem) {
			loginAlt();

		} else {
			if (!isLogout) {
				if (VideoApplication.getUserInfo().otherLoginMode == 3) {
					LoginTask loginTask = new LoginTask(this);
					Void[] params = new Void[0];
					// AsyncTask instances run through the NBS instrumentation wrapper so they are
					// traced; anything else is executed directly. Every task in these files is
					// started the same way.
					if (!(loginTask instanceof AsyncTask)) {
						loginTask.execute(params);
					} else {
						NBSAsyncTaskInstrumentation.execute((AsyncTask) loginTask, params);
					}
				}
				// The Handler is created on the main thread in onCreate, so the delayed task runs
				// there 500 ms later.
				handler.postDelayed(new DelayedLoginTask(this), 500);
			}

			IntentFilter loginFilter = new IntentFilter();
			// Same action as createLoginBroadcastIntent in the base class, so the broadcast sent
			// after a successful login reaches loginReceiver.
			loginFilter.addAction("com.yixia.videoeditor.broadcast.activity.login");
			registerReceiver(loginReceiver, loginFilter);
			IntentFilter weixinFilter = new IntentFilter();
			weixinFilter.addAction("com.yixia.videoeditor.broadcast.activity.login.weixin");
			registerReceiver(weixinReceiver, weixinFilter);
			receiversRegistered = true;
		}
	}

	public void loginWeibo() {
		loginDefault();
	}

	@Override
	public void onLoginDone() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiversRegistered && loginReceiver != null)
			unregisterReceiver(loginReceiver);
		if(receiversRegistered && weixinReceiver != null)
			unregisterReceiver(weixinReceiver);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoginResult(User userInfo) {
		// returnToCaller takes priority and hands RESULT_OK back; a share-item launch just closes;
		// any other launch follows routeAfterLogin.
		if (returnToCaller) {
			setResult(RESULT_OK);
			finish();
			return;
		} else if (fromShareItem) {
            finish();
		} else routeAfterLogin();
	}


	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch(view.getId()){
		// A tap on textview3 or the weixin button closes the dialog with the animation and starts
		// no login here.
		case R.id.textview3:
		case R.id.login_weixin_button:
			closeWithAnimation();
			break;
		case R.id.login_phone_button:
			// createIntentTo carries loginFromType, isFromUrl and startUrl, so the password screen
			// can route the same way after login.
			startActivity(createIntentTo(LoginPasswordActivity.class).putExtra("is_login", true));
			break;
		case R.id.login_weibo_button:
			loginWeibo();
			break;
		case R.id.login_qq_button:
			loginQq();
			break;
		case R.id.register_phone_button:
			// A failure to start the phone check screen is logged instead of crashing the dialog.
			try{
				startActivity(createIntentTo(CheckPhoneActivity.class).putExtra("type", 0));
			} catch(Exception e){
				Logger.logException(e);
			}

			break;
		}

	}

	private void loginQq() {

		if (!isAppInstalled(this)) {
			ToastHelper.showToast(R.string.install_qq_hint);
			return;
		}

	}

	private void closeWithAnimation() {
		// Calls super.finish() rather than finish(), because finish() is overridden to call this
		// method and would otherwise recurse; the base finish also hides the keyboard.
		super.finish();
		overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
	}

	@Override
	public void finish() {
		closeWithAnimation();
	}

	private void runLoginRequest(final String extraValue) {
		LoginRequestTask requestTask = new LoginRequestTask(this, extraValue);
		Void[] params = new Void[0];
		if (!(requestTask instanceof AsyncTask)) {
			requestTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) requestTask, params);
		}

	}

}

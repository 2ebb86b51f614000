/*
 * Phone-and-password login screen built on the base login flow. onCreate limits the phone field to
 * 11 characters and the password to 20, gives both fields one shared text watcher, and attaches
 * helper listeners for captcha login, registration, the login button and the back control. After
 * login, onLoginResult either returns RESULT_OK to the caller or runs routeAfterLogin, and
 * onLoginDone reopens LoginActivity first when the app needs a reload.
 */
package com.yixia.girl.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.star.R;

import unnamed.CaptchaLoginClickListener;
import unnamed.LoginPasswordClickListener;
import unnamed.LoginPasswordCloseListener;
import unnamed.LoginPasswordTextWatcher;
import unnamed.RegisterClickListener;
import unnamed.User;

public class LoginPasswordActivity extends LoginBaseActivity {

	private EditText passwordInput;
	private EditText phoneInput;
	private TextView loginButton;
	private String phone;

	/**
	 * One watcher instance is added to both fields, so it fires when either changes.
	 */
	private TextWatcher textWatcher = new LoginPasswordTextWatcher(this);


	/**
	 * Static accessors expose the private fields to the listener and watcher classes constructed
	 * with this activity.
	 */
	public static EditText getPhoneInput(LoginPasswordActivity loginPasswordActivity){
		return loginPasswordActivity.phoneInput;
	}

    public static String setPhoneNumber(LoginPasswordActivity loginPasswordActivity,String var){
        loginPasswordActivity.phone = var;
        return loginPasswordActivity.phone;
    }

	public static String getPhoneNumber(LoginPasswordActivity loginPasswordActivity){
		return loginPasswordActivity.phone;
	}

    public static EditText getPasswordInput(LoginPasswordActivity loginPasswordActivity){
        return loginPasswordActivity.passwordInput;
    }

    public static TextView getLoginButton(LoginPasswordActivity loginPasswordActivity){
        return loginPasswordActivity.loginButton;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_password_activity);
		// Opens the keyboard on entry and resizes the window to make room for it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		loginButton = (TextView) findViewById(R.id.login_button);
		passwordInput = (EditText) findViewById(R.id.password_textview);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());

		phoneInput = (EditText) findViewById(R.id.phone_textview);
		// Eleven characters fit a bare number such as 13812345678, but not one with the +86 prefix
		// that isValidPhone also accepts.
		phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		phoneInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);

		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(R.string.login_text_phone);

		findViewById(R.id.captcha_login).setOnClickListener(new CaptchaLoginClickListener(this));
		findViewById(R.id.register_phone_button).setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginPasswordClickListener(this));
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new LoginPasswordCloseListener(this));

	}


	@Override
	protected void onLoginDone() {
		// With needsReload set, LoginActivity is relaunched with isFromInternal and CLEAR_TOP,
		// which clears screens above an existing instance; LoginActivity finishes itself on
		// arrival.
		if (app.needsReload) {
			startActivity(createIntentTo(LoginActivity.class).putExtra("isFromInternal", true)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLoginResult(User userInfo) {
		// The caller gets RESULT_OK directly; otherwise routing runs first, and finish follows in
		// both cases.
		if (returnToCaller) {
			setResult(RESULT_OK);
			finish();
		} else {
			routeAfterLogin();
			finish();
		}
	}

	@Override
	public void onRequestStateChanged(boolean showing) {
		super.onRequestStateChanged(showing);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The base finish hides the keyboard first; the slide transition is applied after it.
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}

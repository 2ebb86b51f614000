/*
 * Phone verification screen shared by registration, phone login, password reset and phone binding,
 * with the mode taken from the "type" intent extra. onCreate sets the title, button text and
 * visible inputs for that mode, then wires the send-captcha and next-step listeners. A successful
 * captcha send restarts a 60-second countdown whose first tick is a handler message one second
 * later. An image captcha result arrives under request code 4, after which the send button is
 * clicked again with the image code filled in. On success the mode decides between onLoginFinished
 * and returning RESULT_OK to the caller.
 */
package com.yixia.girl.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.HashMap;

import unnamed.CheckPhoneSubmitListener;
import unnamed.CheckPhoneInputWatcher;
import unnamed.CheckPhoneNumberWatcher;
import unnamed.CaptchaRequestTask;
import unnamed.CheckPhoneLoginClickListener;
import unnamed.SendCaptchaClickListener;
import unnamed.NextStepClickListener;
import unnamed.CountdownHandler;
import unnamed.CheckPhoneBackClickListener;
import unnamed.AskedQuestionsClickListener;
import unnamed.AgreeCheckedChangeListener;
import unnamed.AgreeTextClickListener;
import unnamed.RewardRulesDialog;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.MiaopaiApi;
import unnamed.User;

/**
 * 校验手机号码
 *
 */
public class CheckPhoneActivity extends LoginBaseActivity {
	/**
	 * Static, so every instance shares it; onActivityResult reloads it from this activity's
	 * intent. Modes: 0 register, 1 login, 7 reset password, 5/6 and 8/9 bind phone, and any other
	 * value is a plain check.
	 */
	public static int checkType = 0;
	private LinearLayout agreeLayout;
	private CheckBox agreeCheck;
	private Handler timerHandler;
	/**
	 * Countdown value in seconds; onCaptchaSent resets it to 60 and decrementCountdown lowers it.
	 */
	private int countdown = 60;
	/**
	 * One watcher is shared by the phone, captcha and password inputs; the old-number field has
	 * its own.
	 */
	private TextWatcher inputWatcher = new CheckPhoneInputWatcher(this);
	private TextWatcher oldPhoneWatcher = new CheckPhoneNumberWatcher(this);

	private EditText phoneInput;
	private EditText oldPhoneInput;
	private EditText passwordInput;
	private EditText captchaInput;
	private TextView sendCaptchaButton;
	private TextView nextStepButton;
	private RewardRulesDialog presenter;
	private TextView loginPhoneButton;
	private String phoneNumber;
	private View lineView;
	private String tokenValue;
	/**
	 * Read and written from outside through getSessionToken and setSessionToken.
	 */
	private String sessionToken;
	private SimpleDraweeView imageCodeView;
	private EditText imageCodeInput;
	private TextView changeImageCodeButton;
	private LinearLayout changeImageLayout;
	/**
	 * Typed image captcha text. It is cleared on create and whenever a send fails, and filled from
	 * the result of request code 4.
	 */
	private String imageCodeText;
	/**
	 * Request id of the image captcha, set by refreshImageCode or taken from the request 4 result
	 * together with the typed text.
	 */
	private String imageCodeId;
	private LinearLayout tipsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_phone_activity);
		checkType = getIntent().getIntExtra("type", 0);
		phoneNumber = getIntent().getStringExtra("phone_number");
		// Keeps the soft keyboard open and pans the window instead of resizing it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		phoneInput = (EditText) findViewById(R.id.phone_number);
		// 旧手机号
		oldPhoneInput = (EditText) findViewById(R.id.phone_number_old);
		 // 设置drawableleft
        oldPhoneInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_input_tel, 0, 0, 0);
		if (StringUtils.isNotEmpty(phoneNumber)) {
			phoneInput.setText(phoneNumber);
		}
		//重置图片验证码
		imageCodeText = "";
		passwordInput = (EditText) findViewById(R.id.password);
		nextStepButton = (TextView) findViewById(R.id.next_step);
		agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
		sendCaptchaButton = (TextView) findViewById(R.id.send_captcha);
		imageCodeInput = (EditText) findViewById(R.id.imageCodeText);// 图形验证码输入框
		imageCodeView = (SimpleDraweeView) findViewById(R.id.imageCode); // 图形验证码显示
		captchaInput = (EditText) findViewById(R.id.captcha); // 验证码
		changeImageCodeButton = (TextView) findViewById(R.id.changeImageCode); // 刷新验证码
		changeImageLayout = (LinearLayout) findViewById(R.id.changeImageLay);// 刷新图形验证码
		changeImageLayout.setOnClickListener(new CheckPhoneSubmitListener(this));
		lineView = (View) findViewById(R.id.line_view);// 分隔线
		
		phoneInput.addTextChangedListener(inputWatcher);
		oldPhoneInput.addTextChangedListener(oldPhoneWatcher);
		captchaInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		agreeLayout.setVisibility(View.GONE);
		// 控制显隐藏
		tipsLayout=(LinearLayout) findViewById(R.id.tips);

		// The old-number field is shown only in modes 6 and 9.
		oldPhoneInput.setVisibility((checkType == 6
				|| checkType == 9) ? View.VISIBLE
				: View.GONE);
		// Only registration shows the agreement row; every other mode keeps it hidden as set
		// above.
		if (checkType == 0) {
			agreeLayout.setVisibility(View.VISIBLE);
			titleText.setText(R.string.check_phone_register_text);
		} else if (checkType == 1) {
			titleText.setText(R.string.check_phone_login_text);
		} else if (checkType == 7) {
			titleText.setText(R.string.check_phone_findpwd_text);
			passwordInput.setHint(R.string.input_passwd_new_text);
			nextStepButton.setText(R.string.complete);
			tipsLayout.setVisibility(View.GONE);
		}else if(checkType == 6||checkType == 5 ){
			titleText.setText(R.string.bind_phone_number_text);
			passwordInput.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.GONE);
			nextStepButton.setText(R.string.phone_connect);
		} else {
			if(checkType == 8 || checkType == 9){
				titleText.setText(R.string.bind_phone_number_setting_text);
				passwordInput.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
				nextStepButton.setText(R.string.phone_connect);
			}else{
				titleText.setText(R.string.check_phone_number_text2);
				passwordInput.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
		}
		loginPhoneButton = (TextView) findViewById(R.id.login_phone_button);
		loginPhoneButton.setOnClickListener(new CheckPhoneLoginClickListener(this));
		sendCaptchaButton
				.setOnClickListener(new SendCaptchaClickListener(this));
		nextStepButton.setOnClickListener(new NextStepClickListener(this));
		timerHandler = new CountdownHandler(this);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new CheckPhoneBackClickListener(this));
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		// The frequently-asked-questions link appears only in mode 8.
		titleRightTextView.setVisibility(checkType == 8 ? View.VISIBLE : View.GONE);
		titleRightTextView.setText(R.string.asked_questions);
		titleRightTextView.setOnClickListener(new AskedQuestionsClickListener(this));
		// Length caps are 11 characters for the phone, 20 for the password, 6 for the SMS code and
		// 4 for the image code.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		captchaInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		imageCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });// 图片验证码限制长度
		agreeCheck = (CheckBox) findViewById(R.id.check);
		agreeCheck.setOnCheckedChangeListener(new AgreeCheckedChangeListener(
				this));
		TextView agreeTextButton = (TextView) findViewById(R.id.agree_text_button);
		SpannableString str = new SpannableString(getString(R.string.login_text_register_agree));
		// Underlines the agreement text from its fourth character to the end, leaving the first
		// three plain.
		str.setSpan(new UnderlineSpan(), 3, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreeTextButton.setText(str);
		agreeTextButton.setOnClickListener(new AgreeTextClickListener(this));
	}

	
	/**
	 * 收键盘
	 */
	private void hideKeyboard() {
		// Guards against a call before onCreate has found the captcha field, whose window token is
		// used to close the keyboard.
		if (captchaInput != null) {
			InputMethodManager inputMgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(captchaInput.getWindowToken(), 0);
		}
	}

	/**
	 * 从新拉取验证码图片
	 */
	private void refreshImageCode() {
		// Each refresh makes a new random request id, so the image URL changes on every call and
		// imageCodeId names the image being shown.
		imageCodeId = StringUtils.randomUuid();
		imageCodeView.setImageURI(Uri.parse(MiaopaiApi.getBaseUrl()
				+ "sms_img_cap.json?reqid=" + imageCodeId));
	}

	@Override
	protected void onCaptchaSent(boolean canSend) {
		// On success the countdown restarts at 60 and its first tick is queued as message 0 one
		// second later. On failure the image code is discarded and the send button is re-enabled
		// for another try.
		if (canSend) {
			countdown = 60;
			timerHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			imageCodeText = "";
			sendCaptchaButton.setEnabled(true);
		}
		
		super.onCaptchaSent(canSend);
	}

	@Override
	protected void onLoginSuccess(User user) {
		// Modes 0, 1 and 7 finish through onLoginFinished, and modes 2 to 6, 8 and 9 return
		// RESULT_OK with an empty intent. Any other mode does nothing here.
		switch (checkType) {
		case 0:
			onLoginFinished();
			break;
		case 1:
		case 7:
			onLoginFinished();
			break;
		case 2:
		case 3:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case 4:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case 5:
		case 6:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case 8:
		case 9:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActionSuccess() {
		// The result is set before finishing so the caller receives RESULT_OK; super runs
		// afterwards.
		setResult(RESULT_OK, new Intent());
		finish();
		super.onActionSuccess();
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide transition after every finish from this screen, including those from
		// onLoginSuccess and onActionSuccess.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 请求获取验证码
	 */
	private void requestCaptcha(String modifyTokenValue) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A non-empty token passed in wins; null or "" falls back to VideoApplication.getToken().
		if (StringUtils.isNotEmpty(modifyTokenValue)) {
			params.put("token", modifyTokenValue);
		} else {
			params.put("token", VideoApplication.getToken());
		}
		CaptchaRequestTask task = new CaptchaRequestTask(this, params);
		Void[] taskParams = new Void[0];
		// An AsyncTask runs through the NBS instrumentation wrapper; anything else has execute
		// called directly with the empty argument array.
		if (!(task instanceof AsyncTask)) {
			task.execute(taskParams);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, taskParams);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					imageCodeText = data.getStringExtra("imageCodeTextStr");// 图片验证码
					imageCodeId = data.getStringExtra("imageCodeId");// 图片验证码id
					// checkType is static and may have been changed by another instance, so the
					// mode is restored from this activity's own intent before resending.
					checkType = getIntent().getIntExtra("type", 0);
					// 请求发送验证码接口
					if (StringUtils.isNotEmpty(imageCodeText)
							&& StringUtils.isNotEmpty(imageCodeId)) {
						sendCaptchaButton.setEnabled(true);
						sendCaptchaButton.performClick();
						ToastHelper.showShortToast(R.string.send_captcha_ing);
					}
				}
				break;

			default:
				// A cancelled or other result just re-enables the send button so it can be tapped
				// again.
				sendCaptchaButton.setEnabled(true);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static accessors expose private fields and methods to code outside the class.
	 */
	public static EditText getPhoneInput(CheckPhoneActivity activity) {
		return activity.phoneInput;
	}

	public static EditText getOldPhoneInput(CheckPhoneActivity activity) {
		return activity.oldPhoneInput;
	}

	public static EditText getPasswordInput(CheckPhoneActivity activity) {
		return activity.passwordInput;
	}

	public static EditText getCaptchaInput(CheckPhoneActivity activity) {
		return activity.captchaInput;
	}

	public static TextView getSendCaptchaButton(CheckPhoneActivity activity) {
		return activity.sendCaptchaButton;
	}

	public static TextView getNextStepButton(CheckPhoneActivity activity) {
		return activity.nextStepButton;
	}

	public static String getSessionToken(CheckPhoneActivity activity) {
		return activity.sessionToken;
	}

	public static void setSessionToken(CheckPhoneActivity activity, String value) {
		activity.sessionToken = value;
	}

	public static void invokeRefreshImageCode(CheckPhoneActivity activity) {
		activity.refreshImageCode();
	}

	public static String getImageCodeText(CheckPhoneActivity activity) {
		return activity.imageCodeText;
	}

	public static String getImageCodeId(CheckPhoneActivity activity) {
		return activity.imageCodeId;
	}

	/**
	 * Pre-decrement returns the new value, so the first call after a reset returns 59.
	 */
	public static int decrementCountdown(CheckPhoneActivity activity) {
		return --activity.countdown;
	}

	public static void invokeHideKeyboard(CheckPhoneActivity activity) {
		activity.hideKeyboard();
	}
}

/*
 * Drives a cash withdrawal to WeChat or Alipay, gated by an SMS captcha. The phone comes from the
 * user's profile and is shown masked. Tapping the send-captcha view first gets an image code from
 * PhoneCaptchaActivity, then re-clicks itself to send the SMS, with the endpoint chosen by
 * payType. On a successful send, a handler-driven countdown runs. Submitting verifies the captcha
 * first when the profile has no phone; otherwise it goes straight to the Alipay dialog or the
 * payment flag. Withdrawal tasks post RSA-encrypted tokens, and their outcomes return through
 * navigateToResult, onAlipayResult or a local broadcast receiver. Static accessors expose private
 * state to the helper listener, handler and task classes.
 */
package com.yixia.girl.ui.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.girl.ui.login.LoginBaseActivity;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;
import com.yixia.star.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AlipayUserInfoDialog;
import unnamed.CustomToast;
import unnamed.EnchashmentAlipayTask;
import unnamed.EnchashmentCheckedListener;
import unnamed.EnchashmentClickListener;
import unnamed.EnchashmentCountdownHandler;
import unnamed.EnchashmentReceiver;
import unnamed.EnchashmentTextWatcher;
import unnamed.EnchashmentWeixinTask;
import unnamed.NetworkUtils;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.RsaEncryptor;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.User;

public class EnchashmentActivity extends LoginBaseActivity implements OnClickListener {
	private EditText phoneEdit, captchaEdit;
	private TextView replacePhoneView, sendCaptchaView, enchashmentActionView, payCountView;
	private CheckedTextView weixinCheckBox, alipayCheckBox;
	private Handler countdownHandler;
	private CheckBox agreeCheckBox;//协议

	/**
	 * Static, so its value is shared across instances. onCreate sets it to 1 when the profile has
	 * a phone and to 0 otherwise, and it selects the send-captcha branch.
	 */
	public static int payType = 0;//请求短信验证码type    
	/**
	 * Seconds left before the captcha can be resent. onResult resets it to 60, and it changes only
	 * through decrementCountdown.
	 */
	private int countdownSeconds = 60;
	private String phoneNumber, code, alipayAccount, alipayRealName, imageCodeText, savedPhone, imageCodeId;
	private Double moneyCount;
	private LocalBroadcastManager broadcastManager;
	
	/**
	 * One watcher instance is shared by the phone and captcha fields.
	 */
	private TextWatcher textWatcher = new EnchashmentTextWatcher(this);

	private AlipayUserInfoDialog payDialog;

	@Override
	protected void onUserInfoUpdated(User object) {
	}

	/**
	 * Reached after verifyCaptcha on the no-phone path. A pass leads to the same step as
	 * submitWeixinData's bound-phone branch: the Alipay dialog if Alipay is checked, otherwise the
	 * payment flag.
	 */
	@Override
	protected void onCaptchaVerified(boolean verified) {
		super.onCaptchaVerified(verified);
		if (verified) {
			if (alipayCheckBox.isChecked()) {
				showPayDialog(this);
			} else {
				setPaymentFlag();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_enchashment);
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		// savedPhone keeps the profile phone, so that a valid bound number is used for captchas
		// instead of whatever is in the edit field.
		phoneNumber = VideoApplication.getUserInfo().phone;
		savedPhone = phoneNumber;
		if (StringUtils.isNotEmpty(phoneNumber)) {
			phoneEdit.setText(VideoApplication.getUserInfo().phone);
			registerPhoneTo86();
		}
		if (getIntent() != null) {
			moneyCount = getIntent().getDoubleExtra("moneyCount",0.00d);
		}
		captchaEdit = (EditText) findViewById(R.id.captcha);
		replacePhoneView = (TextView)findViewById(R.id.replace_phone);
		sendCaptchaView = (TextView) findViewById(R.id.send_captcha);
		sendCaptchaView.setOnClickListener(this);
		enchashmentActionView = (TextView) findViewById(R.id.enchashment_action);
		weixinCheckBox = (CheckedTextView) findViewById(R.id.checkbox_weixin_pay);
		alipayCheckBox = (CheckedTextView) findViewById(R.id.checkbox_alipay);
		agreeCheckBox = (CheckBox)findViewById(R.id.pay_agree_check);
		payCountView = (TextView)findViewById(R.id.pay_count);
		agreeCheckBox.setOnClickListener(this);
		weixinCheckBox.setOnClickListener(this);
		alipayCheckBox.setOnClickListener(this);
		enchashmentActionView.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.reward_gwithdraw);
		payCountView.setText(Double.toString(moneyCount));
		// The phone field is editable only when the profile phone does not match isPhoneNumber.
		phoneEdit.setEnabled(!isPhoneNumber(VideoApplication.getUserInfo().phone));
		phoneEdit.addTextChangedListener(textWatcher);
		if (StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)) {
			payType = 1;	
			replacePhoneView.setVisibility(View.VISIBLE);
		} else {
			payType = 0;
		}
		// The agreement checkbox is hidden only when the profile has a phone that is also valid.
		agreeCheckBox.setVisibility(StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)&&isPhoneNumber(VideoApplication.getUserInfo().phone)?View.GONE:View.VISIBLE);
		replacePhoneView.setOnClickListener(this);
		captchaEdit.addTextChangedListener(textWatcher);
		// The handler is created here and used from onResult to drive the countdown once per
		// second.
		countdownHandler = new EnchashmentCountdownHandler(this);
		imageCodeText = "";
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// weixinReceiver is initialised as a field, so it is already non-null when this runs. It
		// is unregistered in onDestroy.
		broadcastManager.registerReceiver(weixinReceiver, new IntentFilter("com.yixia.videoeditor.broadcast.activity.weixin_transfers"));
		agreeCheckBox.setOnCheckedChangeListener(new EnchashmentCheckedListener(this));
	}
	
	/**
	 * Only sets the application-wide flag. No request is sent from here.
	 */
	private void setPaymentFlag() {
		VideoApplication.initializedFlag = true;
	}
	
	/**
	 * An empty dataCode is handled as a failed send, which clears the image code and re-enables
	 * the send-captcha view.
	 */
	public void submitWeixinWithdraw(String dataCode, String captcha,double moneyCount) {
		if (StringUtils.isEmpty(dataCode)) {
			ToastHelper.showShortToast(R.string.we_chat_code_isnull);
			onResult(false);
			return;
		}
		if (!NetworkUtils.isAnyNetworkConnected(EnchashmentActivity.this)) {
			CustomToast.showNetworkError();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", dataCode);
		// The session token is RSA-encrypted with a public key before it is posted. The total fee
		// is the amount passed in, not a field.
		params.put("token", RsaEncryptor.encryptWithPublicKey(this,VideoApplication.getToken()));
		params.put("format", "ver1");
		params.put("captcha", captcha);
		params.put("total_fee", moneyCount);
		EnchashmentWeixinTask enchashmentWeixinTask = new EnchashmentWeixinTask(this, params);
		Void[] taskParams = new Void[0];
		// AsyncTask instances are started through the monitoring wrapper, and anything else is
		// started with a plain execute.
		if (!(enchashmentWeixinTask instanceof AsyncTask)) {
			enchashmentWeixinTask.execute(taskParams);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) enchashmentWeixinTask, taskParams);
		}
	}
	
	/**
	 * Static bridge that lets outside callers reach the private navigateToResult.
	 */
	public static void navigateToResult(EnchashmentActivity activity, boolean isSuccess) {
		activity.navigateToResult(isSuccess);
	}

	/**
	 * Does nothing on failure. On success it opens the result screen with the WeChat label and
	 * closes this activity.
	 */
	private void navigateToResult(boolean isSuccess) {
		if (isSuccess) {
			Intent resultIntent = new Intent(this,EnchashmentResultActivity.class);
			resultIntent.putExtra("username", StringUtils.isNotEmpty(phoneNumber)?phoneNumber:"");
			resultIntent.putExtra("total_fee", moneyCount);
			resultIntent.putExtra("pay_name", getString(R.string.share_layout_weixin_text));
			startActivity(resultIntent);//跳转到提现结果页面
			finish();
		}
	}

	/**
	 * Success starts the 60-second countdown with a first tick after 1000 ms. Failure clears
	 * imageCodeText, so the next send tap asks for a new image code.
	 */
	@Override
	protected void onResult(boolean isSuccess) {
		if (isSuccess) {
			countdownSeconds = 60;
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			imageCodeText = "";
			sendCaptchaView.setEnabled(true);
		}
	}
	
	@Override
	public boolean isPhoneNumber(String phone) {
		// Matches an optional +86 or 86 prefix, then 1, then 3, 5 or 8, then nine digits. For
		// example, 13812345678 matches, while 12812345678 fails on its second digit.
		Pattern p = Pattern.compile("^((\\+86)|(86))?[1][358]\\d{9}$");
		Matcher m = p.matcher(phone);
		return  m.find();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.replace_phone:
				startActivityForResult(new Intent(this,CheckPhoneActivity.class).putExtra("type", 9), 10);
				break;
			case R.id.send_captcha:
				if (phoneEdit == null) {
					ToastHelper.showShortToast(R.string.phone_number_empty_text);
					return;
				}
				// The edit field is read only when there is no valid saved phone; otherwise the
				// bound number is kept.
				if (!StringUtils.isNotEmpty(savedPhone) || !isPhoneNumber(savedPhone)) {
					phoneNumber = phoneEdit.getText().toString();
				}
				if (phoneNumber.length() == 0) {
					ToastHelper.showShortToast(R.string.phone_number_empty_text);
					return;
				}
				if (!isPhoneNumber(phoneNumber)) {
					ToastHelper.showShortToast(R.string.phone_number_error_text);
					return;
				}
				// When there is no image code yet, it detours to PhoneCaptchaActivity.
				// onActivityResult then stores the code and re-clicks this view, so the send below
				// runs on the second pass.
				if (StringUtils.isEmpty(imageCodeText)) {
					Intent intent = new Intent(EnchashmentActivity.this, PhoneCaptchaActivity.class);//跳转至验证码界面
					intent.putExtra("type", payType);
					intent.putExtra("phone_number", phoneNumber);
					startActivityForResult(intent, 4);
					return;
				}
				// Types 1 and 7 send a typed captcha with kind 1, and 5, 6 and 8 with kind 2.
				// Types 0, 2, 3 and 4 use the plain send, and any other value sends nothing.
				switch (payType) {
				case 0://0无绑定手机, 1已绑定手机
					sendCaptcha(phoneNumber,imageCodeId,imageCodeText);
					break;
				case 1:
				case 7:
					sendTypedCaptcha(phoneNumber, 1,imageCodeId, imageCodeText,1);
					break;
				case 2:
					sendCaptcha(phoneNumber, imageCodeId,imageCodeText);
					break;
				case 3:
				case 4:
					sendCaptcha(phoneNumber, imageCodeId,imageCodeText);
					break;
				case 5:
				case 8:
					sendTypedCaptcha(phoneNumber, 2, imageCodeId,imageCodeText,1);
					break;
				case 6:
					sendTypedCaptcha(phoneNumber, 2, imageCodeId,imageCodeText,1);
					break;

				default:
					break;
				}
				break;
			case R.id.checkbox_alipay:
				// The two checked views act as a radio pair, so exactly one stays checked after
				// either is tapped.
				weixinCheckBox.setChecked(false);
				alipayCheckBox.setChecked(true);
				break;
			case R.id.checkbox_weixin_pay:
				weixinCheckBox.setChecked(true);
				alipayCheckBox.setChecked(false);
				break;
			case R.id.enchashment_action:
				submitWeixinData();
				break;
		}
	}
	
	private void showPayDialog(Context context) {
		// Nothing opens when the login check fails.
		if (context ==null ||  !SessionHelper.requireLoginDefault(context)) {
			return;
		}
		// The dialog is created once and reused, but its submit listener is replaced on every
		// show.
		if (payDialog == null) {
			payDialog = new AlipayUserInfoDialog(context);
		}
		payDialog.setOnSubmitListener(new EnchashmentClickListener(this));
		payDialog.show();
	}


	public void submitWeixinData() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (!NetworkUtils.isAnyNetworkConnected(EnchashmentActivity.this)) {
			CustomToast.showNetworkError();
			return;
		}
		// A toast asking for a verification code is shown only when neither the profile nor the
		// field has a phone.
		if (StringUtils.isEmpty(VideoApplication.getUserInfo().phone)
				&& StringUtils.isEmpty(phoneNumber)) {
			ToastHelper.showShortToast(R.string.please_get_verificationcode);
			return;
		}
		if (StringUtils.isEmpty(phoneNumber)) {
			ToastHelper.showShortToast(R.string.phone_number_empty_text);
			return;
		}
		if (!isPhoneNumber(phoneNumber)) {
			ToastHelper.showShortToast(R.string.phone_number_error_text);
			return;
		}
		String captcha = captchaEdit == null ? null : captchaEdit.getText().toString().trim();
		if (StringUtils.isEmpty(captcha)) {
			ToastHelper.showShortToast(R.string.captcha_empty_text);
			return;
		}
		
		if (!weixinCheckBox.isChecked() && !alipayCheckBox.isChecked()) { 
		    ToastHelper.showShortToast(R.string.Enchashment_way_text); 
		    return; 
		} 
		if (!NetworkUtils.isAnyNetworkConnected(EnchashmentActivity.this)) {
			CustomToast.showNetworkError();
			return;
		}
		//无绑定手机号,type=2
		if (StringUtils.isEmpty(VideoApplication.getUserInfo().phone)) {
			// With no bound phone, the typed captcha (kind 2) is checked on the server first, and
			// onCaptchaVerified continues the flow.
			verifyCaptcha(phoneNumber, 2, captcha,null,0);
			return;
		} else {
			// A bound phone skips server verification here and goes straight to the chosen method.
			if(alipayCheckBox.isChecked()) {
				showPayDialog(this);
			} else {
				setPaymentFlag();
			}
		}
	}
	
	/**
	 * Both Alipay fields must be non-empty before the connectivity check and the request.
	 */
	public void submitAlipayWithdraw(String account,String realName,String dataCode,double moneyCount) {
		if (StringUtils.isEmpty(account)) {
			ToastHelper.showShortToast(R.string.alipay_username);
			return;
		}
		if (StringUtils.isEmpty(realName)) {
			ToastHelper.showShortToast(R.string.alipay_real_username);
			return;
		}
		if (!NetworkUtils.isAnyNetworkConnected(this)) {
			CustomToast.showNetworkError();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Same encrypted token and format as the WeChat request. Here the captcha field carries
		// dataCode.
		params.put("token", RsaEncryptor.encryptWithPublicKey(this,VideoApplication.getToken()));
		params.put("format", "ver1");
		params.put("account", account);
		params.put("name", realName);
		params.put("captcha", dataCode);
		params.put("total_fee", moneyCount);
		EnchashmentAlipayTask enchashmentAlipayTask = new EnchashmentAlipayTask(this,params);
		Void[] taskParams = new Void[0];
		if (!(enchashmentAlipayTask instanceof AsyncTask)) {
			enchashmentAlipayTask.execute(taskParams);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) enchashmentAlipayTask, taskParams);
		}

	}
	
	
	/**
	 * 提交微信提现的网络返回广播
	 */
	BroadcastReceiver weixinReceiver = new EnchashmentReceiver(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered with the same manager.
		if (broadcastManager != null && weixinReceiver != null) {
			broadcastManager.unregisterReceiver(weixinReceiver);
		}
	}

	public void onAlipayResult(boolean isSuccess) {
		// The result screen gets the stored Alipay account as its username and the Alipay label as
		// the pay name.
		if (isSuccess) {
			Intent alipayResultIntent = new Intent(this,EnchashmentResultActivity.class);
			alipayResultIntent.putExtra("username", alipayAccount);
			alipayResultIntent.putExtra("total_fee", moneyCount);
			alipayResultIntent.putExtra("pay_name", getString(R.string.zhifubao));
			startActivity(alipayResultIntent);
			// Closes the dialog if it is still open.
			if (payDialog.isShowing()) {
				payDialog.dismiss();
			}
			showLoading(false);
		} else {
			ToastHelper.showShortToast(R.string.alipay_submit_result);
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 4 is the image-captcha screen. Any non-OK result just re-enables the send view.
		if (requestCode == 4) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null ) {
					imageCodeText = data.getStringExtra("imageCodeTextStr");
					imageCodeId = data.getStringExtra("imageCodeId");
					if(StringUtils.isNotEmpty(imageCodeText) && StringUtils.isNotEmpty(imageCodeId)){
						sendCaptchaView.setEnabled(true);
						// Re-enters onClick for send_captcha. With imageCodeText now set, it skips
						// the detour and sends the SMS.
						sendCaptchaView.performClick();
						ToastHelper.showShortToast(R.string.send_captcha_ing);
					}
				}
				break;
			default:
				sendCaptchaView.setEnabled(true);
				break;
			}
			
		} else if( requestCode == 10){
			switch (resultCode) {
			case Activity.RESULT_OK:
				// After a successful phone change, both the working and saved numbers are reloaded
				// from the profile before masking.
				phoneNumber = VideoApplication.getUserInfo().phone;
				savedPhone = VideoApplication.getUserInfo().phone;
				registerPhoneTo86();
				break;
			default:
				// A cancelled phone change only re-applies the mask to the field.
				registerPhoneTo86();
				break;
			}
		}
	}
	
	/**
	 * The countdown handler uses these to tick the counter down.
	 */
	public static void decrementCountdown(EnchashmentActivity activity) {
		activity.countdownSeconds--;
	}

	public static int getCountdown(EnchashmentActivity activity) {
		return activity.countdownSeconds;
	}

	public static TextView getSendCaptchaView(EnchashmentActivity activity) {
		return activity.sendCaptchaView;
	}

	public static TextView getEnchashmentActionView(EnchashmentActivity activity) {
		return activity.enchashmentActionView;
	}

	public static EditText getPhoneEdit(EnchashmentActivity activity) {
		return activity.phoneEdit;
	}

	public static EditText getCaptchaEdit(EnchashmentActivity activity) {
		return activity.captchaEdit;
	}

	public static String getCode(EnchashmentActivity activity) {
		return activity.code;
	}

	public static void setCode(EnchashmentActivity activity, String code) {
		activity.code = code;
	}

	public static Double getMoneyCount(EnchashmentActivity activity) {
		return activity.moneyCount;
	}

	public static AlipayUserInfoDialog getPayDialog(EnchashmentActivity activity) {
		return activity.payDialog;
	}

	public static String getAlipayAccount(EnchashmentActivity activity) {
		return activity.alipayAccount;
	}

	public static void setAlipayAccount(EnchashmentActivity activity, String account) {
		activity.alipayAccount = account;
	}

	public static String getAlipayRealName(EnchashmentActivity activity) {
		return activity.alipayRealName;
	}

	public static void setAlipayRealName(EnchashmentActivity activity, String realName) {
		activity.alipayRealName = realName;
	}

	private void registerPhoneTo86(){
		// Masking runs only for a valid saved phone, which rules out short strings.
		if (StringUtils.isNotEmpty(savedPhone)  && isPhoneNumber(savedPhone)) {
			// Keeps the first three characters and those from index 7 on. For example, 13812345678
			// becomes 138****5678.
			phoneEdit.setText(savedPhone.substring(0, 3) + "****" + savedPhone.substring(7, savedPhone.length()));
		}
	}

}

/*
 * Shows the outcome of a withdrawal from intent extras: the username, the total fee and the
 * payment method name. onCreate wires the title and done views to listener classes, then fillData
 * fills the views.
 */
package com.yixia.girl.ui.my;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.EnchashmentResultCloseListener;
import unnamed.EnchashmentResultDoneListener;
import unnamed.StringUtils;

public class EnchashmentResultActivity extends BaseActivity {
	private TextView phoneView,countView,payNameView,okView;
	private String username,totalFee,payName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enchashment_result);
		initViews();
		fillData();
	}
	
	/**
	 * 初始化ui
	 */
	private void initViews() {
		// The back control is hidden but still has a close listener.
		titleLeft.setVisibility(View.INVISIBLE);
		titleLeft.setOnClickListener(new EnchashmentResultCloseListener(this));
		titleText.setText(R.string.enchashment_result_title);
		payNameView = (TextView)findViewById(R.id.enchashment_rsult_pay_name);
		countView = (TextView) findViewById(R.id.enchashment_rsult_count);
		phoneView = (TextView)findViewById(R.id.enchashment_rsult_phone);
		okView = (TextView)findViewById(R.id.result_ok);
		okView.setOnClickListener(new EnchashmentResultDoneListener(this));
	}
	
	/**
	 * 填充ui的数据
	 */
	private void fillData() {
		if (getIntent() != null) {
			username = getIntent().getStringExtra("username");
			// The fee defaults to 0.0, so totalFee is never empty; for example, 12.5 becomes
			// "12.5".
			totalFee = String.valueOf(getIntent().getDoubleExtra("total_fee", 0.00d));
			payName = getIntent().getStringExtra("pay_name");
			if (phoneView != null && StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(username)) {
				// Masks characters 3 to 6 of the username, in the same way the withdrawal screen
				// masks the phone.
				phoneView.setText(username.substring(0, 3) + "****" + username.substring(7, username.length()));
			}
			if (countView != null && StringUtils.isNotEmpty(totalFee)) {
				SpannableString spannableString = new SpannableString(getString(R.string.enchashment_count_format,totalFee));
				// The colour span ends one character before the end, so the last character keeps
				// the default colour.
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_black_color)), 0, spannableString.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				countView.setText(spannableString);
			}
			if (payNameView != null && StringUtils.isNotEmpty(payName)) {
				payNameView.setText(payName);
				// Compares the pay name against the Alipay label string to detect an Alipay
				// result.
				if (payName.equals(getString(R.string.alipay_lable))) {//支付方式是支付宝
					phoneView.setText(username);
				}
				// When a pay name is present and the username is non-empty, the phone view is set
				// to the unmasked username, replacing the masked text set above.
				if (phoneView != null && StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(username)) {
					phoneView.setText(username);
				}
			}
		}
	}
}

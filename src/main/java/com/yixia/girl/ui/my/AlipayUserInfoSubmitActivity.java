/*
 * Collects an account name and a real name and, when the submit view is tapped, hides the soft
 * keyboard and reads both fields trimmed; if either is empty it shows a short toast for the first
 * empty one.
 */
package com.yixia.girl.ui.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.StringUtils;
import unnamed.ToastHelper;

public class AlipayUserInfoSubmitActivity extends BaseActivity implements OnClickListener {
	private EditText accountEdit, realNameEdit;
	private TextView submitView;
	private String account, realName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_userinfo_submit_activity);
		accountEdit = (EditText) findViewById(R.id.alipay_username);
		realNameEdit = (EditText) findViewById(R.id.alipay_real_username);
		submitView = (TextView) findViewById(R.id.alipay_submit);
		submitView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.alipay_submit:
				// Hides the keyboard and switches to pan mode before validating, so that the toast
				// is not covered by the soft input.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				// Both values are trimmed, so input made only of spaces counts as empty.
				account = accountEdit == null ? null : accountEdit.getText()
						.toString().trim();
				realName = realNameEdit == null ? null : realNameEdit.getText()
						.toString().trim();
				// The account is checked first, so only one toast shows even when both fields are
				// empty.
				if (StringUtils.isEmpty(account)) {
					ToastHelper.showShortToast(R.string.alipay_username);
				} else if (StringUtils.isEmpty(realName)) {
					ToastHelper.showShortToast(R.string.alipay_real_username);
				} 
			break;
			default:
			break;
		}
	}
}

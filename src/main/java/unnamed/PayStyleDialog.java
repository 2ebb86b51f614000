/*
 * Dialog for picking a payment method, with a title and a tip line that reflect a numeric payment
 * state. onCreate binds the title, tip, close button and the WeChat and Alipay rows. showWithState
 * first shows the dialog so those views exist, then applies the state, and updateState applies a
 * later state to a dialog already created. Picking a method first checks connectivity, then hands
 * the choice to PayDialogListener and closes the dialog. With no network it shows a toast and
 * stays open.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public class PayStyleDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept for the connectivity check in onClick.
	 */
	private Context context;
	private PayDialogListener listener;
	
	private TextView titleView, failedTipsView;
	private ImageView closeButton;
	private LinearLayout wechatPayButton, aliPayButton;
	
	public interface PayDialogListener {
		void onWechatPay();
		void onAliPay();
	}

	public PayStyleDialog(Context context, PayDialogListener listener) {
		super(context,R.style.RewardDialog);
		this.context =context;
		setCanceledOnTouchOutside(false);
		this.listener = listener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paystyle_dialog_layout);
		titleView = (TextView) findViewById(R.id.pay_title);
		failedTipsView = (TextView) findViewById(R.id.payfailed_tips);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		closeButton.setOnClickListener(this);
		wechatPayButton = (LinearLayout) findViewById(R.id.wechat_pay);
		wechatPayButton.setOnClickListener(this);
		
		// The WeChat row's visibility follows isWechatPayAvailable, which as written returns
		// false, so the row starts out gone.
		if (isWechatPayAvailable()) {
			wechatPayButton.setVisibility(View.VISIBLE);
		} else {
			wechatPayButton.setVisibility(View.GONE);
		}
		aliPayButton = (LinearLayout) findViewById(R.id.ali_pay);
		aliPayButton.setOnClickListener(this);
	}
	
	private boolean isWechatPayAvailable() {
		return false;
	}
	
	public void showWithState(int state, String failedTips) {
		this.show();
		// states 10 and 12 are in progress, any other state is a failure
		if (state == 10) {
			titleView.setText(R.string.pay_title);
			failedTipsView.setVisibility(View.GONE);
		} else if (state == 12) {
			titleView.setText(R.string.pay_title);
			titleView.setText(R.string.get_payinfo_title);
			failedTipsView.setVisibility(View.GONE);
		} else {
			// A non-empty caller message replaces the default failure tip, and null or an empty
			// string falls back to the payfailed_tips resource.
			if (failedTips != null && !failedTips.equals("")) {
				titleView.setText(R.string.payfailed_title);
				failedTipsView.setVisibility(View.VISIBLE);
				failedTipsView.setText(failedTips);
			} else {
				titleView.setText(R.string.payfailed_title);
				failedTipsView.setVisibility(View.VISIBLE);
				failedTipsView.setText(R.string.payfailed_tips);
			}
		}
	}
	
	/**
	 * Same state mapping as showWithState without calling show, so it must follow the first show
	 * or the views are still null.
	 */
	public void updateState(int state,String failedTips) {
		if (state == 10) {
			titleView.setText(R.string.pay_title);
			failedTipsView.setVisibility(View.GONE);
		} else if (state == 12) {
			titleView.setText(R.string.pay_title);
			titleView.setText(R.string.get_payinfo_title);
			failedTipsView.setVisibility(View.GONE);
		} else {
			if (failedTips != null && !failedTips.equals("")) {
				titleView.setText(R.string.payfailed_title);
				failedTipsView.setVisibility(View.VISIBLE);
				failedTipsView.setText(failedTips);
			} else {
				titleView.setText(R.string.payfailed_title);
				failedTipsView.setVisibility(View.VISIBLE);
				failedTipsView.setText(R.string.payfailed_tips);
			}
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()) {
		case R.id.btn_close_dialog:
			this.dismiss();
			break;
		case R.id.wechat_pay:
			// With no network the listener is not called and the dialog stays up so the user can
			// try again.
			if (!NetworkUtils.isAnyNetworkConnected(context)) {
				CustomToast.showNetworkError();
				break;
			} else {
				listener.onWechatPay();
				// Dismissed only after the listener returns, so the listener runs while the dialog
				// is still showing.
				this.dismiss();
			}
			break;
		case R.id.ali_pay:
			if (!NetworkUtils.isAnyNetworkConnected(context)) {
				CustomToast.showNetworkError();
				break;
			} else {
				listener.onAliPay();
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}

}

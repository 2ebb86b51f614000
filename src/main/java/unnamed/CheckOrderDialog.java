/*
 * Modal dialog shown while an order is checked, with a loading panel and a failure panel, a left
 * button that closes it and a right button that asks the caller to retry through OnRetryListener.
 * The panels are looked up in onCreate, so showWithState has to come first: it calls show, which
 * creates the views, before switching panels. updateState assumes the dialog was already shown
 * once. Back, menu and search keys are swallowed and outside touches do not cancel, so the buttons
 * are the only way out.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public class CheckOrderDialog extends Dialog implements View.OnClickListener {
	
	private LinearLayout loadingLayout, failedLayout;
	private Button leftButton, rightButton;
	/**
	 * Receives the retry request. onClick calls it without a null check, so the constructor needs
	 * a non-null listener.
	 */
	private OnRetryListener listener;
	
	public interface OnRetryListener {
		void onRetry();
	}

	public CheckOrderDialog(Context context, OnRetryListener listener) {
		super(context, R.style.RewardDialog);
		this.listener = listener;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkorder_dialog_layout);
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		failedLayout = (LinearLayout)findViewById(R.id.failed_layout);
		leftButton = (Button) findViewById(R.id.dialog_left_buton);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.dialog_right_buton);
		rightButton.setOnClickListener(this);
		
		setWindowSize();
	}
	
	public void setWindowSize(){
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void showWithState(int state) {
		this.show();
		// state 11 shows the failed layout, any other state the loading layout
		if (state == 11) {
			loadingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same panel switch as showWithState but without show. Called before the first show, it finds
	 * the panel fields still null.
	 */
	public void updateState(int state) {
		if (state == 11) {
			loadingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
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
		case R.id.dialog_left_buton:
			this.dismiss();
			break;
		case R.id.dialog_right_buton:
			// Retrying leaves the dialog open, so the caller decides when to update or dismiss it.
			listener.onRetry();
			break;
		default:
			break;
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so even back cannot dismiss the dialog.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

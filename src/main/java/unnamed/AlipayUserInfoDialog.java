/*
 * Collects an account name and a real name in a styled dialog, and relays both the submit click
 * and the close click to one listener that the caller supplies. That listener tells the two apart
 * by view id. The views are looked up only in onCreate, so every view field stays null until the
 * dialog is created, normally on first show; calling showLoading or hideLoading before then throws
 * a NullPointerException. The dialog does no validation or network work itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public class AlipayUserInfoDialog extends Dialog implements View.OnClickListener {

    public EditText usernameInput;
    public EditText realNameInput;
    public TextView submitButton;
    public ImageView closeButton;
    private RelativeLayout loadingLayout;
    /**
     * Receives both button clicks; while it is null, clicks are traced and otherwise ignored.
     */
    public View.OnClickListener submitListener;

    public void setOnSubmitListener(View.OnClickListener onSubmitListener) {
        this.submitListener = onSubmitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_userinfo_submit_activity);
        this.usernameInput = ((EditText) findViewById(R.id.alipay_username));
        this.realNameInput = ((EditText) findViewById(R.id.alipay_real_username));
        this.submitButton = ((TextView) findViewById(R.id.alipay_submit));
        this.closeButton = ((ImageView) findViewById(R.id.btn_close_dialog));
        this.loadingLayout = ((RelativeLayout) findViewById(R.id.loading_layout));
        // The dialog registers itself on both buttons so onClick can pass them on, and the
        // listener switches on the id: EnchashmentClickListener, for example, checks alipay_submit
        // and btn_close_dialog.
        this.submitButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    public AlipayUserInfoDialog(Context context) {
        super(context, R.style.ImportPictureDialog6);
        // A tap outside the dialog also cancels it, so it can close without the close button or
        // its listener ever being called.
        setCanceledOnTouchOutside(true);
    }

    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // GONE rather than INVISIBLE, so the loading layout takes no space while hidden.
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (this.submitListener != null) {
            this.submitListener.onClick(v);
        }
    }

}

/*
 * Dialog that asks for a reward amount as text, checks it, and passes the accepted text to
 * AmountConfirmListener. onCreate binds a hidden error title, the edit field with an
 * AmountTextWatcher, and the confirm and close buttons, then sizes the window to its content and
 * asks for the soft keyboard. Confirm parses the field as an integer and forwards only values from
 * 10 to 1000. Any other value reveals the title with a hint and leaves the dialog open. Both close
 * and a successful confirm hide the keyboard before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public class RewardAmountDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private AmountConfirmListener listener;
	
	public interface AmountConfirmListener{
		void onAmountConfirm(String num);
	}
	
	private TextView titleView;
	EditText amountEdit;
	private Button confirmButton;
	private ImageView closeButton;

	public RewardAmountDialog(Context context, AmountConfirmListener listener) {
		super(context,R.style.RewardDialog);
		this.context =context;
		setCanceledOnTouchOutside(true);
		this.listener = listener;

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewardamount_dialog_layout);
		titleView = (TextView) findViewById(R.id.amountdialog_title);
		// INVISIBLE rather than GONE keeps the title's space, so showing an error later does not
		// shift the layout.
		titleView.setVisibility(View.INVISIBLE);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		closeButton.setOnClickListener(this);
		amountEdit = (EditText) findViewById(R.id.amount_edit);
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		confirmButton = (Button) findViewById(R.id.amount_confirm);
		confirmButton.setOnClickListener(this);
		
		setWindowSize();
		
        // Asks for the keyboard when the window gains focus, on top of the direct requests that
        // follow.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(amountEdit, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        
	}
	
	public void setWindowSize(){
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()) {
		case R.id.btn_close_dialog:
            hideKeyboard();
			this.dismiss();
			break;
		case R.id.amount_confirm:
			String edti = amountEdit.getText().toString();
			int code;
			if (edti != null && !edti.equals("")) {
				// Integer.parseInt throws NumberFormatException for text that is not a whole
				// number or is outside int range.
				code = Integer.parseInt(edti);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(R.string.amount_edithint);
				break;
			}
			// accepted amounts are 10 to 1000
			if (code > 1000) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(R.string.amount_errortips);
				break;
			} else if (code < 10){
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(R.string.amount_edithint);
				break;
			}else {
				// The raw text is forwarded, not the parsed int, so input such as 050 reaches the
				// listener exactly as typed.
				listener.onAmountConfirm(edti);
				hideKeyboard();
				this.dismiss();
			}
			break;
		}
		
		
	}
	
	  private void hideKeyboard() {
	        // This guard covers a close before onCreate has bound the field.
	        if (amountEdit != null) {
	        	InputMethodManager im = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));  
	            im.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0); 
	        }
	    }

}

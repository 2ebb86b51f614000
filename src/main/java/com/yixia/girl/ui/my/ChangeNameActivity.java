/*
 * Lets the signed-in user edit their nickname. The field is pre-filled from the application's user
 * info, and the title-bar confirm view runs submitNewName. That method checks connectivity,
 * emptiness, weighted length and allowed characters in that order, and stops at the first failure
 * with a toast or alert. When every check passes, it shows a progress dialog and starts a
 * ChangeNameTask with the nick and the session token. Static accessors expose the error view, the
 * submitted nick and the progress dialog to code outside the class.
 */
package com.yixia.girl.ui.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.HashMap;

import unnamed.ChangeNameTask;
import unnamed.CustomToast;
import unnamed.DialogUtils;
import unnamed.NetworkUtils;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.User;

public class ChangeNameActivity extends BaseActivity implements OnClickListener {
	private String nickName = null;
	private TextView nickErrorView;
	private EditText nickEdit = null;
	/**
	 * Both bounds are in weighted units from getNameLength, not in characters.
	 */
	private int maxLength = 30;
	private int minLength = 4;
	private ProgressDialog progressDialog = null;
	private TextView clearView;
	protected User currentUser;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the keyboard straight away, so the user can start editing at once.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.change_name);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(R.string.changename));
		nickEdit = (EditText) findViewById(R.id.rename_name_edt);
		// Puts the cursor after the current nickname so that typing appends to it.
		nickEdit.setText(VideoApplication.getUserInfo().nick);
		nickEdit.setSelection(VideoApplication.getUserInfo().nick.length());
		nickErrorView = (TextView) findViewById(R.id.nick_error_textview);
		clearView = (TextView) findViewById(R.id.clear);
		clearView.setOnClickListener(this);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.editnickname);
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setText(R.string.action_ok);
		titleRightTextView.setOnClickListener(this);
		currentUser = VideoApplication.getUserInfo();
	}
	
	public void submitNewName() {
		// Checks connectivity before reading the field, so nothing is validated while offline.
		if (!NetworkUtils.isAnyNetworkConnected(this)) {
			CustomToast.showNetworkError();
			return;
		}
		nickName = nickEdit.getText().toString();
		if (StringUtils.isEmpty(nickName)) {
			nickEdit.requestFocus();
			DialogUtils.showAlert(this, getString(R.string.tips),
					getString(R.string.change_name_error_null));
			return;
		}
		// The length is measured on the trimmed text, but the untrimmed nick is what gets checked
		// against the pattern and sent.
		int number = getNameLength(nickName.trim());
		if ((number < minLength || number > maxLength)) {
			DialogUtils.showAlert(this, getString(R.string.tips),
					getString(R.string.change_name_length));
			return;
		}
		// Allows CJK ideographs, ASCII letters, digits, hyphen, underscore and whitespace, and no
		// other characters.
		if (nickName.length() != 0
				&& !SessionHelper.matchRegex(false,
						"^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", nickName)) {
			DialogUtils.showAlert(this, getString(R.string.tips),
					getString(R.string.change_name_error_invaild_char));
			return;
		}
		// The dialog is shown before the request starts and is reachable through getProgressDialog
		// once the task finishes.
		progressDialog.show();
		requestRename(nickName);
	}
	
	//获得Nick长度
	public int getNameLength(String msg) {
		int len = 0;
		for (int i = 0; i < msg.length(); i++) {
			String temp = msg.substring(i, i + 1);
			if (temp.matches("[\u0391-\uFFE5]")) {
				len += 2;
			} else {
				len++;
			}
		}
		return len;
	}
	
	protected void requestRename(String nickName) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nick", nickName);
		params.put("token", VideoApplication.getToken());
		// The task runs with no varargs. It receives the activity so that it can reach the static
		// accessors below.
		new ChangeNameTask(this, params).start(new Void[0]);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		switch (id) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.titleRightTextView:
				submitNewName();
				break;
			case R.id.clear:
				nickEdit.setText("");
				break;			
		}
	}

	/**
	 * The static accessors take the activity explicitly, so that collaborating classes can read
	 * its private fields.
	 */
	public static TextView getNickErrorView(ChangeNameActivity activity) {
		return activity.nickErrorView;
	}

	public static String getNickName(ChangeNameActivity activity) {
		return activity.nickName;
	}

	public static ProgressDialog getProgressDialog(ChangeNameActivity activity) {
		return activity.progressDialog;
	}
}

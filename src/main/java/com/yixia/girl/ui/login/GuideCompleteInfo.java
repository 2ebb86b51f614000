/*
 * Runs the onboarding screen where a user completes their nickname, gender and avatar, pre-filled
 * from VideoApplication.getUserInfo(). The Next button is wired to NextClickListener, and
 * submitNick validates the input, shows the progress dialog and hands the values to submitProfile,
 * which starts a SubmitProfileTask. goToNextStep chooses the following screen from the stored
 * key_interest_ids preference. The static getSubmitDialog and isAvatarUploaded accessors let other
 * classes read the dialog and the avatar flag.
 */
package com.yixia.girl.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialog2;
import unnamed.PrefsHelper;
import unnamed.ImageLoader;
import unnamed.ModifyNickListener;
import unnamed.NextClickListener;
import unnamed.ScreenUtils;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.SubmitProfileTask;
import unnamed.ToastHelper;
import unnamed.UnmodifyNickListener;
import unnamed.User;

/**
 * Uses titleLeft, titleText, photoBitmap, showPhotoChooser and the onImageSelected callback from
 * LoginBaseActivity.
 */
public class GuideCompleteInfo extends LoginBaseActivity implements View.OnClickListener {

	private EditText nickInput;

	private SimpleDraweeView avatarView;

	private RelativeLayout avatarLayout;

	private CheckedTextView boyCheck, girlCheck;

	/**
	 * Assigned at the start of every submitNick call, so it also holds the text of attempts that
	 * later fail validation.
	 */
	private String nick = null;

	/**
	 * Turns true once onImageSelected delivers a picked image and never goes back to false in this
	 * class.
	 */
	private boolean avatarUploaded = false;

	private boolean infoChanged = false;

	private ProgressDialog progressDialog = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_completinformation);
		titleLeft.setVisibility(View.INVISIBLE);
		findViewById(R.id.gui_completionNext).setOnClickListener(new NextClickListener(this));

		nickInput = (EditText) findViewById(R.id.et_nick);
		nickInput.setText(VideoApplication.getUserInfo().nick);
		// Places the cursor after the pre-filled nickname.
		nickInput.setSelection(VideoApplication.getUserInfo().nick.length());

		avatarView = (SimpleDraweeView) findViewById(R.id.user_header_icon);
		avatarLayout = (RelativeLayout) findViewById(R.id.profile_ico_layout);
		avatarLayout.setOnClickListener(this);

		if (StringUtils.isNotEmpty(VideoApplication.getUserInfo().icon)) {
			avatarView.setImageURI(Uri.parse(VideoApplication.getUserInfo().icon));
		} else {
			avatarView.setImageURI(ImageLoader.toResourceUri(R.drawable.head_72));
		}

		boyCheck = (CheckedTextView) findViewById(R.id.boy_checktv);
		boyCheck.setOnClickListener(this);
		girlCheck = (CheckedTextView) findViewById(R.id.girl_checktv);
		girlCheck.setOnClickListener(this);
		// A gender of -1 leaves both boxes unchecked, which makes submitNick ask for a choice; 1
		// checks boy and any other value checks girl.
		if (VideoApplication.getUserInfo().gender != -1) {
			if (VideoApplication.getUserInfo().gender == 1) {// 男生
				boyCheck.setChecked(true);
				girlCheck.setChecked(false);
			} else {
				girlCheck.setChecked(true);
				boyCheck.setChecked(false);
			}
		}
		titleText.setText(R.string.guid_complete_personalinfomation);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Created once here and shown by submitNick; other classes reach it through
		// getSubmitDialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(R.string.edit_profile));
		// The nickname hint dialog appears only when otherLoginMode is 0.
		if (VideoApplication.getUserInfo().otherLoginMode == 0) {
			showNickTipDialog();
		}

	}

	/**
	 * 弹出昵称的提示信息
	 */
	private void showNickTipDialog() {
		new AlertDialog2.Builder(this).setTitle(getString(R.string.hint))
				.setMessage(getString(R.string.guid_complete_personalinfomation_nick_tip, VideoApplication.getUserInfo().nick))
				.setNegativeButton(getString(R.string.action_un_modify), new UnmodifyNickListener(this))
				.setPositiveButton(getString(R.string.action_modify), new ModifyNickListener(this)).create().show();
	}

	/**
	 * 校验并提交昵称和性别
	 */
	public void submitNick() {
		// Checks run in order: empty, length in units, allowed characters, then gender. Each
		// failure shows a toast and returns before the dialog is shown.
		nick = nickInput.getText().toString();
		if (StringUtils.isEmpty(nick)) {
			nickInput.requestFocus();
			ToastHelper.showShortToast(R.string.change_name_error_invaild_char);
			return;
		}
		// Trimming comes after the empty check, so input of only spaces becomes "", counts 0 units
		// and fails the range check below.
		nick = nick.trim();
		int unitCount = countNickUnits(nick);
		// Valid nicknames count 4 to 30 units; for example "ab" is 2 and is rejected, while two
		// Chinese characters count 4 and pass.
		if (unitCount < 4 || unitCount > 30) {
			ToastHelper.showShortToast(R.string.change_name_error_invaild_char);
			return;
		}

		// Allows only CJK ideographs U+4E00–U+9FA5, ASCII letters, digits, hyphen, underscore and
		// whitespace.
		if (nick.length() != 0
				&& !SessionHelper.matchRegex(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", nick)) {
			ToastHelper.showShortToast(R.string.change_name_error_invaild_char);
			return;
		}

		if (!boyCheck.isChecked() && !girlCheck.isChecked()) {
			ToastHelper.showShortToast(R.string.modify_info_select_gender);
			return;
		}

		progressDialog.show();
		// Boy maps to 1 and girl to 0, the same encoding onCreate reads back.
		int gender = boyCheck.isChecked() ? 1 : 0;
		submitProfile(nick, gender);
	}

	@Override
	public void onLoginResult(User userInfo) {

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.profile_ico_layout:
			// Hides the keyboard before the chooser opens over the form.
			ScreenUtils.hideSoftInput(this, avatarView);
			showPhotoChooser(0);
			break;
		case R.id.boy_checktv:
			// The two CheckedTextViews act as a radio pair, so each click sets one and clears the
			// other.
			boyCheck.setChecked(true);
			girlCheck.setChecked(false);
			break;
		case R.id.girl_checktv:
			boyCheck.setChecked(false);
			girlCheck.setChecked(true);
			break;
		}
	}

	/**
	 * Compares the raw, untrimmed input with the stored nickname. With neither box checked, gender
	 * counts as 0, so a stored -1 reports a change.
	 */
	private boolean hasProfileChanged() {
		boolean isNickChanged = false;
		boolean isSexChanged = false;

		int gender = boyCheck.isChecked() ? 1 : 0;
		if (!StringUtils.equalsSafely(VideoApplication.getUserInfo().nick, nickInput.getText().toString())) {
			isNickChanged = true;
		}

		if (VideoApplication.getUserInfo().gender != gender) {
			isSexChanged = true;
		}
		return isNickChanged || isSexChanged;
	}

	/**
	 * 计算昵称的字符个数 昵称允许的字符数为4-30，其中1个中文等于2个英文字符
	 */
	public int countNickUnits(String nickStr) {
		// Each character from U+0391 to U+FFE5 (a range that includes CJK and full-width forms)
		// adds 2 and any other adds 1, so "Tom猫" gives 3 + 2 = 5.
		int count = 0;
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < nickStr.length(); i++) {
			String temp = nickStr.substring(i, i + 1);
			if (temp.matches(chinese)) {
				count = count + 2;
			} else {
				count = count + 1;
			}
		}
		return count;
	}

	/**
	 * 跳转到下一个界面
	 */
	public void goToNextStep() {

		// With no saved interest ids the user goes to InterestSelectActivity with toHome false.
		// Otherwise the saved comma-separated ids go to RecommendActivity as "types".
		if (StringUtils.isEmpty(PrefsHelper.getString2("key_interest_ids", ""))) {
			Intent intent = new Intent(this, InterestSelectActivity.class);
			intent.putExtra("toHome", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, RecommendActivity.class);
			intent.putExtra("types", PrefsHelper.getString2("key_interest_ids", ""));
			startActivity(intent);
		}
	}

	/**
	 * The nickname and gender are sent both in the params map and as separate task arguments.
	 */
	protected void submitProfile(String nck, int gender) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nick", nck);
		params.put("gender", Integer.toString(gender));
		params.put("token", VideoApplication.getToken());

		new SubmitProfileTask(this, params, nck, gender).execute();
	}

	@Override
	protected void onImageSelected(String url) {
		avatarUploaded = true;
		avatarView.setImageURI(ImageLoader.toUri(url));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private Bitmap savedBitmap = null;

	@Override
	public void onDestroy() {

		// photoBitmap is recycled only when savedBitmap is non-null, photoBitmap is a different
		// bitmap and it has not been recycled yet.
		if (savedBitmap != null) {
			if (photoBitmap != null && !photoBitmap.equals(savedBitmap)) {
				if (photoBitmap.isRecycled()) {
				} else {
					photoBitmap.recycle();
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * Static accessors that let other classes read this activity's private state.
	 */
	public static ProgressDialog getSubmitDialog(GuideCompleteInfo activity) {
		return activity.progressDialog;
	}

	public static boolean isAvatarUploaded(GuideCompleteInfo activity) {
		return activity.avatarUploaded;
	}
}

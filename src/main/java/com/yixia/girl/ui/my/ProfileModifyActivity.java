/*
 * Edit screen for the signed-in user's avatar, nickname, signature and gender. Fields are
 * prefilled from VideoApplication.getUserInfo(). The "complete" title button saves only when a
 * text or gender field differs from those values or a new avatar was picked; otherwise it just
 * closes. save validates the nickname (non-empty, weighted width 4 to 30, allowed characters),
 * shows a progress dialog, then runs ProfileModifyTask with the request parameters. Static
 * accessors expose private and inherited state to the helper listener and task classes that
 * receive this activity.
 */
package com.yixia.girl.ui.my;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.File;
import java.util.HashMap;

import unnamed.DescLengthWatcher;
import unnamed.GenderToggleListener;
import unnamed.ProfileEnterKeyListener;
import unnamed.ProfileModifyTask;
import unnamed.Logger;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class ProfileModifyActivity extends BaseActivity implements View.OnClickListener {

    private CheckedTextView boyCheck;
    private CheckedTextView girlCheck;
    private EditText nickInput;
    private EditText signInput;
    private String nick = null;
    private String sign = null;
    private int maxNameLength = 30;
    private RelativeLayout iconLayout;
    private SimpleDraweeView avatarView;
    private ProgressDialog progressDialog = null;
    /**
     * Set from hasChanges when "complete" is tapped; readable by helpers through isDataChanged.
     */
    private boolean dataChanged = false;
    /**
     * Set to true once an image is selected; nothing in this class resets it.
     */
    private boolean avatarChanged =false;
    private int minNameLength = 4;
    private Bitmap placeholderBitmap = null;
    private TextWatcher nickWatcher=new DescLengthWatcher(this);
    private View.OnClickListener genderClickListener = new GenderToggleListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_modify);
        initViews();
        initListeners();
        // Created after the views; save shows it and helpers reach it through getProgressDialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.edit_profile));
        // ADJUST_RESIZE shrinks the layout for the keyboard, and STATE_HIDDEN keeps the keyboard
        // closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleLeft.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.edit_profile));
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText(R.string.complete);

        nickInput = (EditText) findViewById(R.id.tv_username);
        signInput = (EditText) findViewById(R.id.edt_sign);
        signInput.setOnEditorActionListener(new ProfileEnterKeyListener(this));
        avatarView = (SimpleDraweeView) findViewById(R.id.icon_header);
        iconLayout = (RelativeLayout) findViewById(R.id.profile_ico_layout);
        if(StringUtils.isNotEmpty(VideoApplication.getUserInfo().icon)){
            avatarView.setImageURI(Uri.parse(VideoApplication.getUserInfo().icon));
        }  else{
            avatarView.setImageURI(Uri.parse("res:///2130837929"));
        }
        boyCheck = (CheckedTextView) findViewById(R.id.boy_checktv);
        girlCheck = (CheckedTextView) findViewById(R.id.girl_checktv);
        nickInput.setText(VideoApplication.getUserInfo().nick);

        // Moves the caret to the end of the prefilled nickname; the following lines set it again
        // when the stored nick is non-empty.
        Editable e = nickInput.getText(); //Returns Editable
        Selection.setSelection(e, e.length());
        if(StringUtils.isNotEmpty(VideoApplication.getUserInfo().nick))
            nickInput.setSelection(VideoApplication.getUserInfo().nick.length());
        signInput.setText(VideoApplication.getUserInfo().desc);
        // Stored gender 0 checks girl and any other value checks boy. hasChanges maps boy to 1, so
        // a stored 2 shows as boy, compares 1 != 2, and counts as a change.
        if(VideoApplication.getUserInfo().gender==0){
            girlCheck.setChecked(true);
            boyCheck.setChecked(false);
        }else{
            boyCheck.setChecked(true);
            girlCheck.setChecked(false);
        }
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        iconLayout.setOnClickListener(this);
        boyCheck.setOnClickListener(this);
        girlCheck.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        titleRightTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTrace.onClickEvent(arg0);
        // The keyboard is hidden before any click is handled.
        hideSoftInput();
        switch (arg0.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                // Only text and gender are compared; an avatar change alone still saves through
                // avatarChanged.
                dataChanged = hasChanges();
                if (dataChanged || avatarChanged) {
                    save();
                } else {
                    finish();
                }
                break;
            case R.id.profile_ico_layout:
                showPhotoChooser(0);
                break;
            case R.id.boy_checktv:
                // Boy and girl are kept mutually exclusive by setting both on every tap.
                boyCheck.setChecked(true);
                girlCheck.setChecked(false);
                break;
            case R.id.girl_checktv:
                girlCheck.setChecked(true);
                boyCheck.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onImageSelected(String path) {
        // photoFile is an inherited field; marking the avatar as changed makes "complete" save
        // even with unchanged text.
        avatarChanged = true;
        photoFile = new File(path);
        Logger.debug("[path:" + path);
        avatarView.setImageURI(ImageLoader.toUri(path));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void save() {
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
        } else {
            // The nickname is trimmed before every check and before submission.
            nick = nickInput.getText().toString().trim();

            if (StringUtils.isEmpty(nick)) {
                nickInput.requestFocus();
                ToastHelper.showShortToast(R.string.change_name_error_null);
            } else if (countWidth(nick.trim()) <  4 || countWidth(nick.trim()) > 30) {
                // Reached when the weighted width is below 4 or above 30. For example, "ab" is 2
                // and rejected, while two Chinese characters give 4 and pass.
                ToastHelper.showShortToast(com.yixia.star.R.string.change_name_error_invaild_char);
            } else if (nick.length() != 0 && !SessionHelper.matchRegex(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", nick)) {
                // Reached when the nickname has characters outside CJK ideographs, ASCII letters,
                // digits, hyphen, underscore and whitespace.
                ToastHelper.showShortToast(R.string.change_name_error_invaild_char);
            } else {
                sign = signInput.getText().toString().trim();
                // The dialog is shown before the task starts; nothing in this class dismisses it.
                progressDialog.show();
                int gen = 0;
                // Boy maps to 1 and girl to 0, the same mapping hasChanges uses.
                if (boyCheck.isChecked()) {
                    gen = 1;
                } else {
                    gen = 0;
                }
                submitProfile(nick, gen, sign);
            }
        }
    }

    //判断输入框输入的字数
    public int countWidth(String buffer) {
        int sCount = 0;
        for (int i = 0; i < buffer.length(); i++) {
            String temp = buffer.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                sCount = sCount + 2;
            } else {
                sCount = sCount + 1;
            }
        }
        return sCount;
    }

    protected void submitProfile(String nick, int gen, String sign) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nick", nick);
        params.put("gender", Integer.toString(gen));
        params.put("token", VideoApplication.getToken());
        // An empty signature is still sent as an empty "desc", so the key is always present in the
        // request.
        if(StringUtils.isNotEmpty(sign))
            params.put("desc", sign);
        else
            params.put("desc","");
        // The task also receives the raw values alongside the map.
        new ProfileModifyTask(this, params, nick, gen, sign).execute(new Void[0]);
    }

    private boolean hasChanges() {
        int gen = boyCheck.isChecked() ? 1 : 0;

        // Compares untrimmed input while save trims, so adding only a trailing space counts as a
        // change.
        return !StringUtils.equalsSafely(VideoApplication.getUserInfo().nick,nickInput.getText().toString())
                || !StringUtils.equalsSafely(VideoApplication.getUserInfo().desc,signInput.getText().toString())
                || VideoApplication.getUserInfo().gender != gen;
    }

    @Override
    protected void onDestroy() {
        // photoBitmap is inherited; it is recycled only when both bitmaps exist, differ and it is
        // not already recycled.
        if (placeholderBitmap != null && photoBitmap != null
                && !photoBitmap.equals(placeholderBitmap)
                && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        super.onDestroy();
    }

    public static ProgressDialog getProgressDialog(
            ProfileModifyActivity instance) {
        return instance.progressDialog;
    }

    /**
     * Assigns the new bitmap to the inherited field and returns it.
     */
    public static Bitmap setPhotoBitmap(ProfileModifyActivity instance,
                                        Bitmap newPhotoBitmap) {
        return instance.photoBitmap = newPhotoBitmap;
    }



    public static boolean isDataChanged(ProfileModifyActivity instance) {
        return instance.dataChanged;
    }

    public static boolean isAvatarChanged(ProfileModifyActivity instance) {
        return instance.avatarChanged;
    }

    /**
     * getPhotoFile, getCropFile and getTempFile all return the same photoFile field.
     */
    public static File getPhotoFile(ProfileModifyActivity instance) {
        return instance.photoFile;

    }

    public static File getCropFile(ProfileModifyActivity instance) {
        return instance.photoFile;

    }

    public static File getTempFile(ProfileModifyActivity instance) {
        return instance.photoFile;
    }

    /**
     * getPhotoBitmap, getScaledBitmap and getCroppedBitmap all return the same photoBitmap field.
     */
    public static Bitmap getPhotoBitmap(ProfileModifyActivity instance) {
        return instance.photoBitmap;
    }

    public static Bitmap getScaledBitmap(ProfileModifyActivity instance) {
        return instance.photoBitmap;
    }

    public static Bitmap getCroppedBitmap(ProfileModifyActivity instance) {
        return instance.photoBitmap;
    }

    public static CheckedTextView getBoyCheck(ProfileModifyActivity instance) {
        return instance.boyCheck;
    }

    /**
     * getTitleRight and getTitleRightAlt both return the inherited titleRightTextView.
     */
    public static TextView getTitleRight(ProfileModifyActivity instance) {
        return instance.titleRightTextView;
    }

    public static TextView getTitleRightAlt(ProfileModifyActivity instance) {
        return instance.titleRightTextView;
    }

}

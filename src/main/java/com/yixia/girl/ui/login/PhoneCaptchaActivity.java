/*
 * Shows an image captcha, checks the typed answer with the server and returns it to the caller as
 * an activity result. loadCaptcha picks a random request id, keeps it in imageCodeId and builds
 * the image URL from it. verifyCaptcha sends that id, the app token and the answer through a
 * VerifyCaptchaTask. On success, onResult packs the answer, the id and the type into a RESULT_OK
 * intent; the back key sets RESULT_CANCELED instead. Listener classes reach the fields through the
 * static accessors at the end of the class.
 */
package com.yixia.girl.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.HashMap;

import unnamed.PhoneCaptchaRefreshListener;
import unnamed.PhoneCaptchaEditorActionListener;
import unnamed.ImageCodeTextWatcher;
import unnamed.PhoneCaptchaSubmitListener;
import unnamed.PhoneCaptchaCancelListener;
import unnamed.VerifyCaptchaTask;
import unnamed.StringUtils;
import unnamed.BaseApi;
import unnamed.User;

public class PhoneCaptchaActivity extends LoginBaseActivity {
    /**
     * This field is static, so the value from the most recent onCreate outlives the instance.
     * onResult copies it into the result intent.
     */
    public static int type;
    private ImageView closeButton;
    private EditText imageCodeEdit;
    private SimpleDraweeView imageCodeView;
    /**
     * The id must match the image on screen. Each reload replaces it, so an answer is always
     * checked against the newest image.
     */
    private String imageCodeId;
    private TextView nextStepView;
    private TextView changeImageCodeView;
    private LinearLayout changeImageLayout;
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_captcha_activity);
        type = getIntent().getIntExtra("type", 0);
        phoneNumber = getIntent().getStringExtra("phone_number");
        // Keeps the keyboard open and pans the window instead of resizing it, so the code field
        // stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        changeImageLayout = (LinearLayout) findViewById(R.id.changeImageLay);
        changeImageLayout.setOnClickListener(new PhoneCaptchaRefreshListener(this));
        nextStepView = (TextView) findViewById(R.id.next_step);
        imageCodeEdit = (EditText) findViewById(R.id.imageCodeText);
        imageCodeEdit.setOnEditorActionListener(new PhoneCaptchaEditorActionListener(this));
        imageCodeView = (SimpleDraweeView) findViewById(R.id.imageCode);
        changeImageCodeView = (TextView) findViewById(R.id.changeImageCode);
        imageCodeEdit.addTextChangedListener(new ImageCodeTextWatcher(this));
        loadCaptcha();
        nextStepView.setOnClickListener(new PhoneCaptchaSubmitListener(this));
        // Input is capped at 4 characters; a fifth typed character is dropped.
        imageCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
        closeButton.setOnClickListener(new PhoneCaptchaCancelListener(this));
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super closes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        setProgressVisible(false);
        super.onBackPressed();
    }

    private void loadCaptcha() {
        imageCodeId = StringUtils.randomUuid();
        // With base URL B and id U, the image is loaded from B + "sms_img_cap.json?reqid=" + U,
        // and U is later sent back as "reqid".
        imageCodeView.setImageURI(Uri.parse(BaseApi.getBaseUrl() + "sms_img_cap.json?reqid=" + imageCodeId));
    }

    @Override
    protected void onResponse(User result) {

    }

    public void verifyCaptcha(String imageCodeId, String imageCodeTextStr) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries three fields: reqid ties the answer to the image, token is the app
        // token, and cap is the typed answer.
        params.put("reqid", imageCodeId);
        params.put("token", VideoApplication.getToken());
        params.put("cap", imageCodeTextStr);
        VerifyCaptchaTask task = new VerifyCaptchaTask(this, params);
        Void[] taskParams = new Void[0];
        // An AsyncTask is executed through the instrumentation's execute; any other task uses its
        // own execute. The empty Void array means the task takes its input from params.
        if (!(task instanceof AsyncTask)) {
            task.execute(taskParams);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, taskParams);
        }
    }

    @Override
    public void onResult(boolean success) {
        // On failure no result is set here. super.onResult runs for both outcomes.
        if (success) {
            Intent intent = new Intent();
            // The answer is trimmed, so " ab12 " is returned as "ab12".
            intent.putExtra("imageCodeTextStr", imageCodeEdit.getText().toString().trim());
            intent.putExtra("imageCodeId", imageCodeId);
            intent.putExtra("type", type);
            setResult(Activity.RESULT_OK, intent);
            setProgressVisible(false);
        }
        super.onResult(success);
    }

    public static EditText getImageCodeEdit(PhoneCaptchaActivity activity) {
        return activity.imageCodeEdit;
    }

    public static String getImageCodeId(PhoneCaptchaActivity activity) {
        return activity.imageCodeId;
    }

    public static String getPhoneNumber(PhoneCaptchaActivity activity) {
        return activity.phoneNumber;
    }

    public static TextView getNextStepView(PhoneCaptchaActivity activity) {
        return activity.nextStepView;
    }

    public static void reloadCaptcha(PhoneCaptchaActivity activity) {
        activity.loadCaptcha();
    }

    /**
     * Hides the progress display and closes. The caller receives whatever result onResult or
     * onBackPressed set earlier.
     */
    public void finishCaptcha(boolean success) {
        setProgressVisible(false);
        finish();
    }
}

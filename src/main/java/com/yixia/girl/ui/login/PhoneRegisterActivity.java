/*
 * Drives a phone-number registration or binding screen. onCreate reads the launch mode from the
 * "type" extra into the static CheckPhoneActivity.checkType, and that mode sets the title, which
 * header button appears and the label of the next button. Separate listener objects handle the
 * clicks: they reach the private edit fields through the static accessors and start token
 * submission through submitToken, which runs a RegisterTask. When onResult gets true, modes 2 to 6
 * pass the entered phone number on to CheckPhoneActivity, and any other mode logs in directly with
 * the phone, captcha and password.
 */
package com.yixia.girl.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.HashMap;

import unnamed.PhoneRegisterCloseListener;
import unnamed.PhoneRegisterNextListener;
import unnamed.PhoneRegisterNoopListener;
import unnamed.PhoneRegisterSubmitListener;
import unnamed.RegisterTask;
import unnamed.StringUtils;
import unnamed.Logger;
import unnamed.User;

public class PhoneRegisterActivity extends LoginBaseActivity {
    private EditText phoneEdit, passwordEdit, captchaEdit;
    private TextView sendCaptchaView, nextStepView;
    private int countdownSeconds = 30;
    private String registerToken;
    private String registerSalt;
    private String registerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_register_activity);
        // The mode is stored in a static field, so CheckPhoneActivity and the later branches here
        // read the same value. It defaults to 1 when the extra is absent.
        CheckPhoneActivity.checkType = getIntent().getIntExtra("type", 1);
        // Modes 1 to 6 all show the bind title. Any other value, such as 0, shows the input-number
        // title.
        if (CheckPhoneActivity.checkType == 1 ||
                CheckPhoneActivity.checkType == 2 || CheckPhoneActivity.checkType == 3
                || CheckPhoneActivity.checkType == 5 || CheckPhoneActivity.checkType == 4) {
            titleText.setText(R.string.bind_phone_number_text);
        } else if (CheckPhoneActivity.checkType == 6) {
            titleText.setText(R.string.bind_phone_number_text);
        } else {
            titleText.setText(R.string.input_phone_number_text);
        }
        // Mode 2 gets a skip button on the right instead of the back button on the left, so that
        // screen offers no previous-step button.
        if (CheckPhoneActivity.checkType == 2) {
            titleRight.setText(R.string.skip);
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setOnClickListener(new PhoneRegisterCloseListener(this));
        } else {
            titleLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
            titleLeft.setText(R.string.previous);
            titleLeft.setVisibility(View.VISIBLE);
            titleLeft.setOnClickListener(new PhoneRegisterNextListener(this));
        }
        phoneEdit = (EditText) findViewById(R.id.phone_number);
        passwordEdit = (EditText) findViewById(R.id.password);
        captchaEdit = (EditText) findViewById(R.id.captcha);
        sendCaptchaView = (TextView) findViewById(R.id.send_captcha);
        sendCaptchaView.setOnClickListener(new PhoneRegisterNoopListener(this));
        nextStepView = (TextView) findViewById(R.id.next_step);
        // Only mode 0 keeps the label that the layout gives the next-step view.
        if (CheckPhoneActivity.checkType != 0) {
            nextStepView.setText(R.string.nexttip);
        }
        nextStepView.setOnClickListener(new PhoneRegisterSubmitListener(this));
    }

    @Override
    protected void onResult(boolean result) {
        Logger.debug("[PhoneRegisterActivity]result:" + result);
        if (result) {
            // Modes 2 to 4 and modes 5 to 6 open the same screen with the same extras, but with
            // request codes 2 and 3 so the returned results can be told apart. For example, mode 5
            // launches with code 3.
            if (CheckPhoneActivity.checkType == 2 || CheckPhoneActivity.checkType == 3 || CheckPhoneActivity.checkType == 4) {
                startActivityForResult(new Intent(PhoneRegisterActivity.this, CheckPhoneActivity.class).putExtra("type", CheckPhoneActivity.checkType).putExtra("phone_number", phoneEdit.getText().toString()), 2);

            } else if (CheckPhoneActivity.checkType == 6 || CheckPhoneActivity.checkType == 5) {
                startActivityForResult(new Intent(PhoneRegisterActivity.this, CheckPhoneActivity.class).putExtra("type", CheckPhoneActivity.checkType).putExtra("phone_number", phoneEdit.getText().toString()), 3);
            } else {
                // Mode 1 also reaches this branch, because the bind modes routed above are 2 to 6
                // only.
                loginWithCaptcha(phoneEdit.getText().toString(), 0, captchaEdit.getText().toString(), passwordEdit.getText().toString(), 0);
            }
        }
        // The base class handling runs after the branch, whether result was true or false.
        super.onResult(result);
    }

    @Override
    protected void onResponse(User result) {
        onLoginFinished();
    }

    @Override
    public void finish() {
        if (CheckPhoneActivity.checkType == 2) {
        }
        super.finish();
    }

    private void fetchToken(String verifyCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // An empty or null code falls back to the application-wide token, so the task always gets
        // a "token" entry.
        if (StringUtils.isNotEmpty(verifyCode)) {
            params.put("token", verifyCode);
        } else {
            params.put("token", VideoApplication.getToken());
        }
        RegisterTask task = new RegisterTask(this, params);
        Void[] taskParams = new Void[0];
        // RegisterTask is run through the instrumentation wrapper whenever it is an AsyncTask, and
        // is executed directly otherwise.
        if (!(task instanceof AsyncTask)) {
            task.execute(taskParams);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, taskParams);
        }
    }

    /**
     * These static accessors let the listener classes in another package read the private edit
     * fields.
     */
    public static EditText getPhoneEdit(PhoneRegisterActivity activity) {
        return activity.phoneEdit;
    }

    public static EditText getPasswordEdit(PhoneRegisterActivity activity) {
        return activity.passwordEdit;
    }

    public static EditText getCaptchaEdit(PhoneRegisterActivity activity) {
        return activity.captchaEdit;
    }

    /**
     * Lets the listener classes start a RegisterTask even though fetchToken is private.
     */
    public static void submitToken(PhoneRegisterActivity activity, String token) {
        activity.fetchToken(token);
    }
}

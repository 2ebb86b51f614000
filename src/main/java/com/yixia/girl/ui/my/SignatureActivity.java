/*
 * Screen for editing the signed-in user's signature text. The input is prefilled in onStart from
 * the stored desc, and a text watcher keeps a remaining-count label current through refreshCount.
 * The OK button runs save, which checks network, emptiness, a weighted width of 8 to 36 and
 * allowed characters, then submits through SignatureActivityHolder. Tapping the count label opens
 * a dialog that asks whether to clear the content.
 */
package com.yixia.girl.ui.my;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.HashMap;

import unnamed.ClearSignatureDialogListener;
import unnamed.DismissDialogListener2;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.SessionHelper;
import unnamed.SignatureActivityHolder;
import unnamed.SignatureLengthWatcher;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.User;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {

    private EditText signatureInput = null;
    /**
     * Last remaining count computed by updateCount; it can be fractional or negative and is read
     * through getLeftCount.
     */
    private double leftCount;

    private String signature = null;

    protected User currentUser;
    /**
     * In updateCount a Chinese character costs 1 of these units and any other character costs 0.5.
     */
    private int maxCountDefault=18;//字数默认最大长度
    private int minCount=4;
    private int maxCount =maxCountDefault;//字数长度

    private TextWatcher textWatcher=new SignatureLengthWatcher(this);
    private TextView errorView,countView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.signature);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        titleText.setText(getString(R.string.my_change_signature));
        titleRightTextView.setTypeface(null, Typeface.NORMAL);
        titleRight.setVisibility(View.VISIBLE);
        titleRightTextView.setText(getString(R.string.action_ok));
        titleRightTextView.setOnClickListener(this);
        signatureInput = (EditText) findViewById(R.id.edt_sign);
        signatureInput.setFocusable(true);
        signatureInput.addTextChangedListener(textWatcher);

        errorView = (TextView) findViewById(R.id.nick_error_textview);
        countView = (TextView) findViewById(R.id.text_view);
        countView.setOnClickListener(this);
        currentUser = VideoApplication.getUserInfo();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible again, so the input is reset to the
        // stored desc then. setText also fires the watcher.
        if (StringUtils.isNotEmpty(VideoApplication.getUserInfo().desc)) {
            signatureInput.setText(VideoApplication.getUserInfo().desc);
            signatureInput.setSelection(VideoApplication.getUserInfo().desc.length());
        }
        super.onStart();
    }
    
    

    private void showClearDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(getString(R.string.dialog_msg_clear_content))
                .setPositiveButton(R.string.dialog_yes, new ClearSignatureDialogListener(this)).setNegativeButton(R.string.dialog_no, new DismissDialogListener2(this)).setCancelable(false)
                .show();
    }

    public void save() {
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
        } else {
            // Stored untrimmed: emptiness is checked on the raw text, but length on the trimmed
            // text. "   " therefore passes the empty check and then fails the length check with
            // width 0.
            signature = signatureInput.getText().toString();
            // 判断不能为空
            if (StringUtils.isEmpty(signature)) {
                signatureInput.requestFocus();
                DialogUtils.showAlert(SignatureActivity.this, getString(R.string.tips), getString(R.string.signature_empty_error));
            } else {
                int length = countWidth(signature.trim());
                Logger.debug("[SignatureActivity]", "TextLength:" + length);
                // countWidth weighs Chinese as 2 and others as 1, so 8 to 36 is 4 to 18 Chinese
                // characters, matching maxCount 18. Eighteen Chinese characters give 36 and pass,
                // while "abcdefg" gives 7 and fails.
                if(length< 8 || length > 36){
                    DialogUtils.showAlert(SignatureActivity.this, getString(R.string.tips), getString(R.string.change_signature_length));
                }else if (signature.length() != 0 && !SessionHelper.matchRegex(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_]*$", signature)) {
                    // Unlike the nickname rule, this pattern has no whitespace class, and it runs
                    // on the untrimmed text, so any space is rejected.
                    DialogUtils.showAlert(SignatureActivity.this, getString(R.string.tips), getString(R.string.change_name_error_invaild_char));
                } else {
                    submitSignature(signature);
                }




            }
        }
    }

    //判断输入框输入的字数
    public int countWidth(String buffer) {
        int sCount = 0;
        for (int i = 0; i < buffer.length(); i++) {
            String temp = buffer.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {// 中文字符
                sCount = sCount + 2;
            } else {
                sCount = sCount + 1;
            }
        }
        return sCount;
    }

    protected void submitSignature(final String signature) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("desc", signature);
        params.put("token", VideoApplication.getToken());
        SignatureActivityHolder task = new SignatureActivityHolder(SignatureActivity.this, signature, params);
        Void[] args = new Void[0];
        // If the holder is an AsyncTask it is started through NBSAsyncTaskInstrumentation.execute;
        // otherwise its own execute is called with the same empty arguments.
        if (!(task instanceof AsyncTask)) {
            task.execute(args);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, args);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                save();
                return;
            case R.id.text_view:
                showClearDialog();
                break;

            default:
                break;
        }

    }


    private void updateCount() {

        // Trimmed before counting, so edge spaces do not use up any allowance.
        String signature = StringUtils.trimToEmpty(signatureInput.getText().toString());

        if (StringUtils.isEmpty(signature)) {
            // Empty input shows the full maximum and clears any compound drawables on the label.
            countView.setText(Integer.toString(getMaxCount()));
            countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            int chSize = StringUtils.countChineseChars(signature);
            double enSize = (StringUtils.countNonChineseChars(signature)) / 2.0;
            // For "你好ab" this gives 18 - 2 - 1 = 15, and "abc" gives 18 - 1.5 = 16.5.
            leftCount= getMaxCount() - chSize - enSize;
            Logger.debug("[SignatureActivity]", "leftCount:" + leftCount);
                if (leftCount >= 0) {
                    // The int cast drops the fraction, so 16.5 shows as 16.
                    int leftCount1 = (int) leftCount;
                    countView.setText(Integer.toString(leftCount1));
                } else {
                    // Floor rounds toward negative infinity, so -0.5 shows as -1, where a cast
                    // would have shown 0.
                    int local = (int) Math.floor(leftCount);
                    countView.setText(Integer.toString(local));
                    countView.setText(Integer.toString(local));
                }

            }
    }

    /**
     * The single source of the limit used by updateCount; subclasses can override it.
     */
    protected int getMaxCount(){
        return maxCount;
    };

    public static EditText getSignatureInput(SignatureActivity instance) {
        return instance.signatureInput;
    }

    public static TextView getErrorView(SignatureActivity instance) {
        return instance.errorView;
    }

    /**
     * Static hook the text watcher can use to recompute the remaining count.
     */
    public static void refreshCount(SignatureActivity instance) {
        instance.updateCount();
    }
    public static double getLeftCount(SignatureActivity instance) {
        return instance.leftCount;
    }
}

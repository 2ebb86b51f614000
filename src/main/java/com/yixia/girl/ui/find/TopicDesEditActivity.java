/*
 * Lets the user edit a topic's description, shows how many weighted characters remain, and saves
 * the text through TopicApi.modifyTopic on a background task. onCreate reads the topic id
 * ("stpId") and current text ("content") from the launching Intent and attaches a
 * TopicDesTextWatcher before filling the field. The watcher reaches back into the activity through
 * the static accessors for the length math and the overLimit flag. Confirm runs submit, which
 * validates the input, shows a loading dialog and starts SubmitTask. A zero result returns code
 * 101 with the saved text and finishes.
 */
package com.yixia.girl.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.BaseAsyncTask;
import unnamed.CustomToast;
import unnamed.ScreenUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.TopicApi;
import unnamed.TopicDesTextWatcher;

public class TopicDesEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText desEdit;
    private TextView surplusWords;
    private String topicId;
    private String content;
    /**
     * Weighted remaining count. It can be fractional because each non-Chinese character costs half
     * a unit.
     */
    private double remainingCount;
    /**
     * Set by refreshSurplusCount and read by the text watcher through isOverLimit.
     */
    private boolean overLimit = false;

    private Dialog loadingDialog;

    /**
     * Built with this activity so that the watcher can call the static bridges below.
     */
    private TextWatcher textWatcher = new TopicDesTextWatcher(this);

    /**
     * Static bridges give TopicDesTextWatcher access to private members of this activity.
     */
    public static int fitLength(TopicDesEditActivity activity, String s) {
        return activity.findFitLength(s);
    }

    public static boolean refreshSurplus(TopicDesEditActivity activity) {
        return activity.refreshSurplusCount();
    }

    public static boolean isOverLimit(TopicDesEditActivity activity) {
        return activity.overLimit;
    }

    public static EditText getDesEdit(TopicDesEditActivity activity) {
        return activity.desEdit;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode keeps the edit field visible above the keyboard, and ALWAYS_VISIBLE asks for
        // the keyboard as soon as the window gets focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_des_edit);
        titleText.setText(R.string.topic_edit_info_title);
        titleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Reassigns the inherited titleRight field. Its id is the one onClick matches to trigger
        // submit.
        titleRight = (TextView) findViewById(R.id.titleRightTextView);
        surplusWords = (TextView) findViewById(R.id.surplus_words);
        titleLeft.setOnClickListener(this);
        titleLeft.setText(R.string.dialog_cancel);
        titleRight.setText(R.string.dialog_confirm);
        titleRight.setOnClickListener(this);

        desEdit = (EditText) findViewById(R.id.des);
        topicId = getIntent().getStringExtra("stpId");
        // The watcher is added before setText, so the initial content also updates the
        // remaining-count label.
        desEdit.addTextChangedListener(textWatcher);

        content = getIntent().getStringExtra("content");
        desEdit.setText(content);

        toggleSoftInput(true);

    }

    private void submit() {
        content = desEdit.getText().toString().trim();
        // Both the trimmed text and the topic id must be non-empty. The content field now holds
        // the trimmed text, which is what SubmitTask sends.
        if (!StringUtils.isNotEmpty(content) || !StringUtils.isNotEmpty(topicId)) {
            ToastHelper.showShortToastText(getResources().getString(R.string.topic_desc_not_null));
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            CustomToast.showNetworkError();
            return;
        }
        showLoading();
        new SubmitTask().execute();
    }

    private void showLoading() {
        // The dialog is created on first use and reused for later submits.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogLoading);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                submit();
                break;
            default:
                break;
        }
    }

    private void toggleSoftInput(boolean isOpen) {
        try {
            if (isOpen) {
                if (!desEdit.isFocused()) {
                    desEdit.setFocusable(true);
                    desEdit.requestFocus();
                }
                // 显示软件盘
                ScreenUtils.showSoftInput(this, desEdit);
            } else {
                // 关闭软件盘
                ScreenUtils.hideSoftInput(this, desEdit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity's window.
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The limit is 110 units. A Chinese character costs one unit and any other character costs
     * half.
     */
    protected int getMaxLength() {
        return 110;
    }

    /**
     * Returns false only when the text exceeds the limit. For example, 100 Chinese plus 21 other
     * characters gives 110 - 100 - 10.5 = -0.5, so overLimit becomes true and the label shows "0".
     * Empty text shows the full 110.
     */
    private boolean refreshSurplusCount() {
        String desc = StringUtils.trimToEmpty(desEdit.getText().toString());
        if (StringUtils.isEmpty(desc)) {
            surplusWords.setText("" + getMaxLength());
            overLimit = false;
        } else {
            int chineseCharLength = StringUtils.countChineseChars(desc);
            double otherCharLength = StringUtils.countNonChineseChars(desc) / 2.0;
            remainingCount = getMaxLength() - chineseCharLength - otherCharLength;
            if (remainingCount >= 0) {
                overLimit = false;
                // Half units round down. For example, 100 Chinese plus 19 other characters leaves
                // 0.5, which is shown as 0.
                int lengthInt = (int) Math.floor(remainingCount);
                surplusWords.setText(Integer.toString(lengthInt));
            } else {
                overLimit = true;
                surplusWords.setText("0");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the longest prefix length that fits the limit by scanning cut points from length-1
     * downwards. For example, 112 Chinese characters fail at cut point 111 and fit at 110, so it
     * returns 110. The empty prefix always fits, so the loop returns at the latest when i reaches
     * 0.
     */
    private int findFitLength(String content) {
        int length = 0;

        if (StringUtils.isEmpty(content)) {
            return 0;
        }

        for (int i = content.length() - 1; i >= 0; i--) {
            String subTmp = content.substring(0, i);
            int numCN = StringUtils.countChineseChars(subTmp);
            double numOthers = StringUtils.countNonChineseChars(subTmp) / 2.0;
            if (getMaxLength() - numCN - numOthers >= 0) {
                return i;
            }
        }

        return length;
    }

    /**
     * Reads the outer activity's topicId and content, so submit must set content before execute.
     */
    class SubmitTask extends BaseAsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return TopicApi.modifyTopic(topicId, content, "", "", "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a non-null zero counts as success. Any other result shows a network error and
            // leaves the screen open for another try.
            if (result != null && result.intValue() == 0) {
                Intent data = new Intent();
                data.putExtra("content", content);
                // The caller receives result code 101 and the saved text under "content".
                setResult(101, data);
                dismissLoading();
                finish();
            } else {
                dismissLoading();
                CustomToast.showNetworkError();
            }
        }
    }
}

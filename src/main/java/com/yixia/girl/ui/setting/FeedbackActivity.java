/*
 * Feedback form built entirely in code: a scrolling column with a title bar, three text inputs, a
 * submit button and a text area for past feedback. SubmitFeedbackTask posts the form to
 * feedback.json and closes the screen on success, while LoadFeedbackTask fetches
 * feedback_list.json with the session token and renders it as plain text. The history load runs
 * when a login started by requireLogin returns with request code 1000 and the session is logged
 * in. Static getters expose the inputs and the submitting flag outside the class.
 */
package com.yixia.girl.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BaseApi;
import unnamed.DensityUtils;
import unnamed.FeedbackBackClickListener;
import unnamed.FeedbackLoginClickListener;
import unnamed.FeedbackSubmitClickListener;
import unnamed.Logger;
import unnamed.ResponseParser;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class FeedbackActivity extends BaseActivity {
    private EditText contentInput;
    private EditText attachmentInput;
    private EditText emailInput;
    private TextView historyView;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = DensityUtils.dipToPx(this, 12);
        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // The ScrollView holds a single vertical column, which becomes the content view only at
        // the end of onCreate.
        scroll.addView(root);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new FeedbackBackClickListener(this));
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setGravity(Gravity.CENTER);
        TextView history = new TextView(this);
        history.setText("我的反馈");
        history.setOnClickListener(new FeedbackLoginClickListener(this));
        titleBar.addView(back);
        // Zero width with weight 1 lets the title take all space between the back and history
        // labels.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(history);
        root.addView(titleBar);

        contentInput = new EditText(this);
        contentInput.setHint("请写下你的意见或遇到的问题");
        contentInput.setMinLines(4);
        contentInput.setGravity(Gravity.TOP);
        root.addView(contentInput);
        attachmentInput = new EditText(this);
        attachmentInput.setHint("补充说明（选填）");
        root.addView(attachmentInput);
        emailInput = new EditText(this);
        emailInput.setHint("邮箱或手机号（选填）");
        root.addView(emailInput);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new FeedbackSubmitClickListener(this));
        root.addView(submit);
        historyView = new TextView(this);
        root.addView(historyView);
        // The whole tree is attached in one call once every child exists.
        setContentView(scroll);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since there is then no window token to pass.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void requireLogin() {
        // Request code 1000 must match the check in onActivityResult, or the history never loads
        // after login.
        SessionHelper.startLoginForResult(this, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // History loads only for this request and only if the session is logged in afterwards; a
        // cancelled login loads nothing.
        if (requestCode == 1000 && VideoApplication.isLoggedIn()) {
            new LoadFeedbackTask(null).execute(new String[0]);
        }
    }

    public static String getAttachmentText(FeedbackActivity activity) {
        // Returns the attachment text as a String, empty when nothing was typed.
        return activity.attachmentInput.getText().toString();
    }

    public static EditText getContentInput(FeedbackActivity activity) {
        return activity.contentInput;
    }

    public static EditText getEmailInput(FeedbackActivity activity) {
        return activity.emailInput;
    }

    public static boolean isSubmitting(FeedbackActivity activity) {
        return activity.submitting;
    }

    public class LoadFeedbackTask extends AsyncTask<String, Void, String> {

        public LoadFeedbackTask(Object unused) {
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("token", VideoApplication.getToken());
            // Runs on a background thread and returns the raw response body, which onPostExecute
            // parses on the main thread.
            return BaseApi.get(BaseApi.getBaseUrl() + "feedback_list.json", map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A response that fails the status check shows the network toast and leaves the
            // history text as it was.
            if (!ResponseParser.isStatusOk(result)) {
                ToastHelper.showShortToast(R.string.checknetwork);
                return;
            }
            try {
                StringBuilder text = new StringBuilder();
                // A missing result array, or one with no object entries, leaves the builder empty
                // so the placeholder message is shown.
                JSONArray array = NBSJSONObjectInstrumentation.init(result).optJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        // Each entry becomes its time line, the user's content line, an optional
                        // reply line and a blank separator line.
                        text.append(item.optString("createTimeNice")).append('\n');
                        text.append("我：").append(item.optString("content")).append('\n');
                        // The reply line is added only when the reply text is non-empty.
                        if (StringUtils.isNotEmpty(item.optString("reply"))) {
                            text.append("回复：").append(item.optString("reply")).append('\n');
                        }
                        text.append('\n');
                    }
                }
                historyView.setText(text.length() > 0 ? text.toString() : "还没有反馈记录");
            } catch (Exception e) {
                // Parse errors are logged and the history view keeps its earlier text.
                Logger.logException(e);
            }
        }
    }

    public class SubmitFeedbackTask extends AsyncTask<String, Void, String> {

        public SubmitFeedbackTask(Object unused) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the request starts and cleared in onPostExecute, so isSubmitting reads
            // true while a submit is in flight.
            submitting = true;
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The token is sent only for logged-in users; feedback from a logged-out user goes
            // without it.
            if (VideoApplication.isLoggedIn()) {
                map.put("token", VideoApplication.getToken());
            }
            // params must hold at least three strings in this order: content, attachment, contact;
            // fewer throws an index error in the background thread.
            map.put("content", params[0]);
            map.put("attachment", params[1]);
            map.put("contact", params[2]);
            // Version name, and device model with Android release, are added to every submission.
            map.put("version", AppConfig.readVersionName(FeedbackActivity.this));
            map.put("device", Build.MODEL + " Android " + Build.VERSION.RELEASE);
            return BaseApi.post(BaseApi.getBaseUrl() + "feedback.json", map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            submitting = false;
            // Success shows a thank-you toast and closes the screen; a null result shows the
            // network toast instead.
            if (ResponseParser.isStatusOk(result)) {
                ToastHelper.showShortToastText("反馈已提交，谢谢");
                finish();
            } else if (result == null) {
                ToastHelper.showShortToast(R.string.checknetwork);
            } else {
                // Any other response shows the server's message, or a generic failure text when
                // that message is empty.
                String msg = ResponseParser.getMessage(result);
                ToastHelper.showShortToastText(StringUtils.isNotEmpty(msg) ? msg : "提交失败");
            }
        }
    }
}

/*
 * Form for publishing a paid reward: the user enters a description of up to 100 characters, a
 * duration, an amount from a grid or a custom value, and up to three topics, then chooses a
 * payment method. setup_reward validates the input and opens PayStyleDialog. Its callbacks call
 * submitReward, which runs StartRewardRequestTask; the response goes to parseOrderResponse, which
 * stores rewardId and outTradeNo and marks orderCreated. The payment outcome comes from the
 * broadcast receiver or onResume, both of which call startPayQuery; processQueryResponse then
 * retries status 400 through the handler. The public static accessors let the helper handler,
 * tasks and listeners reach this activity's private state.
 */
package com.yixia.girl.ui.reward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.PublishTopicActivity;
import com.yixia.girl.ui.view.TopicView;
import com.yixia.star.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdverStatsHelper;
import unnamed.CheckOrderDialog;
import unnamed.DividerItemDecoration;
import unnamed.Logger;
import unnamed.PayStyleDialog;
import unnamed.RewardRulesDialog;
import unnamed.RewardAmountAdapter;
import unnamed.RewardAmountDialog;
import unnamed.RewardDateDialog;
import unnamed.RsaEncryptor;
import unnamed.ScreenUtils;
import unnamed.StartRewardDismissListener;
import unnamed.StartRewardEditorActionListener;
import unnamed.StartRewardHandler;
import unnamed.StartRewardNoopRunnable;
import unnamed.StartRewardRequestTask;
import unnamed.StartRewardSubmitTask;
import unnamed.StartRewardTagClickListener;
import unnamed.StartRewardTextWatcher;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.ToastHelper;

public class StartRewardActivity extends BaseActivity implements View.OnClickListener,
        RewardAmountAdapter.AmountSelectListener, CheckOrderDialog.OnRetryListener,
        PayStyleDialog.PayDialogListener, RewardAmountDialog.AmountConfirmListener,
        RewardDateDialog.EndTimeListener {

    /**
     * Shown as the starting count in infoCount and enforced when setup_reward is tapped.
     */
    final int maxInfoLength = 100;
    public int defaultAmount = 100;
    private List<String> topics = new ArrayList<String>();
    private TextWatcher infoWatcher = new StartRewardTextWatcher(this);
    private View.OnClickListener topicClickListener = new StartRewardTagClickListener(this);
    /*** 普通Views ***/
    private RelativeLayout loadingLayout;
    private TextView topicButton;
    private TopicView topicView;
    private LinearLayout setupRewardLayout;
    private RelativeLayout dateLayout;
    private CheckPayStatusReceiver payStatusReceiver;
    /*** 悬赏内容--Views ***/
    private TextView infoCount;
    private EditText infoEdit;
    private TextView lengthText;
    private TextView endTimeText;
    private RecyclerView amountList;
    private RewardAmountAdapter amountAdapter;
    private ArrayList<String> amountOptions;
    /*** 支付按钮--Views ***/
    private TextView wxPayButton;
    private TextView aliPayButton;
    /*** 快捷订单信息 ***/
    private String totalFee;
    private String title;
    /**
     * Starts at one day. It drives the initial end-time text, is updated by onEndTimeChanged, and
     * is sent as "days".
     */
    private int rewardDays = 1;
    /*** 查询次数 ***/
    private boolean querying;
    /**
     * Counts status-400 replies; onRetry resets it to zero.
     */
    private int retryCount;
    /*** 支付相关 ***/
    private boolean payChecked;
    private String outTradeNo;
    private String payInfo;
    private String rewardId;
    private Object payResult;
    /**
     * Set true only at the end of a successful parseOrderResponse. startPayQuery resets it, so
     * onResume queries a given order at most once.
     */
    private boolean orderCreated;
    /*** 对话框 ***/
    private RewardDateDialog dateDialog;
    private RewardAmountDialog confirmDialog;
    private CheckOrderDialog loadingDialog;
    private PayStyleDialog payDialog;
    private RewardRulesDialog webDialog;
    private SimpleDateFormat dateFormat;
    /*** 普通对象 ***/
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_reward_layout);
        AdverStatsHelper.sendEvent(this, "Reward_publishButtonClick");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerPayReceiver();
        // Must run before initViews, which builds the amount adapter from amountOptions and
        // formats the end time with dateFormat.
        initAmountOptions();
        initHandler();
        initViews();
    }

    /**
     * 注册支付完成的广播
     */
    private void registerPayReceiver() {
        payStatusReceiver = new CheckPayStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yixia.videoeditor.broadcast.activity.pay.check");
        registerReceiver(payStatusReceiver, filter);
    }

    private void initHandler() {
        handler = new StartRewardHandler(this);
    }


    private void initAmountOptions() {
        amountOptions = new ArrayList<String>();
        amountOptions.add(0, getResources().getString(R.string.reward_amount_ten));
        amountOptions.add(1, getResources().getString(R.string.reward_amount_fifty));
        amountOptions.add(2, getResources().getString(R.string.reward_amount_hundred));
        amountOptions.add(3, getResources().getString(R.string.reward_amount_fivehundred));
        amountOptions.add(4, getResources().getString(R.string.reward_amount_thousand));
        // The "other" entry must stay last, because onAmountChanged and onAmountConfirm treat
        // index size() - 1 as the custom-amount slot.
        amountOptions.add(5, getResources().getString(R.string.reward_amount_other));
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.reward_time_format));
    }

    private void initViews() {
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        titleText.setText(R.string.start_reward);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        infoCount = (TextView) findViewById(R.id.reward_info_count);
        infoCount.setText(String.valueOf(maxInfoLength));
        infoEdit = (EditText) findViewById(R.id.reward_info_edit);
        infoEdit.addTextChangedListener(infoWatcher);
        infoEdit.setOnEditorActionListener(new StartRewardEditorActionListener(this));
        dateLayout = (RelativeLayout) findViewById(R.id.reward_date_layout);
        dateLayout.setOnClickListener(this);
        lengthText = (TextView) findViewById(R.id.reward_length);
        lengthText.setText(getString(R.string.reward_length_format, rewardDays));
        endTimeText = (TextView) findViewById(R.id.close_data);
        // 计算并设置默认的结束时间
        Date date = TimeUtils.addDays(Calendar.getInstance().getTime(), rewardDays);
        String endTime = dateFormat.format(date);
        endTimeText.setText(getString(R.string.reward_endtime_format, endTime));

        amountList = (RecyclerView) findViewById(R.id.reward_amount);
        rulesText = (TextView) findViewById(R.id.rules_text);
        rulesText.setOnClickListener(this);
        setupRewardLayout = (LinearLayout) findViewById(R.id.setup_reward);
        setupRewardLayout.setOnClickListener(this);
        amountAdapter = new RewardAmountAdapter(this, amountOptions);
        amountAdapter.setAmountListener(this);
        // Three columns, so the six amount options form two rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        amountList.setLayoutManager(manager);
        amountList.addItemDecoration(new DividerItemDecoration(this, R.drawable.recyclerview_divider));
        amountList.setAdapter(amountAdapter);
        wxPayButton = (TextView) findViewById(R.id.wx_pay_btn);
        wxPayButton.setOnClickListener(this);
        aliPayButton = (TextView) findViewById(R.id.ali_pay_btn);
        aliPayButton.setOnClickListener(this);
        topicButton = (TextView) findViewById(R.id.topic_button);
        topicView = (TopicView) findViewById(R.id.topicView);
        topicView.setStyle(3);
        topicButton.setOnClickListener(this);
    }

    @Override
    public void onAmountChanged(int position, String amount) {
        hideKeyboard();
        // 如果是其他金额，则显示对话框选择
        totalFee = null;
        if (position == amountOptions.size() - 1) {
            confirmDialog = new RewardAmountDialog(this, this);
            confirmDialog.setOnDismissListener(new StartRewardDismissListener(this));
            confirmDialog.show();
        } else {
            totalFee = amount;
        }
    }

    private void hideKeyboard() {
        if (infoEdit != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    infoEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onAmountConfirm(String amount) {
        // The confirmed custom value replaces the label of the last grid cell and becomes the fee.
        amountAdapter.setAmountAt(amountOptions.size() - 1, amount);
        totalFee = amount;
    }

    private void startPayQuery() {
        // A call made while a query is in flight does nothing.
        if (!querying) {
            querying = true;
            // Resetting both flags stops onResume from re-querying this order until a new one is
            // created.
            orderCreated = false;
            payChecked = false;
            if (outTradeNo != null && !outTradeNo.equals("")) {
                showLoadingDialog(10);
                // The session token is encrypted with a public key before it is sent;
                // buildRewardParams does the same.
                String token = RsaEncryptor.encryptWithPublicKey(this, VideoApplication.getToken());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("token", token);
                params.put("orderId", outTradeNo);
                params.put("deviceId", ScreenUtils.getDeviceId(VideoApplication.getAppContext()));
                params.put("format", "ver1");
                new StartRewardSubmitTask(this).execute(params);
            }
        }
    }

    private void processQueryResponse(String response) {
        try {
            // Cleared before parsing, so a retry scheduled through the handler can start a new
            // query.
            querying = false;
            if (response != null && !response.equals("")) {
                JSONObject json = NBSJSONObjectInstrumentation.init(response);
                int status = json.optInt("status");
                String msg = json.optString("msg");
                // Status 200 closes the loading dialog and schedules handler message 22 after 600
                // ms. Other statuses map to the dialog states below.
                if (json != null && status == 200) {
                    loadingDialog.dismiss();
                    handler.sendEmptyMessageDelayed(22, 600);
                } else if (status == 400) {
                    // While retryCount is 0 to 4, each 400 schedules handler message 20 after 3000
                    // ms and increments the count. The sixth 400 in a row, with retryCount at 5,
                    // shows the failed state instead.
                    if (retryCount < 5) {
                        handler.sendEmptyMessageDelayed(20, 3000);
                        retryCount++;
                    } else {
                        showQueryFailed();
                    }
                } else if (status == 403) {
                    loadingDialog.dismiss();
                    showDialogWithMessage(11, msg);
                } else if (status == 404) {
                    loadingDialog.dismiss();
                    showDialogCode(11);
                } else if (status == 500) {
                    loadingDialog.dismiss();
                    // Status 500 ends in the same loading-dialog state 11 that showQueryFailed
                    // uses.
                    showLoadingDialog(11);
                } else {
                    loadingDialog.dismiss();
                    showDialogCode(11);
                    ToastHelper.showShortToastTextInContext(this, json.optString("msg"));
                }
            } else {
                loadingDialog.dismiss();
                showDialogCode(11);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            showDialogCode(11);
        }
    }

    private void openRewardDetail() {
        Intent intent = new Intent(StartRewardActivity.this, RewardDetailAvtivity.class);
        intent.putExtra("rewardID", rewardId);
        intent.putExtra("fromStartReward", true);
        startActivity(intent);
        // Finishing here means pressing back from the detail screen does not return to the
        // completed form.
        finish();
    }

    private void showQueryFailed() {
        showLoadingDialog(11);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.topic_button:
                // With three topics already chosen, a toast is shown and the button stays enabled.
                if (topics != null && topics.size() >= 3) {
                    ToastHelper.showShortToastTextInContext(this, getString(R.string.share_video_topic_max3));
                    return;
                }
                // Disabled to stop a second launch while the picker is opening; onResume
                // re-enables it.
                topicButton.setEnabled(false);
                AdverStatsHelper.sendRecordClick(
                        getApplicationContext(), "share_video_topic"
                );
                Intent titleActivity = new Intent(this, PublishTopicActivity.class);
                // Request code 1 matches the topic case in onActivityResult.
                startActivityForResult(titleActivity, 1);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
            case R.id.reward_date_layout:
                showDatePicker();
                break;
            case R.id.rules_text:
                String url = getResources().getString(R.string.reward_rules_url);
                // Opens the rules page as content type 13, with no agree listener.
                webDialog = new RewardRulesDialog(this, url);
                webDialog.setContentType(13);
                break;
            case R.id.setup_reward:
                // 跳转到支付页面
                title = infoEdit.getText().toString();
                if (title == null || title.equals("") || title.length() <= 0) {
                    ToastHelper.showShortToastInContext(this, R.string.no_rewardinfo_tips);
                } else if (title.length() > maxInfoLength) {
                    ToastHelper.showShortToastInContext(this, R.string.rewardinfo_tips_overlength);
                } else {
                    if (totalFee == null || totalFee.equals("")) {
                        ToastHelper.showShortToastInContext(this, R.string.no_rewardamount_tips);
                    } else {
                        showDialogCode(10);
                    }
                }
                // Sent on every tap, whether or not validation passed.
                AdverStatsHelper.sendEvent(this, "Reward_publishButtonClick");
                break;
        }
    }

    /**
     * 弹出相应的提示
     */
    private void showDialogCode(int statusCode) {
        showDialogWithMessage(statusCode, null);
    }


    private void showDialogWithMessage(int statusCode, String message) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Reuses a dialog that is already showing by changing its state, so only one payment
        // dialog is on screen.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.updateState(statusCode, message);
        } else {
            payDialog = new PayStyleDialog(this, this);
            payDialog.showWithState(statusCode, message);
        }
    }

    private TextView rulesText;

    @Override
    public void onWechatPay() {
        // Both payment callbacks share one path and differ only in the type code given to the
        // request task.
        submitReward(10);
    }

    @Override
    public void onAliPay() {
        submitReward(11);
    }

    @Override
    public void onEndTimeChanged(int position, String endTime) {
        // The selected position is used directly as the day count, so the next submit sends it as
        // "days".
        lengthText.setText(getString(R.string.reward_length_format, position));
        endTimeText.setText(endTime);
        rewardDays = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果生成了订单没有查询过，则查询一下
        if (orderCreated && !payChecked) {
            startPayQuery();
        }
        // 启用话题按钮
        if (topicButton != null) {
            topicButton.setEnabled(true);
        }
    }

    /**
     * 提交悬赏订单
     */
    private void submitReward(int type) {
        HashMap<String, Object> params = buildRewardParams();
        postRewardRequest(params, type);
    }

    private HashMap<String, Object> buildRewardParams() {
        String token = RsaEncryptor.encryptWithPublicKey(this, VideoApplication.getToken());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("format", "ver1");
        params.put("total_fee", totalFee);
        params.put("title", title);
        params.put("days", rewardDays);
        // A previous order number is sent again when one exists, so a resubmission refers to the
        // same order.
        if(outTradeNo != null && !outTradeNo.equals("")){
            params.put("orderId", outTradeNo);
        }
        params.put("topic", StringUtils.join(topics, "#", "#"));
        return params;
    }

    private void postRewardRequest(HashMap<String, Object> params, int type) {
        // The overlay is shown before the task starts; getLoadingLayout exposes it to the helper
        // classes.
        loadingLayout.setVisibility(View.VISIBLE);
        new StartRewardRequestTask(this, params, type).execute();
    }

    private void onPayInfoUnused(final String info) {
    }

    private void parseOrderResponse(String response) {
        try {
            // On an empty response, a non-200 status or any parse error, orderCreated stays false
            // and the payment dialog shows state 12.
            if (response == null || response.equals("")) {
                orderCreated = false;
                showDialogCode(12);
                return;
            }

            JSONObject json = NBSJSONObjectInstrumentation.init(response);
            if (json == null || json.optInt("status") != 200) {
                ToastHelper.showShortToastTextInContext(this, json.optString("msg"));
                orderCreated = false;
                showDialogCode(12);
                return;
            }
            JSONObject result = json.optJSONObject("result");
            String signStr = result.optString("sign_str");
            String sign = result.optString("sign");
            String signType = result.optString("sign_type");
            rewardId = result.optString("rewardId");
            outTradeNo = result.optString("out_trade_no");
            String signInfo = signStr + "&sign=\"" + sign + "\"&sign_type=\"" + signType + "\"";
        } catch (Exception e) {
            e.printStackTrace();
            orderCreated = false;
            showDialogCode(12);
            return;
        }
        // Reached only on the success path; every failure path returns above with orderCreated
        // false.
        StartRewardNoopRunnable noopRunnable = new StartRewardNoopRunnable(this);
        Thread getChannelThread = new Thread(noopRunnable);
        getChannelThread.start();
        orderCreated = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payStatusReceiver);
    }

    /**
     * 显示日期选择的对话框
     */
    private void showDatePicker() {
        dateDialog = new RewardDateDialog(this, this);
        dateDialog.show();
    }

    private void showLoadingDialog(int step) {
        // Updates a loading dialog that is already showing; otherwise creates one, unless the
        // activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.updateState(step);
        } else if (!isFinishing()) {
            loadingDialog = new CheckOrderDialog(this, this);
            loadingDialog.showWithState(step);
        }
    }

    @Override
    public void onRetry() {
        // Resetting the counter allows another five status-400 retries.
        retryCount = 0;
        showLoadingDialog(10);
        startPayQuery();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 活动话题
                case 1:
                    try {
                        if (data != null) {
                            // A missing "topic" extra makes trim throw; the catch logs it and the
                            // form is left unchanged.
                            addTopic(data.getStringExtra("topic").trim());
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A duplicate moves to the end, and anything past three entries is dropped. For example,
     * adding b to [a,b,c] gives [a,c,b], while adding d gives [a,b,c,d], trimmed back to [a,b,c].
     */
    private void addTopic(String topic) {
        if (!StringUtils.isEmpty(topic)) {
            if (topics.contains(topic)) {
                topics.remove(topic);
            }
            topics.add(topic);
            if (topics.size() > 3) {
                topics = topics.subList(0, 3);
            }
            refreshTopicList();
        }
    }

    /**
     * 刷新话题列表
     */
    private void refreshTopicList() {
        topicView.setData(StartRewardActivity.this, topics, topicClickListener);
        topicView.setVisibility(View.VISIBLE);
    }

    /**
     * These static accessors give helper classes outside this activity access to its private
     * fields and methods.
     */
    public static List<String> getTopics(StartRewardActivity activity) {
        return activity.topics;
    }

    public static View getTopicView(StartRewardActivity activity) {
        return activity.topicView;
    }

    public static void refreshTopicView(StartRewardActivity activity) {
        activity.refreshTopicList();
    }

    public static Object getPayResult(StartRewardActivity activity) {
        return activity.payResult;
    }

    public static void setPayResult(StartRewardActivity activity, Object payResult) {
        activity.payResult = payResult;
    }

    public static String getPayInfo(StartRewardActivity activity) {
        return activity.payInfo;
    }

    public static void setPayInfo(StartRewardActivity activity, String payInfo) {
        activity.payInfo = payInfo;
    }

    public static TextView getInfoCount(StartRewardActivity activity) {
        return activity.infoCount;
    }

    public static EditText getInfoEdit(StartRewardActivity activity) {
        return activity.infoEdit;
    }

    public static RelativeLayout getLoadingLayout(StartRewardActivity activity) {
        return activity.loadingLayout;
    }

    public static void hideKeyboardFor(StartRewardActivity activity) {
        activity.hideKeyboard();
    }

    /**
     * Both this method and handleOrderResponse route to parseOrderResponse.
     */
    public static void onPayInfoReceived(StartRewardActivity activity, String response) {
        activity.parseOrderResponse(response);
    }

    public static void handleOrderResponse(StartRewardActivity activity, String response) {
        activity.parseOrderResponse(response);
    }

    public static void handleQueryResponse(StartRewardActivity activity, String response) {
        activity.processQueryResponse(response);
    }

    public static void queryOrderStatus(StartRewardActivity activity) {
        activity.startPayQuery();
    }

    /**
     * Setting this flag stops onResume from starting another query.
     */
    public static void setPayCanceled(StartRewardActivity activity, boolean canceled) {
        activity.payChecked = canceled;
    }

    public static void showDialog(StartRewardActivity activity, int statusCode) {
        activity.showDialogCode(statusCode);
    }

    public static void launchRewardDetail(StartRewardActivity activity) {
        activity.openRewardDetail();
    }

    public class CheckPayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and, like every value except -2, starts a status query.
            // -2 marks payment as checked and shows payment-dialog state 11.
            int checkPayStatus = intent.getIntExtra("checkPayStatus", 0);
            if (checkPayStatus == -2) {
                payChecked = true;
                showDialogCode(11);
            } else {
                startPayQuery();
            }
        }
    }

}

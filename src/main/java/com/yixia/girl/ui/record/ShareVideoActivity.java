/*
 * Collects the caption, topics, location and share-target choices for a just-recorded or imported
 * video, then either stores them as a draft or starts the upload. onCreate checks the video and
 * cover paths from the launching intent, fills one shared CachedVideo (publishParams) and builds
 * the views; saveDraft rewrites that same object each time and hands it to VideoDbHelper. Picker
 * screens for cover, topic, mention and location are started with request codes, and their answers
 * come back through onActivityResult. The flags publishClicked and savedDraft decide whether
 * onStop writes another draft and which result finish reports. The static accessors at the end
 * expose private state and actions to code that holds a reference to the activity.
 */
package com.yixia.girl.ui.record;

import android.content.Context;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.yixia.girl.ui.sns.LoginWeiboActivity;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.login.LoginBaseActivity;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.view.AmeliorateImageView;
import com.yixia.girl.ui.view.ArrowPopTipsView;
import com.yixia.girl.ui.view.TopicView;
import com.yixia.girl.ui.widget.BitmapImageView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialog2;
import unnamed.AdverStatsHelper;
import unnamed.PrefsHelper;
import unnamed.CachedVideo;
import unnamed.CheckBindingTask;
import unnamed.DialogUtils;
import unnamed.DraftRow;
import unnamed.DismissDialogListener3;
import unnamed.EmoticonPanel;
import unnamed.EnableSelectionRunnable;
import unnamed.EnterKeyListener;
import unnamed.FetchTopicsTask;
import unnamed.FileUtils;
import unnamed.HashTagLoadTask;
import unnamed.JsonHelper;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.OrmDao;
import unnamed.PoiInfo;
import unnamed.SessionHelper;
import unnamed.ScreenUtils;
import unnamed.ShareDoneDialogListener;
import unnamed.ShareItemClickListener;
import unnamed.ShareTextWatcher;
import unnamed.StringUtils;
import unnamed.EmojiUtils;
import unnamed.ToastHelper;
import unnamed.TopicTagClickListener;
import unnamed.UploadVideoTask;
import unnamed.User;
import unnamed.VideoDbHelper;
import unnamed.VideoPublishTask;
import unnamed.FileLogger2;

/**
 * 发布视频
 */
public class ShareVideoActivity extends LoginBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EmoticonPanel atHelper;
    private AmeliorateImageView coverBackground;
    private GridView emoticonGrid;
    /**
     * True when the intent marks the media as imported; only then is importVideoPath read from the
     * intent, otherwise it stays the empty string.
     */
    private boolean importVideo;
    private String importVideoPath = "";

    JsonHelper jsonHelper = new JsonHelper();
    private TextView leftTextTip;
    ProgressDialog loadingDialog;
    /**
     * Text size span of 10 density-independent pixels, since the second AbsoluteSizeSpan argument
     * marks the size as dip.
     */
    protected final AbsoluteSizeSpan hintSpan;
    private boolean isVoice;

    private String capturePath;
    /**
     * Wall-clock time of the latest onResume; publishVideo passes it to
     * sendVideoShareActivityTime.
     */
    private long resumeTime;
    private String videoPath;
    private String themeTopic;
    private CheckBox attentionCheckBox;

    private TextView weiboText;
    private TextView weixinFriendText;
    private TextView qqZoneText;
    private TextView momoText;
    private TextView topicButton;
    private BitmapImageView videoCover;
    private View shareVideoView;
    /**
     * Duration from the intent, raised to at least 3000 in onCreate; it is copied into
     * publishParams and passed on to the cover picker.
     */
    private int minDuration;
    private int maxDuration;
    private String topicText;
    /**
     * Single draft record shared by every save: saveDraft overwrites its fields and re-serializes
     * it into its json field before storing it.
     */
    private CachedVideo publishParams;

    /**
     * Set when a weibo binding is known good; a weibo tap skips the login or bind round trip only
     * while this and the user's bound flag are both true.
     */
    private boolean weiboShared;
    /**
     * Set once the draft button is tapped, so onStop does not write the draft a second time.
     */
    private boolean savedDraft;
    /**
     * Set at the start of publishVideo; while set, finish reports RESULT_OK and onStop skips its
     * draft save. Cleared again on the offline path and by resetPublishState.
     */
    private boolean publishClicked;
    private ArrowPopTipsView topicTipView;
    private ArrowPopTipsView draftTipView;
    private View.OnClickListener topicClickListener;

    private TextView locationText;
    private PoiInfo location;
    protected ImageView emoticonButton;
    private TopicView topicView;

    /**
     * Remaining caption allowance from the last updateTextCount call; negative means the caption
     * is too long. Starts at 0.0, so publishVideo's first length check passes until the text has
     * been counted.
     */
    private double leftCount;
    /**
     * Location value from the intent, normalized to the empty string; used whenever no picked
     * PoiInfo supplies a lat/lng.
     */
    private String locationCode;
    private TextWatcher textWatcher;
    /**
     * Mirror of the last updateTextCount outcome: true only when the caption exceeded the limit.
     */
    private boolean overLimit;
    private String themeName;
    private String atUserNames;
    private String rewardName;
    private String rewardTopic;
    private String rewardNote;

    private boolean importImage;
    private String themeId;
    private String screenshotPath;
    private boolean topicEnabled;
    private String themeTitle;

    public EditText editText;
    private String key;
    private DraftRow reward;
    private TextView rewardTitleView;
    private TextView rewardTextView;
    private TextView rewardPriceView;
    private SimpleDraweeView rewardPicView;
    private View rewardLayout;
    private boolean promotionTheme;
    private AdapterView.OnItemClickListener gridClickListener;

    private boolean shareInProgress;
    private Object cachedObject;

    private boolean fromDraft;
    /**
     * Passed to the cover picker as its position extra; on return, a position other than -1
     * triggers a cover reload.
     */
    private int coverPosition = 1000;
    /**
     * Topic tags in display order, each wrapped as #name#; addTopicTag moves a repeated tag to the
     * end and trims the list to 20, and saveDraft joins the tags with #.
     */
    private List<String> topicItems;
    private List<String> atUsers;
    /**
     * Trimmed caption captured at publish time, readable afterwards through getContentText.
     */
    private String videoText;

    /**
     * Builds the objects that need no views: the topic list, the draft record and the listeners
     * that receive this activity, which initViews later attaches to the views.
     */
    public ShareVideoActivity() {
        topicItems = new ArrayList<String>();
        hintSpan = new AbsoluteSizeSpan(10, true);
        publishParams = new CachedVideo();

        publishClicked = false;
        topicClickListener = new TopicTagClickListener(this);

        textWatcher = new ShareTextWatcher(this);
        gridClickListener = new ShareItemClickListener(this);
    }

    /**
     * Reads all launch extras first, then bails out with a toast and finish when the video or
     * cover file is missing, so no view or listener is set up for an unusable recording.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        importImage = getIntent().getBooleanExtra("extra_media_import_image", false);
        importVideo = getIntent().getBooleanExtra("extra_media_import_video", false);
        isVoice = getIntent().getBooleanExtra("isVoice", false);
        fromDraft = getIntent().getBooleanExtra("fromDraft",false);
        reward = (DraftRow)getIntent().getSerializableExtra("reward");
        if(importVideo) {
            importVideoPath = getIntent().getStringExtra("importVideoSrcPath");
        }
        key = getIntent().getStringExtra("key");
        videoPath = getIntent().getStringExtra("path");
        // An absent or empty capture extra leaves capturePath null.
        if (getIntent().getStringExtra("capture") == null || getIntent().getStringExtra("capture").equals("")) {
        } else {
            capturePath = getIntent().getStringExtra("capture");
        }
        minDuration = getIntent().getIntExtra("duration", 3000);
        // Clamp: an extra of 2000 becomes 3000, and a missing extra defaults to 3000.
        if (minDuration < 3000) {
            minDuration = 3000;
        }
        maxDuration = getIntent().getIntExtra("maxDuration", 10000);
        topicText = getIntent().getStringExtra("topic");
        if (topicText == null) {
            topicText = "";
        }
        themeTopic = getIntent().getStringExtra("themeTopic");
        screenshotPath = getIntent().getStringExtra("screenshot");
        if (!FileUtils.exists(videoPath) || !FileUtils.exists(capturePath)) {
            ToastHelper.show(R.string.record_publish_check_faild);
            finish();
        } else {
            publishParams.capturePath = capturePath;
            // String.replace removes every .mp4 occurrence, so /v/clip.mp4 is stored as /v/clip.
            publishParams.videoName = videoPath.replace(".mp4", "");
            publishParams.key = key;
            publishParams.duration = minDuration;
            setContentView(R.layout.activity_share_video);
            initViews();
            // Must follow initViews, because the attention checkbox it shows or hides is looked up
            // at the end of initViews.
            bindRewardViews();
            promotionTheme = getIntent().getBooleanExtra("recordwith_promotion_theme", false);
            // Recording under a promotion theme hides the draft button and keeps the theme id and
            // title from the intent.
            if (promotionTheme) {
                titleRightTextView.setVisibility(View.INVISIBLE);
                themeId = getIntent().getStringExtra("themeId");
                themeTitle = getIntent().getStringExtra("title");
            }
            // Runs after initViews, since adding tags writes into topicView.
            handleTopicsFromParams();
            getWindow().setSoftInputMode(34);
            AdverStatsHelper.sendUploadOther(this, "upload_init", "upload_init");
            locationCode = getIntent().getStringExtra("location");
            locationCode = locationCode == null ? "" : locationCode;
            String stringExtra = getIntent().getStringExtra("locationText");
            // The location row shows the passed text only when both a code and a display text were
            // given; otherwise it keeps the layout's text.
            if ((StringUtils.isNotEmpty(locationCode)) && (StringUtils.isNotEmpty(stringExtra))) {
                setLocationText(stringExtra);
            }
            AdverStatsHelper.sendEvent(this, "VidoSharePage_TotalHits");
        }
    }

    /**
     * Looks up views, wires each clickable one to onClick, and presets the share toggles from
     * account state, network state and saved preferences.
     */
    private void initViews() {
        coverBackground = (AmeliorateImageView) findViewById(R.id.cover_background);
        locationText = (TextView) findViewById(R.id.location_text);

        shareVideoView = findViewById(R.id.share_video);
        weiboText = (TextView) findViewById(R.id.share_weibo_text);
        weixinFriendText = (TextView) findViewById(R.id.share_weixin_friend_text);
        qqZoneText = (TextView) findViewById(R.id.share_qq_zone_text);
        momoText = (TextView) findViewById(R.id.share_momo_text);

        titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
        titleRightTextView.setText(R.string.sharevideo_saveto_draft);
        weiboText.setOnClickListener(this);
        weixinFriendText.setOnClickListener(this);
        qqZoneText.setOnClickListener(this);
        momoText.setOnClickListener(this);

        findViewById(R.id.title_layout).setOnClickListener(this);
        findViewById(R.id.video_cover_layout).setOnClickListener(this);
        findViewById(R.id.edit_linearLayout).setOnClickListener(this);

        // Online, the binding is verified asynchronously by CheckBindingTask; offline, the cached
        // user fields decide the weibo toggle directly.
        if (NetworkUtils.isNetworkAvailable(this)) {
            checkWeiboLogin();
        } else if (VideoApplication.isLoggedIn() && VideoApplication.getCurrentUser().isWeiboBound && VideoApplication.getCurrentUser() != null && VideoApplication.getCurrentUser().weiboTime > 0) {
            weiboText.setSelected(true);
            weiboShared = true;
        } else {
            weiboText.setSelected(false);
            weiboShared = false;
        }
        if(VideoApplication.getCurrentUser().otherLoginMode == 10){}
        // A user with login mode 10 gets the weixin friend toggle preselected; others get the
        // value stored in preferences.
        if (VideoApplication.getCurrentUser().otherLoginMode == 10) {
            weixinFriendText.setSelected(true);
        } else {
            weixinFriendText.setSelected(PrefsHelper.getBoolean("sharevideo_share_weixinfriend", false));
        }

        editText = (EditText) findViewById(R.id.edit_text);
        emoticonGrid = (GridView) findViewById(R.id.emoticon_grid_view);
        emoticonButton = (ImageView) findViewById(R.id.emoticon_button);
        leftTextTip = (TextView) findViewById(R.id.left_text_tip);
        videoCover = (BitmapImageView) findViewById(R.id.video_cover);
        topicButton = (TextView) findViewById(R.id.topic_button);
        topicView = (TopicView) findViewById(R.id.topicView);
        topicView.setStyle(3);
        // Reward topics are stored as one #-separated string; each piece is wrapped back into a
        // tag, so a#b yields #a# and #b#. The builder is cleared after each piece so tags do not
        // run together.
        if(reward != null && reward.topics!= null && !"".equals(reward.topics)) {
            String rewardTopic = reward.topics;
            String[] rewardArray = rewardTopic.split("#");
            StringBuilder sb = new StringBuilder();
            if(rewardArray !=null && rewardArray.length > 0) {
                for(int index = 0; index < rewardArray.length; index++) {
                    String showTopic = rewardArray[index];
                    sb.append("#").append(showTopic).append("#");
                    topicItems.add(sb.toString());
                    sb.delete(0, sb.length());
                }
            }
            topicView.setData(this, topicItems, topicClickListener);
            topicView.setVisibility(View.VISIBLE);
        }
        locationText.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new EnterKeyListener(this));
        editText.setOnClickListener(this);
        emoticonGrid.setOnItemClickListener(gridClickListener);
        emoticonButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        videoCover.setOnClickListener(this);
        shareVideoView.setOnClickListener(this);
        titleRightTextView.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        findViewById(R.id.video_selector_cover).setOnClickListener(this);
        findViewById(R.id.at_people_button).setOnClickListener(this);
        ((RelativeLayout.LayoutParams) emoticonGrid.getLayoutParams()).height = ((ScreenUtils.getScreenHeight(this) * 40) / 100);
        atHelper = new EmoticonPanel(this, editText, emoticonGrid);
        atHelper.setupAdapter();
        coverBackground.setImagePath(capturePath);
        videoCover.setImagePath(capturePath);

        // A title extra prefills the caption with emoji rendered, and the cursor is placed at the
        // raw title length.
        String stringExtra = getIntent().getStringExtra("title");
        if (StringUtils.isNotEmpty(stringExtra)) {
            editText.setText(EmojiUtils.parseEmoji(this, stringExtra));
            editText.setSelection(stringExtra.length());
        }
        attentionCheckBox = (CheckBox)findViewById(R.id.attention);
    }

    /**
     * Re-enables the topic button that was disabled when the topic picker opened, and restarts the
     * timer reported at publish time.
     */
    public void onResume() {
        super.onResume();
        if (topicButton != null) {
            topicButton.setEnabled(true);
        }
        resumeTime = System.currentTimeMillis();

    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Writes a draft each time the screen becomes visible, so the recording is stored as a draft
     * as soon as this screen shows.
     */
    protected void onStart() {
        super.onStart();
        saveDraft(true);
    }

    /**
     * Saves again on leaving the screen, unless the draft button already saved it or publishing
     * has started.
     */
    protected void onStop() {
        super.onStop();
        if (!savedDraft && !publishClicked) {
            saveDraft(true);
        }
    }

    /**
     * Frees the background cover bitmap before the activity is torn down.
     */
    public void onDestroy() {
        if (coverBackground != null) {
            coverBackground.recycleBitmap();
        }
        super.onDestroy();
    }

    /**
     * Dispatches each registered view; any view without its own case, such as the title or edit
     * area, only hides the soft keyboard.
     */
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                AdverStatsHelper.sendEventWithParam(this, "VidoSharePageEvents", "type", "VideoSharePage_Back");
                break;
            case R.id.titleRightTextView:
                if (draftTipView != null && draftTipView.isShowing()) {
                    draftTipView.dismiss(true);
                }
                // A reward draft row is stored along with the video draft.
                if (reward != null){
                    OrmDao<DraftRow> store = new OrmDao<DraftRow>();
                    store.create2(reward);
                }
                savedDraft = true;
                saveAndUpload(savedDraft);
                AdverStatsHelper.sendUploadOther(this, "draft", "save_draft");
                AdverStatsHelper.sendEventWithParam(this, "VidoSharePageEvents", "type", "VidoSharePage_Draft");
                break;
            case R.id.share_video:
                // The first publish of a reward video shows a warning instead of publishing; the
                // flag is stored before the dialog shows, so later taps publish directly.
                if (!PrefsHelper.getBoolean("rewardvideo_first_publish", false) && reward != null) {
                    PrefsHelper.putBoolean("rewardvideo_first_publish", true);
                    showDeleteWarning();
                }else{
                    publishVideo();
                    if (reward != null){
                        OrmDao<DraftRow> store = new OrmDao<DraftRow>();
                        store.create2(reward);
                    }
                    AdverStatsHelper.sendEventWithParam(this, "VidoSharePageEvents", "type", "VidoSharePage_Done");
                }
                break;
            case R.id.video_cover:
            case R.id.video_selector_cover:
                AdverStatsHelper.sendRecordClick(getApplicationContext(),"share_video_cover");
                // Request 306 opens the cover picker with the current path, capture, screenshot
                // and position.
                startActivityForResult(new Intent(this, VideoCoverActivity.class).putExtra("duration", minDuration).putExtra("screenshot", screenshotPath).putExtra("position", coverPosition).putExtra("path", videoPath).putExtra("capture", capturePath), 306);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
            case R.id.edit_text:
                toggleEmoticonPanel(false);
                break;
            case R.id.emoticon_button:
                toggleEmoticonPanel(!emoticonGrid.isShown());
                // keyboard is shown only while the emoticon panel is hidden
                toggleKeyboard(!emoticonGrid.isShown());
                break;
            case R.id.at_people_button:
                startActivityForResult(new Intent(this, AtActivity.class), 200);
                break;
            case R.id.topic_button:
                if (topicTipView != null && topicTipView.isShowing()) {
                    topicTipView.dismiss(true);
                }
                // At 20 topics the picker is not opened at all.
                if (topicItems != null && topicItems.size() >= 20) {
                    ToastHelper.show(this, getString(R.string.share_video_topic_max20));
                    break;
                }
                // Disabled so a second tap cannot open another picker; onResume turns it back on.
                topicButton.setEnabled(false);
                AdverStatsHelper.sendRecordClick(getApplicationContext(), "share_video_topic");
                startActivityForResult(new Intent(this, PublishTopicActivity.class), 303);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
            case R.id.location_text:
                startActivityForResult(new Intent(this, NearbyAddressActivity.class), 304);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
            case R.id.share_weibo_text:
                // Tapping an unselected weibo toggle selects it and, when the account is not known
                // to be bound, starts login (request 301) for login mode 3 or binding (request
                // 302) otherwise.
                if (!SessionHelper.canShare(v.getContext())) {
                    weiboText.setSelected(false);
                } else if (weiboText.isSelected()) {
                    weiboText.setSelected(false);
                } else {
                    weiboText.setSelected(true);
                    if (VideoApplication.getCurrentUser().isWeiboBound && weiboShared) {
                        weiboText.setSelected(true);
                    } else if (VideoApplication.getCurrentUser().otherLoginMode == 3) {
                        loginWeibo();
                    } else {
                        bindWeibo();
                    }
                }
                break;
            case R.id.share_weixin_friend_text:
                weixinFriendText.setSelected(!weixinFriendText.isSelected());
                break;
            case R.id.share_qq_zone_text:
                // The qq zone toggle can be selected only when isQQInstalled finds its package.
                if (!isQQInstalled((Activity) this)) {
                    ToastHelper.show(R.string.install_qq_hint);
                } else if (qqZoneText.isSelected()) {
                    qqZoneText.setSelected(false);
                } else {
                    qqZoneText.setSelected(true);
                    ToastHelper.show(R.string.qq_zone_shared);
                }
                break;
            case R.id.share_momo_text:
                break;
            default:
                toggleKeyboard(false);
                break;
        }
    }

    /**
     * Copies the current screen state into publishParams, serializes it with Gson into its json
     * field and stores it through VideoDbHelper.
     */
    private void saveDraft(boolean refreshList) {
        try {
            publishParams.videoType = getVideoType();
            publishParams.locationType = getLocationType();
            publishParams.themeTopic = themeTopic;
            publishParams.topics = StringUtils.join(topicItems, "#", "#");
            String locationStr = locationText == null ? null : locationText.getText().toString();
            // The placeholder location text means nothing was chosen, so it is stored as empty.
            if (locationStr != null && locationStr.equals(getString(R.string.show_location_text))) {
                locationStr = "";
            }
            publishParams.locationText = locationStr;
            // A picked location with a non-empty lat/lng wins; otherwise the intent's location
            // code is kept.
            publishParams.location = (location == null || StringUtils.isEmpty(location.getLatLng())) ? locationCode : location.getLatLng();
            publishParams.shareWeibo = weiboText.isSelected();
            publishParams.shareWeixinFriend = weixinFriendText.isSelected();
            publishParams.shareQqZone = qqZoneText.isSelected();
            publishParams.shareMomo = momoText.isSelected();
            publishParams.title = StringUtils.trimToEmpty(editText.getText().toString());
            publishParams.themeName = getIntent().getStringExtra("themeName");
            publishParams.status = 13;
            publishParams.importImage = importImage;
            publishParams.importVideo = importVideo;
            publishParams.importVideoPath = importVideoPath;
            publishParams.isVoice = isVoice;
            publishParams.screenshot = screenshotPath;
            publishParams.hasTheme = StringUtils.isNotEmpty(themeName);
            publishParams.hasAtUsers = atUsers != null && atUsers.size() > 0;
            publishParams.hasAtNames = StringUtils.isNotEmpty(atUserNames);
            publishParams.hasRewardTopic = StringUtils.isNotEmpty(rewardTopic);
            publishParams.hasRewardName = StringUtils.isNotEmpty(rewardName);
            publishParams.hasRewardNote = StringUtils.isNotEmpty(rewardNote);
            publishParams.rewardId = (reward != null)?reward.id:"";
            publishParams.json = NBSGsonInstrumentation.toJson(new Gson(), publishParams);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // Outside the try, so the record is saved even if building one of the fields threw; fields
        // set before the failure keep their new values.
        VideoDbHelper.saveVideo(publishParams);
    }

    /**
     * Saves the draft and then starts VideoPublishTask, passing it the same flag.
     */
    private void saveAndUpload(boolean refreshList) {
        saveDraft(refreshList);
        new VideoPublishTask(this, refreshList).execute(new Void[0]);
    }

    /**
     * Back first closes an open emoticon panel; only a second back leaves the screen with a
     * canceled result.
     */
    public void onBackPressed() {
        if (emoticonGrid != null && emoticonGrid.isShown()) {
            toggleEmoticonPanel(false);
        } else {
            AdverStatsHelper.sendUploadOther(this, "back_preview", "back_preview");
            setResult(0);
            super.onBackPressed();
        }
    }

    /**
     * 检查微博登录情况
     */
    private void checkWeiboLogin() {
        // Without a bound user, the weibo toggle is cleared at once; otherwise CheckBindingTask
        // decides asynchronously.
        if (VideoApplication.getCurrentUser() != null && VideoApplication.getCurrentUser().isWeiboBound) {
            new CheckBindingTask(this).execute(new Void[0]);
        } else {
            weiboShared = false;
            weiboText.setSelected(false);
        }
    }

    /**
     * Shows the spinner and sets publishClicked, then checks in order: session permission, the
     * stored leftCount, and a fresh count of the caption. Each failure hides the spinner and
     * stops.
     */
    private void publishVideo() {
        showLoading();
        publishClicked = true;
        if (!SessionHelper.canPublish(this)) {
            hideLoading();
        } else if (leftCount < 0.0) {
            ToastHelper.show(getString(R.string.dialog_msg_left_number_invalid, new Object[]{Integer.valueOf(getMaxTextLength())}));
            hideLoading();
        } else if (!updateTextCount()) {
            ToastHelper.show(getString(R.string.dialog_msg_left_number_invalid, new Object[]{Integer.valueOf(getMaxTextLength())}));
            hideLoading();
        } else if (!isFinishing()) {
            int videoType = getVideoType();
            int locationType = getLocationType();
            String locationStr = locationText.getText().toString();
            if (locationStr != null && locationStr.equals(getString(R.string.show_location_text))) {
                locationStr = "";
            }
            String locationAddr = location == null ? locationCode : location.getLatLng();
            boolean weibo = weiboText.isSelected();
            boolean weixin = weixinFriendText.isSelected();
            boolean qq = qqZoneText.isSelected();
            boolean momo = momoText.isSelected();
            videoText = StringUtils.trimToEmpty(editText.getText().toString());
            AdverStatsHelper.sendVideoShareActivityTime(this, resumeTime);
            // Offline, the video is saved and handed to VideoPublishTask instead, and
            // publishClicked is cleared so a later stop saves the draft again.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                saveAndUpload(false);
                AdverStatsHelper.sendUploadOther(this, "draft", "no_network");
                publishClicked = false;
                hideLoading();
            } else {
                // Online, the draft is stored first, and UploadVideoTask gets the share toggles
                // and location gathered above.
                saveDraft(false);
                new UploadVideoTask(this, weibo, videoType, locationAddr, locationStr, weixin, qq, momo, locationType).execute(new Void[0]);
            }
        }
    }

    /**
     * Finishes first, so finish reports the result, then opens the reward detail page for reward
     * videos or the main tabs otherwise. toDraft adds the extra naming the draft tab, and from
     * picks the exit animation.
     */
    public void openNextPage(boolean toDraft, boolean from) {
        finish();
        if(reward != null) {
            Intent intent = new Intent(this, RewardDetailAvtivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("rewardID", reward.id);
            startActivity(intent);
        }else {
            if (from) {
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_draft);
            } else {
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_shareactivity);
            }
            Intent intent = new Intent();
            intent.setClass(this, FragmentTabsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "ShareVideoActivity");
            intent.putExtra("keep", true);
            if (toDraft) {
                intent.putExtra("to", "FragmentDraft");
            }
            startActivity(intent);
        }
    }

    /**
     * Caption limit in units where a Chinese character costs 1 and any other character 0.5;
     * protected, so a subclass can change it.
     */
    protected int getMaxTextLength() {
        return 110;
    }

    /**
     * Returns -1 when the stored user_group preference equals 108, otherwise 2; saveDraft and
     * publishVideo both use it.
     */
    private int getVideoType() {
        int videoType;
        videoType = PrefsHelper.getMuInt("user_group", 0) == 108 ? -1 : 2;

        return videoType;
    }

    /**
     * Returns 1 in every case; the intent lookup does not affect the result.
     */
    private int getLocationType() {
        Intent intent = getIntent();
        return 1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Called with the login outcome; a weibo-bound user gets selection re-enabled through
     * EnableSelectionRunnable on the UI thread, since views may only be changed there.
     */
    @Override
    public void onLoginResult(User user) {
        if (user != null && user.isWeiboBound) {
            runOnUiThread(new EnableSelectionRunnable(this));
            return;
        }
    }

    /**
     * Results with RESULT_OK are handled first by request code; 304 is handled in the second
     * switch, so the soft input mode is reset whatever the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    if (data != null) {
                        String atName = data.getStringExtra("at");
                        if (StringUtils.isNotEmpty(atName) && atHelper != null) {
                            // A mention returned by the picker is inserted into the caption
                            // through atHelper.
                            atHelper.insertEmoticon(atName);
                        }
                    }
                    break;
                case 303:
                    if (data != null) { //话题
                        try {
                            // A missing topic extra makes trim throw; the catch logs it and adds
                            // nothing.
                            String topic = data.getStringExtra("topic").trim();
                            addTopicTag(topic);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }
                    break;
                case 306:
                    // A position of -1 or an absent position means no cover was chosen; otherwise
                    // the cover view reloads the image at capturePath and the change is logged.
                    if (data != null && !isFinishing() && data.getIntExtra("position", -1) != -1) {
                        videoCover.setImagePath(capturePath);
                        FileLogger2 apiLogger = new FileLogger2("log_upload.log");
                        apiLogger.open();
                        apiLogger.write("[ShareVideoActivity]removeUploader...onActivityResult...changed cover!!!!...videoType:" + getVideoType() + "...path:" + videoPath);
                        apiLogger.closeAndRotate();
                    }
                    break;
            }
        }

        switch (requestCode){
            case 301:
                switch (resultCode){

                }
                break;
            case 302:
                switch (resultCode){

                }
                break;
            case 304:
                getWindow().setSoftInputMode(34);
                if (resultCode == RESULT_OK && data != null && !isFinishing() && locationText != null) {
                    location = (PoiInfo) data.getSerializableExtra("location");
                    if (location != null) {
                        setLocationText(location.address);
                    } else {
                        setLocationText((String) null);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshTopicView() {
        topicView.setData(this, topicItems, topicClickListener);
        topicView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty topics are ignored. A repeated tag is removed and appended, moving it to the end.
     * Above 20 entries the list is cut to its first 20, so with 20 tags a new 21st tag is the one
     * dropped, while a repeated tag is kept.
     */
    private void addTopicTag(String topic) {
        if (!StringUtils.isEmpty(topic)) {
            if (topicItems.contains(topic)) {
                topicItems.remove(topic);
            }
            topicItems.add(topic);
            if (topicItems.size() > 20) {
                topicItems = topicItems.subList(0, 20);
            }
            topicView.setData(this, topicItems, topicClickListener);
            topicView.setVisibility(View.VISIBLE);
            return;

        } else {
            return;
        }
    }

    /**
     * 从外部传递过来的话题
     */
    private void handleTopicsFromParams() {
        // themeTopic comes in three forms: no # (wrapped, so abc becomes #abc#), # not at the
        // start (split, so a#b becomes #a# and #b#), or a leading # (added as is, or split on | so
        // #a#|#b# gives #a# and #b#). Theme tags already contained in topicText are skipped,
        // because topicText is added next.
        if (StringUtils.isNotEmpty(themeTopic)) {
            if (!themeTopic.contains("#")) {
                if (!topicText.contains(themeTopic) && !topicText.contains(themeTopic.replace("#", ""))) {
                    addTopicTag("#" + themeTopic + "#");
                }
            } else if (!themeTopic.startsWith("#")) {
                String topicArr[] = themeTopic.split("#");
                if (topicArr != null && topicArr.length > 0) {
                    for (String t : topicArr) {
                        if (!topicText.contains(t.replace("#", ""))) {
                            addTopicTag("#" + t + "#");
                        }
                    }
                }
            } else {
                if (themeTopic.contains("|")) {
                    String topicsArr[] = themeTopic.split("[|]");
                    if (topicsArr != null && topicsArr.length > 0) {
                        for (String part : topicsArr) {
                            if (!topicText.contains(part.replace("#", ""))) {
                                addTopicTag(part);
                            }
                        }
                    }
                } else if (!topicText.contains(themeTopic.replace("#", ""))) {
                    addTopicTag(themeTopic);
                }
            }
        }
        // topicText gets the same treatment: plain text is wrapped, and text with an inner # is
        // split into tags. That branch returns early, so the two tasks below are not started in
        // that case.
        if (StringUtils.isNotEmpty(topicText)) {
            if (!topicText.contains("#")) {
                topicText = "#" + topicText + "#";
            } else if (!topicText.startsWith("#")) {
                String topicsArr2[] = topicText.split("#");
                if (topicsArr2 != null && topicsArr2.length > 0) {
                    for (String topic : topicsArr2) {
                        addTopicTag("#" + topic + "#");
                    }
                    return;
                }
            }
            addTopicTag(topicText);
        }
        new FetchTopicsTask(this).execute(new Void[0]);
        new HashTagLoadTask(this).execute(new Void[0]);
    }

    /**
     * Empty or null addresses show the placeholder text, which saveDraft and publishVideo later
     * treat as no location.
     */
    private void setLocationText(String address) {
        if (StringUtils.isEmpty(address)) {
            locationText.setText(R.string.show_location_text);
        } else {
            locationText.setText(address);
        }
    }

    /**
     * Returns the longest prefix, shorter than the whole string, whose weighted count fits
     * getMaxTextLength. For 112 Chinese characters, end 111 leaves -1 and end 110 leaves 0, so it
     * returns 110. Empty input returns 0.
     */
    private int findFittingLength(String value) {
        int charCount = 0;
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        for (int end = value.length()-1; end >= 0; end--) {
            String s = value.substring(0, end);
            int cnCount = StringUtils.countChineseChars(s);
            double enCount = StringUtils.countNonChineseChars(s) / 2.0d;
            if (((double) getMaxTextLength()) - ((double) cnCount) - enCount >= 0.0d) {
                return end;
            }
        }
        return charCount;
    }

    /**
     * Counts Chinese characters as 1 and others as 0.5 on the trimmed caption, stores the
     * remainder in leftCount and shows it rounded down. E.g. 你好abc: 110 - 2 - 1.5 = 106.5, shown
     * as 106. Empty text shows the full 110 and leaves leftCount untouched.
     */
    private boolean updateTextCount() {
        String value = StringUtils.trimToEmpty(editText.getText().toString());
        if (StringUtils.isEmpty(value)) {
            leftTextTip.setText("" + getMaxTextLength());
            overLimit = false;
            return true;
        }
        int chineseCharacters = StringUtils.countChineseChars(value);
        double otherCharacters = ((double) StringUtils.countNonChineseChars(value)) / 2.0d;
        leftCount = ((double) getMaxTextLength()) - ((double) chineseCharacters) - otherCharacters;
        if (leftCount >= 0.0d) {
            overLimit = false;
            int left = (int) Math.floor(leftCount);
            leftTextTip.setText(Integer.toString(left));
            return true;
        }
        overLimit = true;
        leftTextTip.setText("0");
        return false;
    }

    /**
     * The button icon follows the panel state: one drawable while the panel is open, another while
     * it is closed.
     */
    private void toggleEmoticonPanel(boolean opened) {
        emoticonGrid.setVisibility(opened ? View.VISIBLE : View.GONE);
        if (opened) {
            emoticonButton.setImageResource(R.drawable.icon_softinput_bg);
        } else {
            emoticonButton.setImageResource(R.drawable.icon_publsh_emotion_bg);
        }
    }

    private void toggleKeyboard(boolean show) {
        if (show) {
            ScreenUtils.showSoftInput(this, editText);
            return;
        }
        ScreenUtils.hideSoftInput(this, editText);
    }

    /**
     * Reports RESULT_OK (-1) once publishing has started and RESULT_CANCELED (0) otherwise.
     */
    public void finish() {
        if (!publishClicked) {
            setResult(0);
        } else {
            setResult(-1);
        }
        super.finish();
    }

    /**
     * Creates the progress dialog lazily and reuses it until hideLoading clears it; nothing is
     * shown while the activity is finishing.
     */
    private void showLoading() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showProgress(this, getString(R.string.send_loading), 0, false);
            }
            loadingDialog.show();
        }
    }

    /**
     * Drops the dialog reference after dismissing, so the next showLoading builds a fresh one.
     */
    private void hideLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //Reward
    private void showDeleteWarning() {
        // Confirmation shown on the first reward publish; the negative and positive buttons get
        // listeners built with this activity.
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this).setMessage(R.string.dont_del_video_in_one_week).setTitle(R.string.record_publish_dialog_title);
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener3(this));
        builder.setPositiveButton(R.string.record_publish_title, new ShareDoneDialogListener(this));
        builder.create().show();
    }

    /**
     * Fills the reward card from the reward draft; the attention checkbox is shown only when a
     * reward exists and the current user is not its publisher.
     */
    private void bindRewardViews() {
        if (reward != null) {
            rewardLayout = findViewById(R.id.reward_layout);
            rewardTextView = (TextView) findViewById(R.id.reward_text);
            rewardTitleView = (TextView) findViewById(R.id.reward_title);
            rewardPriceView = (TextView) findViewById(R.id.reward_price);
            rewardPicView = (SimpleDraweeView) findViewById(R.id.reward_pic);
            rewardTextView.setText("" + reward.content);
            rewardTitleView.setText("" + reward.title);
            // The unit string is stripped from the stored price before formatting, so a price
            // already carrying the unit does not show it twice.
            rewardPriceView.setText(getString(R.string.yuan, new Object[]{reward.price.replace(getString(R.string.yuan), "")}));
            rewardLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(reward.picUrl)){
                rewardPicView.setImageURI(Uri.parse(reward.picUrl));
            }
            //判断自己是否是发布者
            if (VideoApplication.getSuid().equals(reward.publisherId)) {
                attentionCheckBox.setVisibility(View.GONE);
            } else {
                attentionCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            attentionCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors from here on expose private members and actions to code that holds a
     * reference to the activity.
     */
    public static void addTopic(ShareVideoActivity activity, String topic) {
        activity.addTopicTag(topic);
    }

    public static void dismissLoading(ShareVideoActivity activity) {
        activity.hideLoading();
    }

    public static EmoticonPanel getAtHelper(ShareVideoActivity activity) {
        return activity.atHelper;
    }

    public static String getAtUserNames(ShareVideoActivity activity) {
        return activity.atUserNames;
    }

    public static List<String> getAtUsers(ShareVideoActivity activity) {
        return activity.atUsers;
    }

    public static CheckBox getAttentionBox(ShareVideoActivity activity) {
        return activity.attentionCheckBox;
    }

    public static Object getCachedObject(ShareVideoActivity activity) {
        return activity.cachedObject;
    }

    /**
     * Stores a String in the Object-typed cache field.
     */
    public static void setCachedObject(ShareVideoActivity activity, String value) {
        activity.cachedObject = value;
    }

    public static String getCapturePath(ShareVideoActivity activity) {
        return activity.capturePath;
    }

    public static String getContentText(ShareVideoActivity activity) {
        return activity.videoText;
    }

    public static Context getContext(ShareVideoActivity activity) {
        return activity;
    }

    public static int getDuration(ShareVideoActivity activity) {
        return activity.minDuration;
    }

    public static int getFittingLength(ShareVideoActivity activity, String value) {
        return activity.findFittingLength(value);
    }

    public static String getImportVideoPath(ShareVideoActivity activity) {
        return activity.importVideoPath;
    }

    public static CachedVideo getPublishParams(ShareVideoActivity activity) {
        return activity.publishParams;
    }

    public static DraftRow getReward(ShareVideoActivity activity) {
        return activity.reward;
    }

    public static String getRewardName(ShareVideoActivity activity) {
        return activity.rewardName;
    }

    public static String getRewardNote(ShareVideoActivity activity) {
        return activity.rewardNote;
    }

    public static String getRewardTopic(ShareVideoActivity activity) {
        return activity.rewardTopic;
    }

    public static String getThemeId(ShareVideoActivity activity) {
        return activity.themeId;
    }

    public static String getThemeName(ShareVideoActivity activity) {
        return activity.themeName;
    }

    public static String getThemeTitle(ShareVideoActivity activity) {
        return activity.themeTitle;
    }

    public static String getThemeTopic(ShareVideoActivity activity) {
        return activity.themeTopic;
    }

    public static void setThemeTopic(ShareVideoActivity activity, String themeTopic) {
        activity.themeTopic = themeTopic;
    }

    public static List<String> getTopicItems(ShareVideoActivity activity) {
        return activity.topicItems;
    }

    public static String getTopicText(ShareVideoActivity activity) {
        return activity.topicText;
    }

    public static String getVideoPath(ShareVideoActivity activity) {
        return activity.videoPath;
    }

    public static void setVideoPath(ShareVideoActivity activity, String path) {
        activity.videoPath = path;
    }

    public static TextView getWeiboText(ShareVideoActivity activity) {
        return activity.weiboText;
    }

    public static void setWeiboShared(ShareVideoActivity activity, boolean shared) {
        activity.weiboShared = shared;
    }

    public static boolean isImportVideo(ShareVideoActivity activity) {
        return activity.importVideo;
    }

    public static boolean isOverLimit(ShareVideoActivity activity) {
        return activity.overLimit;
    }

    public static boolean isShareInProgress(ShareVideoActivity activity) {
        return activity.shareInProgress;
    }

    public static void setShareInProgress(ShareVideoActivity activity, boolean inProgress) {
        activity.shareInProgress = inProgress;
    }

    public static boolean isTextWithinLimit(ShareVideoActivity activity) {
        return activity.updateTextCount();
    }

    public static boolean isTopicEnabled(ShareVideoActivity activity) {
        return activity.topicEnabled;
    }

    public static void publishFromActivity(ShareVideoActivity activity) {
        activity.publishVideo();
    }

    public static void refreshTopicView(ShareVideoActivity activity) {
        activity.refreshTopicView();
    }

    /**
     * Saves the draft, then leaves for the draft tab with the draft exit animation.
     */
    public static void saveDraftAndExit(ShareVideoActivity activity) {
        activity.saveDraft(true);
        activity.openNextPage(true, true);
    }

    /**
     * Clears the publish flag, so onStop saves drafts again and finish reports a cancel, and
     * closes the inherited progress dialog.
     */
    public void resetPublishState() {
        publishClicked = false;
        dismissProgressDialog();
    }

    /**
     * Request 301; the extra marks the login as started from sharing.
     */
    private void loginWeibo() {
        startActivityForResult(new Intent(this, LoginWeiboActivity.class).putExtra("isFromShareLogin", true), 301);
    }

    private void bindWeibo() {
        startActivityForResult(new Intent(this, LoginWeiboActivity.class), 302);
    }

    /**
     * getPackageInfo throws when the package is absent, and the catch turns that into false.
     */
    private boolean isQQInstalled(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}

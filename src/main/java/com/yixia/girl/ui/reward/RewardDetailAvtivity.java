/*
 * Shows the detail page of one reward campaign: onCreate reads the campaign id and two flags from
 * the launching intent, resetProgress binds the views, and onSharePublished starts LoadDetailTask.
 * Both background tasks store the fetched record in the shared rewardInfo field. Their
 * onPostExecute then picks one visible state from rewardInfo.status: header plus pager, the empty
 * "nothing" layout, the closed layout, or the network-error layout. The header slides with
 * whichever pager list is on screen, through onScrollChanged and computeScrollOffset, and
 * RewardPagerAdapter passes each tab fragment that scroll callback. The static get/set methods
 * give the listener, handler and countdown objects built with this activity access to its private
 * state, while the isEnded, isStatusActive, isLoading, isRefreshing and isPosting flags gate later
 * clicks and repeated requests.
 */
package com.yixia.girl.ui.reward;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.UploadActivity;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.record.view.PagerSlidingTabStrip2;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoMine;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;
import com.yixia.girl.ui.reward.view.MyFrameLayout;
import com.yixia.girl.ui.view.ContainerViewPager;
import com.yixia.girl.ui.view.PullToRefreshScrollView;
import com.yixia.girl.ui.view.TopicView;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import unnamed.RewardRefreshListener;
import unnamed.RewardHeaderClickListener;
import unnamed.RewardDetailDismissListener;
import unnamed.RewardDetailConfirmListener;
import unnamed.RewardDetailShareClickListener;
import unnamed.TopicTagClickListener2;
import unnamed.RewardDetailHandler;
import unnamed.RewardDetailLayoutListener;
import unnamed.RewardDetailCountdownTask;
import unnamed.RewardDetailInnerLayoutListener;
import unnamed.RewardRulesDialog;
import unnamed.OnScrollChangedListener;
import unnamed.AlertDialogBuilder;
import unnamed.TimeUtils;
import unnamed.DialogUtils;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtils;
import unnamed.RewardShareHelper;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.SessionHelper;
import unnamed.RewardApi;
import unnamed.BaseAsyncTask;
import unnamed.AsyncTaskBase;
import unnamed.DraftSource;
import unnamed.DraftRow;
import unnamed.PrefsHelper;
import unnamed.AdverStatsHelper;

/***
 * 赏金活动详情
 *
 */
public class RewardDetailAvtivity extends UploadActivity implements View.OnClickListener, RewardRulesDialog.RewardRulesListener, OnScrollChangedListener,
        PagerSlidingTabStrip2.PagerSlidingTabStripInterface {


    //---规则页
    private RewardRulesDialog shareDialog;

    private View headLackBottomLine;
    /**
     * Collapsing header; onScrollChanged translates it upward, never further than minTranslation.
     * The layout listeners that run after the details are filled in are attached to its view tree
     * observer.
     */
    private View header;// 收回的封面布局
    private ScrollView headScrollView;
    /**
     * RefreshDetailTask calls setStatus(0) on this layout when the campaign status is 1001; it is
     * also exposed to outside code through getFrameLayout.
     */
    private MyFrameLayout frameLayout; //封面布局
    private TextView nothingAboutView; //这一次赏金规则
    private TextView headAboutView; //这一次赏金规则
    private TopicView headTopicView; //赏金话题
    private TopicView nothingTopicView; //赏金话题


    private PagerSlidingTabStrip2 headTabStrip;// 伸出的布局
    private SimpleDraweeView headCoverImage; //封面


    /**
     * Shown in place of the header and pager by showEmptyState, and filled from rewardInfo by
     * fillNothingView.
     */
    private View nothingLayout;// 无人参與
    private RelativeLayout nothingBountyTitle;//赏金title
    private View nothingTitleBg; //背景
    private RelativeLayout nothingUserLayout;
    private TextView nothingBounty;
    /**
     * Shows the reward_detail_err text when handleStatus takes the empty branch, and the ended
     * text when showEndedState runs.
     */
    private TextView nothingEndTime;
    private RelativeLayout nothingHeader;
    private SimpleDraweeView nothingIcon;//头像
    private SimpleDraweeView nothingCoverImage; //封面
    private ImageView nothingSinaV; //认证模式
    private TextView nothingNickname;
    private TextView nothingNickType;
    private TextView nothingBeginTime;
    private TextView nothingDesc;

    private TextView shareSinaWeibo;
    private TextView shareWeixin;
    private TextView shareWeixinFriends;
    private TextView shareQq;
    private TextView shareQqZone;
    private TextView shareMomoFriend;
    private TextView shareMomoFeed;
    private TextView copyUrl;

    /**
     * Pixel sizes read from dimension resources in onCreate; the static setters can replace them
     * later.
     */
    private int minHeaderHeight;// title高度
    private int headerHeight;// 封面高度
    /**
     * Set to -minHeaderHeight in onCreate and used as the lower clamp in onScrollChanged. With a
     * 150px minimum header height, the header's translationY never goes below -150.
     */
    private int minTranslation;// title要平移的距离

    /**
     * Read from the "rewardID" intent extra, appended to the rules URL, and sent with every detail
     * and action request; it is null when the extra is absent.
     */
    private String rewardId;// 活动id
    /**
     * When true, the back button gets a different icon and returns to FragmentTabsActivity with
     * CLEAR_TOP instead of just finishing.
     */
    private boolean fromStartReward;// 是否是从发布赏金活动后进入此页面
    private RelativeLayout headTitleLayout;// title的父布局
    /**
     * Error layout made visible when a load ends with rewardInfo still null. Tapping its text
     * (R.id.nodata) reloads with the loading view shown.
     */
    private View nodataLayout;// 网络失败
    private TextView nodataText;// 內容
    /**
     * Made visible only by the default status branch, that is, for any status the switch does not
     * list.
     */
    private View closeLayout; //活动不可用

    private TextView closeLookOther; //查看其他的赏金活动

    private View headTitleBg; //背景
    private RelativeLayout headUserLayout; // 用户头像、昵称 整体布局
    private RelativeLayout headBountyTitle; //赏金title
    private TextView headBounty; // title
    private TextView headTimeView; // 进度时间


    private SimpleDraweeView headIcon; // 头像
    private ImageView headSinaV; //认证标识-如果没有认证不显示
    private TextView headNickname; // 昵称
    private TextView headNickType; //身份
    private TextView headBeginTime; // 赏金开启时间
    private TextView headDesc; // 简介
    private LinearLayout headLackLayout; //对头的布局
    private TextView headLackTitle; //对头标题 提示
    private View headLackTopLine; //上线
    //滚动条的title
    private ArrayList<String> tabTitles = new ArrayList<String>();
    /**
     * Hidden together with headScrollView in the empty, closed and loading states, and shown again
     * by showContentState or the 1003 branch.
     */
    private View viewPagerLayout;
    /**
     * Footer bar, hidden on load errors and in the closed state and made visible again after any
     * successful fetch.
     */
    private LinearLayout parLayout; //页脚
    private TextView newRewardButton; //发布我的赏金
    /**
     * Turned grey whenever the campaign is treated as ended; its click handler checks isEnded
     * before anything else.
     */
    private LinearLayout getBonusLayout; //获取赏金
    /**
     * 添加分享
     */
    private RewardShareHelper rewardHelper;

    /**
     * 显示我的
     */
    private boolean isMyReward;

    /**
     * 规则及活动页
     */
    private void showRewardRulesDialog() {
        // The rules URL resource is concatenated directly with rewardId. The dialog is created
        // anew on each call, replacing the earlier shareDialog reference, and gets content type
        // 13, whereas the agreement dialog in onClick uses 11.
        String url = getResources().getString(R.string.reward_rules_url) + rewardId;
        shareDialog = new RewardRulesDialog(this, url);
        shareDialog.setContentType(13);
    }

    /**
     * 滑动的view;
     */
    PullToRefreshScrollView refreshScrollView;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each later showLoading
     * builds a fresh dialog.
     */
    ProgressDialog loadingDialog;


    /***************************************************
     * 分页(伸出布局)
     ***************************************************/
    private ContainerViewPager viewPager;// 分页控件
    /**
     * Assigned from outside through the static setPagerAdapter, not in this class.
     */
    private RewardPagerAdapter pagerAdapter;// viewpager适配器
    /**
     * Visible from resetProgress until the first result arrives, and shown again when a reload is
     * requested with rectiveUpdate true.
     */
    private View loadingView;// 加载中
    /**
     * The order of this list matters: fillTaskCountTip casts index 2 to FragementRewardVideoMine
     * whenever there are more than two tabs, and refreshFragments walks the list by type.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); //fragment集合
    private FragementRewardVideoRank2 rankFragment = null;
    private FragementRewardVideoRank2 rankFragment2 = null;
    /**
     * Written on the background thread by both LoadDetailTask and RefreshDetailTask and read on
     * the UI thread afterwards. It is null until a fetch succeeds. A fetch skipped for lack of
     * network, or one that throws, leaves the previous value in place.
     */
    public DraftSource rewardInfo = null; //详情

    /**
     * Set by onSharePublished and cleared in LoadDetailTask.onPostExecute, so at most one
     * LoadDetailTask is started until the previous one has posted.
     */
    boolean isLoading = false;

    /**
     * The static methods below expose private fields and methods to code that holds a reference to
     * this activity; each setter stores the value and returns it unchanged.
     */
    public static View getHeader(RewardDetailAvtivity avtivity) {
        return avtivity.header;
    }

    public static MyFrameLayout getFrameLayout(RewardDetailAvtivity avtivity) {
        return avtivity.frameLayout;
    }

    public static PagerSlidingTabStrip2 getHeadTabStrip(RewardDetailAvtivity avtivity) {
        return avtivity.headTabStrip;
    }

    public static int getMinHeaderHeight(RewardDetailAvtivity avtivity) {
        return avtivity.minHeaderHeight;
    }

    public static ArrayList<String> getTabTitles(RewardDetailAvtivity avtivity) {
        return avtivity.tabTitles;
    }

    public static FragementRewardVideoRank2 getRankFragment(RewardDetailAvtivity avtivity) {
        return avtivity.rankFragment;
    }

    public static boolean isMyReward(RewardDetailAvtivity avtivity) {
        return avtivity.isMyReward;
    }

    public static ArrayList<Fragment> getFragments(RewardDetailAvtivity avtivity) {
        return avtivity.fragments;
    }

    public static FragementRewardVideoRank2 getRankFragment2(RewardDetailAvtivity avtivity) {
        return avtivity.rankFragment2;
    }

    public static RewardPagerAdapter getPagerAdapter(RewardDetailAvtivity avtivity) {
        return avtivity.pagerAdapter;
    }

    public static TextView getNothingEndTime(RewardDetailAvtivity avtivity) {
        return avtivity.nothingEndTime;
    }

    public static void showEndedState(RewardDetailAvtivity avtivity) {
        avtivity.showEndedState();
    }

    public static RewardShareHelper setRewardHelper(RewardDetailAvtivity avtivity, RewardShareHelper rewardHelper) {
        avtivity.rewardHelper = rewardHelper;
        return rewardHelper;
    }

    public static RewardPagerAdapter setPagerAdapter(RewardDetailAvtivity avtivity, RewardPagerAdapter pagerAdapter) {
        avtivity.pagerAdapter = pagerAdapter;
        return pagerAdapter;
    }

    public static FragementRewardVideoRank2 setRankFragment(RewardDetailAvtivity avtivity,
                                                            FragementRewardVideoRank2 rankFragment) {
        avtivity.rankFragment = rankFragment;
        return rankFragment;
    }

    public static void registerUploadReceiver(RewardDetailAvtivity avtivity) {
        avtivity.registerUploadReceiver();
    }

    public static boolean setMyReward(RewardDetailAvtivity avtivity, boolean isMyReward) {
        avtivity.isMyReward = isMyReward;
        return isMyReward;
    }

    public static int setMinHeaderHeight(RewardDetailAvtivity avtivity, int minHeaderHeight) {
        avtivity.minHeaderHeight = minHeaderHeight;
        return minHeaderHeight;
    }

    public static RewardShareHelper getRewardHelper(RewardDetailAvtivity avtivity) {
        return avtivity.rewardHelper;
    }

    public static FragementRewardVideoRank2 setRankFragment2(RewardDetailAvtivity avtivity,
                                                             FragementRewardVideoRank2 rankFragment2) {
        avtivity.rankFragment2 = rankFragment2;
        return rankFragment2;
    }

    public static int setHeaderHeight(RewardDetailAvtivity avtivity, int headerHeight) {
        avtivity.headerHeight = headerHeight;
        return headerHeight;
    }

    public static String getRewardId(RewardDetailAvtivity avtivity) {
        return avtivity.rewardId;
    }

    public static int setMinTranslation(RewardDetailAvtivity avtivity, int minTranslation) {
        avtivity.minTranslation = minTranslation;
        return minTranslation;
    }

    /**
     * The same handler is used for the countdown: LoadDetailTask sends it message 2, and onDestroy
     * and LoadDetailTask remove refreshRunnable from it.
     */
    public static Handler getHandler(RewardDetailAvtivity avtivity) {
        return avtivity.handler;
    }

    public static ContainerViewPager getViewPager(RewardDetailAvtivity avtivity) {
        return avtivity.viewPager;
    }

    public static TextView getHeadTimeView(RewardDetailAvtivity avtivity) {
        return avtivity.headTimeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pull-to-refresh view wraps a ScrollView. The empty-state layout is inflated into it,
        // so a pull refresh also works while the "nothing" state is visible.
        setContentView(R.layout.rewarddetail);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        refreshScrollView.setOnRefreshListener(new RewardRefreshListener(this));
        ScrollView sv = (ScrollView) refreshScrollView.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(this);
        View filledLayout = inflater.inflate(R.layout.rewarddetail_nothing, null);
        // This must run before resetProgress, because the nothing_* lookups there use
        // findViewById, which finds those views only once the inflated layout is attached.
        sv.addView(filledLayout);

        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // The header may move up by at most its collapsed height; for example, a min_header_height
        // of 150px gives a minTranslation of -150.
        minTranslation = -minHeaderHeight;
        // Extra names are case-sensitive and differ in style: "rewardID", "isMyreward" and
        // "fromStartReward".
        rewardId = getIntent().getStringExtra("rewardID"); //赏金Id
        //自己的赏金活动
        isMyReward = getIntent().getBooleanExtra("isMyreward", false);

        fromStartReward = getIntent().getBooleanExtra("fromStartReward", false);

		/*
         * 埋点统计
		 */
        AdverStatsHelper.sendEvent(this, "Reward_detailPageEnter");

        // Binds every view and ends by starting the first detail load.
        resetProgress();
    }

    /**
     * Looks up and wires the views for all four page states. It must run after setContentView and
     * after the nothing layout is added, and its last step, onSharePublished(false, false), starts
     * LoadDetailTask without refreshing the fragments.
     */
    private void resetProgress() {
        nodataLayout = (View) findViewById(R.id.nodata_layout);
        nodataText = (TextView) findViewById(R.id.nodata);
        nodataText.setOnClickListener(this);

        headTitleLayout = (RelativeLayout) findViewById(R.id.reward_title_layout);

        closeLayout = (View) findViewById(R.id.colse_layout);
        closeLookOther = (TextView) findViewById(R.id.close_reward_lookother);
        closeLookOther.setOnClickListener(this);
        headTitleBg = (View) findViewById(R.id.headview_reward_head_title_bg);
        headUserLayout = (RelativeLayout) findViewById(R.id.headview_user_layout);
        headBountyTitle = (RelativeLayout) findViewById(R.id.headview_bounty_title);
        headBounty = (TextView) findViewById(R.id.headview_bounty);  //悬赏金额
        headTimeView = (TextView) findViewById(R.id.headview_time); // 进度时间

        headBountyTitle.setOnClickListener(this);
        headBounty.setOnClickListener(this);

        headIcon = (SimpleDraweeView) findViewById(R.id.headview_icon);
        headIcon.setOnClickListener(this);
        headCoverImage = (SimpleDraweeView) findViewById(R.id.coverBig);
        headSinaV = (ImageView) findViewById(R.id.headview_sina_v);
        headNickname = (TextView) findViewById(R.id.headview_nickname); // 昵称
        headNickname.setOnClickListener(this);
        headNickType = (TextView) findViewById(R.id.headview_nick_type);
        headBeginTime = (TextView) findViewById(R.id.headview_begin_time);
        headDesc = (TextView) findViewById(R.id.headview_desc);

        headLackLayout = (LinearLayout) findViewById(R.id.headview_lack_layout);
        headLackTitle = (TextView) findViewById(R.id.headview_lack_layout_title);

        headLackTopLine = (View) findViewById(R.id.headview_lack_layout_topline);

        headLackBottomLine = (View) findViewById(R.id.headview_lack_layout_bottomline);

        header = findViewById(R.id.header);
        headScrollView = (ScrollView) findViewById(R.id.headview_scrollView);
        frameLayout = (MyFrameLayout) findViewById(R.id.myFrameLayout);
        // A click on the header scroll area is handled by a separate listener object rather than
        // by onClick.
        headScrollView.setOnClickListener(new RewardHeaderClickListener(this));

        headTabStrip = (PagerSlidingTabStrip2) findViewById(R.id.headview_tabs);

        nothingLayout = (View) findViewById(R.id.nothing);
        nothingBountyTitle = (RelativeLayout) findViewById(R.id.nothing_bounty_title);
        nothingBountyTitle.setOnClickListener(this);


        nothingTitleBg = (View) findViewById(R.id.nothing_reward_head_title_bg);
        nothingUserLayout = (RelativeLayout) findViewById(R.id.nothing_user_layout);
        nothingBounty = (TextView) findViewById(R.id.nothing_bounty); // title
        nothingBounty.setOnClickListener(this);
        nothingEndTime = (TextView) findViewById(R.id.nothing_end_time); // 进度时间
        nothingHeader = (RelativeLayout) findViewById(R.id.nothing_header);
        nothingHeader.setOnClickListener(this);
        nothingIcon = (SimpleDraweeView) findViewById(R.id.nothing_icon); // 头像
        nothingCoverImage = (SimpleDraweeView) findViewById(R.id.nothing_coverBig);
        nothingSinaV = (ImageView) findViewById(R.id.nothing_sina_v); //认证模式
        nothingNickname = (TextView) findViewById(R.id.nothing_nickname); // 昵称
        nothingNickType = (TextView) findViewById(R.id.nothing_nick_type); //身份
        nothingBeginTime = (TextView) findViewById(R.id.nothing_begin_time);
        nothingDesc = (TextView) findViewById(R.id.nothing_desc); // 简介

        shareSinaWeibo = (TextView) findViewById(R.id.sina_weibo);
        shareWeixin = (TextView) findViewById(R.id.weixin);
        shareWeixinFriends = (TextView) findViewById(R.id.weixin_friends);
        shareQq = (TextView) findViewById(R.id.qq);
        shareQqZone = (TextView) findViewById(R.id.qq_zone);
        shareMomoFriend = (TextView) findViewById(R.id.momo_friend);
        shareMomoFeed = (TextView) findViewById(R.id.momo_feed);
        copyUrl = (TextView) findViewById(R.id.copy_url);

        // All eight share buttons and the title's right button share one listener object, which
        // receives this activity.
        shareSinaWeibo.setOnClickListener(shareClickListener);
        shareWeixin.setOnClickListener(shareClickListener);
        shareWeixinFriends.setOnClickListener(shareClickListener);
        shareQq.setOnClickListener(shareClickListener);
        shareQqZone.setOnClickListener(shareClickListener);
        shareMomoFriend.setOnClickListener(shareClickListener);
        shareMomoFeed.setOnClickListener(shareClickListener);
        copyUrl.setOnClickListener(shareClickListener);

        // The share button starts visible. The error and closed states hide it, and
        // showContentState and showEmptyState show it again.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.reward_forward_selector);
        titleRight.setOnClickListener(shareClickListener);

        viewPagerLayout = findViewById(R.id.viewpager_layout);
        parLayout = (LinearLayout) findViewById(R.id.par_layout);
        newRewardButton = (TextView) findViewById(R.id.new_reward); //发布我的赏金
        getBonusLayout = (LinearLayout) findViewById(R.id.getbonus_reward);

        newRewardButton.setOnClickListener(this);
        getBonusLayout.setOnClickListener(this);


        nothingAboutView = (TextView) findViewById(R.id.nothing_headview_about);
        headAboutView = (TextView) findViewById(R.id.headview_about);
        nothingAboutView.setOnClickListener(this);
        headAboutView.setOnClickListener(this);

        headTopicView = (TopicView) findViewById(R.id.headview_topicView);
        this.headTopicView.setStyle(2);
        nothingTopicView = (TopicView) findViewById(R.id.nothing_topicView);


        if (fromStartReward) {
            //从发布赏金的页过来的，更换返回按钮的图标
            Drawable drawable = getResources().getDrawable(R.drawable.reward_left_selector);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleLeft.setCompoundDrawables(drawable, null, null, null);
        }

        // The back-button click goes through onClick, where fromStartReward decides between
        // returning to the tabs screen and just finishing.
        titleLeft.setOnClickListener(this);

        findViewById(R.id.nothing_reward_invite).setOnClickListener(this);


        /***************************************************
         * 分页(伸出布局)
         ***************************************************/
        viewPager = (ContainerViewPager) findViewById(R.id.pager);
        loadingView = (View) findViewById(R.id.loading);
        // The loading view stays visible through the first request, because the following call
        // passes rectiveUpdate as false and so does not reset the other layouts.
        loadingView.setVisibility(View.VISIBLE);
        onSharePublished(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /***
     * 滑动的接口
     */
    @Override
    public void onScrollChanged(View who, int t, int oldl, int oldt, int whoIndex) {

        // A null source resets both the header and the scroll area to their untranslated
        // positions.
        if (who == null) {
            //和头部一起
            headScrollView.setTranslationY(0);
            header.setTranslationY(0);
        } else {

            // Scroll events from pages other than the one on screen are ignored, so lists
            // scrolling off-screen cannot move the shared header.
            if (viewPager.getCurrentItem() == whoIndex) {
                int offset = computeScrollOffset(who, t);

                // Positive offset: only the header moves up, clamped. With an offset of 40 and a
                // minTranslation of -150, translationY becomes -40; with an offset of 940 it stops
                // at -150.
                if (offset > 0) {
                    //下来了
                    header.setTranslationY(Math.max(-offset, minTranslation));

                } else if (offset == 0) {

                    //回正
                    headScrollView.setTranslationY(Math.max(-offset, minTranslation));
                    header.setTranslationY(Math.max(-offset, minTranslation));
                } else {
                    // Negative offset: -offset is positive and always exceeds minTranslation, so
                    // the scroll area moves down by that amount; for example, an offset of -30
                    // gives a translationY of 30, while the header keeps its last position.
                    headScrollView.setTranslationY(Math.max(-offset, minTranslation));
                }
            }
        }
    }

    /**
     * Estimates how far the list has scrolled past its top, from the first visible position, the
     * reference child's top and height, and headerHeight. Any view type other than the two handled
     * returns 0.
     */
    public int computeScrollOffset(View who, int t) {
        int offset = 0;
        if (who instanceof WaterFallListView) {
            // The third child is used as the reference row; a waterfall list with fewer than three
            // children yields offset 0.
            View listView = ((WaterFallListView) who).getChildAt(2);
            if (listView != null) {

                int pos = ((WaterFallListView) who).getFirstVisiblePosition();
                if ((listView instanceof LinearLayout) || (listView instanceof FrameLayout)) {
                    // Example: a row top of -20, a height of 300 and pos 0 give 20; with pos 2 the
                    // result is 20 + 600 + headerHeight, because headerHeight is added once pos
                    // reaches 1.
                    offset = -listView.getTop() + listView.getHeight() * pos + (pos >= 1 ? headerHeight : 0);
                } else if (listView instanceof RelativeLayout) {
                    // For a RelativeLayout row, any t above 1 is treated as fully scrolled and
                    // reports exactly headerHeight; otherwise the first child is measured instead.
                    if (t > 1) {
                        offset = headerHeight;
                    } else {
                        View firstItem = ((WaterFallListView) who).getChildAt(0);
                        final int topIndex = firstItem.getTop();
                        offset = -topIndex + firstItem.getHeight() * pos + (pos >= 1 ? headerHeight : 0);
                    }
                }
            }
        } else if (who instanceof ListView) {
            View firstItem = ((ListView) who).getChildAt(0);
            // The first visible position is reduced by one. With a first visible position of 1,
            // pos is 0 and the offset is just -top. With position 0, pos is -1, so a top of 0 and
            // a height of 200 give -200, which moves the scroll area down in onScrollChanged.
            int pos = ((ListView) who).getFirstVisiblePosition() - 1;
            if (firstItem != null) {
                final int topIndex = firstItem.getTop();
                offset = -topIndex + firstItem.getHeight() * pos + (pos >= 1 ? headerHeight : 0);
            }
        }
        return offset;
    }

    /**
     * 加载赏金+评论成功后的情况;
     */
    public class LoadDetailTask extends AsyncTaskBase<Void, Void, List<DraftSource>> {

        /**
         * Handle to the enclosing activity, public so that listener objects built with this task
         * can reach it.
         */
        public final RewardDetailAvtivity activity = RewardDetailAvtivity.this;

        private LoadDetailTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<DraftSource> doInBackground(Void... arg0) {
            // The fetched record is delivered through the rewardInfo field, not the return value,
            // which is null on every path. A request that throws is only printed, and rewardInfo
            // keeps its previous value.
            try {
                if (NetworkUtils.isAnyNetworkConnected(RewardDetailAvtivity.this)) {
                    //网络连接成功
                    rewardInfo = RewardApi.getRewardDetail(RewardDetailAvtivity.this, VideoApplication.getToken(),
                            getRewardId(RewardDetailAvtivity.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<DraftSource> result) {
            // A result that arrives after the activity started finishing is dropped, so no views
            // are touched during teardown.
            if (!isFinishing()) {
                // Cancels any countdown tick already queued before the new status is applied;
                // isLoading is then cleared so the next onSharePublished can load again.
                getHandler(RewardDetailAvtivity.this).removeCallbacks(refreshRunnable);
                isLoading = false;
                if (refreshScrollView != null) {
                    refreshScrollView.onRefreshComplete();
                }

                // A null record means the first fetch never succeeded, or there was no network.
                // Everything except the error layout is hidden, so the user can tap to retry.
                if (rewardInfo == null) {
                    //请求出错，提示用户，让他再刷新一次
                    nodataLayout.setVisibility(View.VISIBLE);
                    headScrollView.setVisibility(View.GONE);
                    getViewPager(RewardDetailAvtivity.this).setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.GONE);
                    titleRight.setVisibility(View.GONE);
                    parLayout.setVisibility(View.GONE);
                } else {
                    // Set by statuses 0, 1002, 1003 and 1004. It decides between filling the
                    // header from rewardInfo and possibly starting the countdown.
                    boolean showAllItem = false;
                    parLayout.setVisibility(View.VISIBLE);
                    try {
                        // If the share helper cannot be built, the error is printed and
                        // rewardHelper keeps its previous value, possibly null.
                        rewardHelper = RewardShareHelper.create(RewardDetailAvtivity.this, rewardInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (rewardInfo.status) {
                        // Statuses 0 and 1004 take identical steps: content layout, active
                        // colours, grey bonus button, isEnded set, and the ended text in the time
                        // view.
                        case 0: {
                            headLackTitle.setVisibility(View.GONE);
                            showContentState();
                            applyActiveColors();
                            getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                            isEnded = true;
                            getHeadTimeView(RewardDetailAvtivity.this).setText(R.string.reward_status_end);
                            showAllItem = true;
                        }
                        break;
                        // Status 1001 shows the empty layout filled from rewardInfo and marks the
                        // page as active.
                        case 1001: {
                            showEmptyState();
                            fillNothingView();
                            isStatusActive = true;
                        }
                        break;
                        case 1002: {
                            // Only status 1002 makes the lack title visible; every other branch
                            // hides it.
                            headLackTitle.setVisibility(View.VISIBLE);
                            showContentState();
                            applyActiveColors();
                            isStatusActive = true;
                            showAllItem = true;
                        }
                        break;
                        case 1003: {
                            headLackTitle.setVisibility(View.GONE);
                            // Sets the same visibilities as showContentState, except that the
                            // share button and the footer are left as they are.
                            headScrollView.setVisibility(View.VISIBLE);
                            viewPagerLayout.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.GONE);
                            closeLayout.setVisibility(View.GONE);
                            nothingLayout.setVisibility(View.GONE);
                            applyActiveColors();
                            isStatusActive = true;
                            showAllItem = true;
                        }
                        break;
                        case 1004: {
                            headLackTitle.setVisibility(View.GONE);
                            showContentState();
                            applyActiveColors();
                            getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                            isEnded = true;
                            getHeadTimeView(RewardDetailAvtivity.this).setText(R.string.reward_status_end);
                            showAllItem = true;
                        }
                        break;
                        case 1201:
                        case 1202:
                        case 1203:
                        case 1204:
                        // These five statuses all end the campaign through handleStatus, which
                        // chooses between the empty and content layouts by videoCount; showAllItem
                        // stays false.
                        case 1205: {
                            headLackTitle.setVisibility(View.GONE);
                            handleStatus(rewardInfo.status);
                        }
                        break;
                        default: {
                            // Any unlisted status hides every content layout, shows the closed
                            // layout, and marks the campaign as ended.
                            headScrollView.setVisibility(View.GONE);
                            viewPagerLayout.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.GONE);
                            closeLayout.setVisibility(View.VISIBLE);
                            nothingLayout.setVisibility(View.GONE);
                            parLayout.setVisibility(View.GONE);

                            getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                            isEnded = true;
                            titleRight.setVisibility(View.GONE);
                        }
                        break;
                    }

                    if (rewardInfo != null) {
                        // The same topic list feeds both the header and the empty-state topic
                        // views; an empty or null list hides both.
                        if (rewardInfo.topics != null && rewardInfo.topics.size() > 0) {
                            headTopicView.setData(RewardDetailAvtivity.this, rewardInfo.topics, itemClickListener);
                            headTopicView.setVisibility(View.VISIBLE);
                            nothingTopicView.setData(RewardDetailAvtivity.this, rewardInfo.topics, itemClickListener);
                            nothingTopicView.setVisibility(View.VISIBLE);
                        } else {
                            headTopicView.setVisibility(View.GONE);
                            nothingTopicView.setVisibility(View.GONE);
                        }
                    }

                    if (showAllItem) {
                        // Here the header is filled for the content states; this code assumes
                        // rewardInfo.user is non-null.
                        headIcon.setImageURI(ImageUrlUtils.toUri(rewardInfo.user.icon));
                        setVerifiedIcon(headSinaV, rewardInfo.user.orgV, rewardInfo.user.verified);

                        headBounty.setText(getString(R.string.title_reward_bounty, rewardInfo.bounty));
                        headNickname.setText(rewardInfo.user.nick);

                        headBeginTime.setText(TimeUtils.formatTimeAgo(rewardInfo.startTime, RewardDetailAvtivity.this));

                        headDesc.setText(rewardInfo.description);

                        if (rewardInfo.coverUrl != null && !"".equals(rewardInfo.coverUrl)) {
                            headCoverImage.setVisibility(View.VISIBLE);
                            headCoverImage.setImageURI(Uri.parse(rewardInfo.coverUrl));
                        } else {
                            headCoverImage.setVisibility(View.GONE);
                        }

                        // The listener receives this task and runs once the header has been laid
                        // out with the new content.
                        getHeader(RewardDetailAvtivity.this).getViewTreeObserver()
                                .addOnGlobalLayoutListener(new RewardDetailInnerLayoutListener(this));
                    } else {
                        // Among the statuses listed, only 1001 can reach this branch, because 1002
                        // and 1003 set showAllItem. The countdown starts only when time remains,
                        // by sending message 2.
                        if (rewardInfo != null && (rewardInfo.status == 1001 || rewardInfo.status == 1002
                                || rewardInfo.status == 1003) && rewardInfo.remainTime > 0L) {
                            getHandler(RewardDetailAvtivity.this).sendEmptyMessage(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 父类的通知
     *
     * @param rectiveUpdate 是否先显示加载中的界面
     * @param refresh       是否刷新列表
     */
    @Override
    public void onSharePublished(boolean rectiveUpdate, boolean refresh) {
        // The base class is notified first. The isLoading guard then drops calls that arrive while
        // a load is pending, including the refresh request, so fragments are refreshed only when a
        // new load actually starts.
        super.onSharePublished(rectiveUpdate, refresh);
        if (!isLoading) {
            isLoading = true;
            // With rectiveUpdate set, every content layout is hidden behind the loading view until
            // LoadDetailTask picks the new state.
            if (rectiveUpdate) {
                //显示loading信息
                loadingView.setVisibility(View.VISIBLE);
                headLackTitle.setVisibility(View.GONE);
                headScrollView.setVisibility(View.GONE);
                viewPagerLayout.setVisibility(View.GONE);
                nodataLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.GONE);
            }
            new LoadDetailTask().execute();

            if (refresh) {
                refreshFragments();
            }
        }
    }

    /***
     * 切换tab时通知对应的fragment
     *
     * @param position
     */
    public void fillTaskCountTip(int position) {
        // Called on every tab change. The rank list is refreshed when a rank tab becomes current,
        // and the video in the mine tab is paused when that tab is selected.
        if (fragments != null && fragments.size() > position) {
            Fragment currentFragement = fragments.get(position);

            if (currentFragement instanceof FragementRewardVideoRank2) {
                ((FragementRewardVideoRank2) currentFragement).refreshList();

                // Precondition: whenever there are more than two tabs and fragments, index 2 must
                // hold a FragementRewardVideoMine, or this cast throws ClassCastException.
                if (getTabCount() > 2 && fragments.size() > 2) {

                    FragementRewardVideoMine fMine = (FragementRewardVideoMine) fragments.get(2);
                    fMine.resetCurrentHolder();
                }
            } else if (currentFragement instanceof FragementRewardVideoMine) {
                ((FragementRewardVideoMine) currentFragement).pauseCurrentVideo();
            }
        }
    }

    /**
     * tab
     */
    @Override
    public boolean useTabIcons() {
        return false;
    }

    @Override
    public String getTabTitle(int position) {
        // The position must be below tabTitles.size(), which getTabCount reports; a larger value
        // throws IndexOutOfBoundsException.
        return tabTitles.get(position);
    }

    @Override
    public int getTabIcon(int position) {
        return 0;
    }

    @Override
    public int getTabCount() {
        return tabTitles.size();
    }

    @Override
    public void onTabSelected(int position) {
        if (header != null) {
        }

        // Lets the fragment for the newly selected tab refresh or pause its content.
        fillTaskCountTip(position);
    }

    /***
     * 按钮的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every click is first passed to the tracing hook, then dispatched by view id; ids not
        // listed fall through to default and do nothing.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.nodata:
                // A retry from the error layout reloads with the loading view shown, without
                // refreshing the fragments.
                onSharePublished(true, false);
                break;
            case R.id.titleLeft:
                // After a campaign was just published, back clears the stack down to the tabs
                // activity, so the user does not return to the publishing screens.
                if (fromStartReward) {
                    Intent intent = new Intent();
                    intent.setClass(this, FragmentTabsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.new_reward://发布自己的赏金活动
                if (SessionHelper.requireLoginDefault(this)) {
                    // The per-user preference flag records that the agreement was accepted.
                    // Without it, the agreement dialog (content type 11) is shown, and its onAgree
                    // callback sets the flag and opens StartRewardActivity.
                    if (!PrefsHelper.getFlag(VideoApplication.getSuid())) {
                        String url = getResources().getString(R.string.login_text_register_agree_url);
                        shareDialog = new RewardRulesDialog(this, this, url);
                        shareDialog.setContentType(11);
                    } else {
                        Intent intent = new Intent(RewardDetailAvtivity.this, StartRewardActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.getbonus_reward: //获取赏金
                // An ended campaign only shows a toast. Otherwise the user must be logged in; a
                // null rewardInfo does nothing; zero or fewer of the user's own videos opens the
                // recording chooser; and any higher count asks for confirmation instead.
                if (isEnded) {
                    ToastHelper.showShortToast(this, R.string.reward_isend);
                } else {
                    if (SessionHelper.requireLoginDefault(this)) {
                        if (rewardInfo == null || rewardInfo.myVideoCount <= 0) {
                            if (rewardInfo != null) {
                                registerUploadReceiver();
                            }
                        } else {
                            showOnlyOneDialog();
                        }
                    }
                }
                break;
            case R.id.close_reward_lookother: //查看其他的赏金活动
                if (SessionHelper.requireLoginDefault(this)) {
                    Intent intent = new Intent(RewardDetailAvtivity.this, RewardforSystemAvtivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            // Both bounty texts open the rules dialog built from rewardId.
            case R.id.headview_bounty:
            case R.id.nothing_bounty:
                //规则及活动页
                showRewardRulesDialog();
                break;
            case R.id.headview_about:
            // Both "about" links open the system reward list without finishing this page.
            case R.id.nothing_headview_about:
                startActivity(new Intent(RewardDetailAvtivity.this, RewardforSystemAvtivity.class));
                break;

            case R.id.headview_icon: //头像
            case R.id.headview_nickname: //名字
            case R.id.nothing_icon: //头像
            case R.id.nothing_nickname: //名字
            {
                //跳到member里面去.
                Intent intent = new Intent(RewardDetailAvtivity.this, MyPage.class);
                // This code reads rewardInfo.user and so assumes a successful load; the nothing_*
                // variants are only clickable after fillNothingView has registered them.
                intent.putExtra("suid", rewardInfo.user.suid);
                intent.putExtra("nick", rewardInfo.user.nick);

                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a tracking event, then packs the current user and a DraftRow built from rewardId and
     * rewardInfo into an intent for VideoFunctionDialogFragment. The caller in onClick invokes it
     * only when rewardInfo is non-null.
     */
    private void registerUploadReceiver() {
        AdverStatsHelper.sendEvent(this, "Reward_detailPagePaticipateButtonClick");

        Intent intent = new Intent();
        intent.putExtra("suid", VideoApplication.getSuid());
        intent.putExtra("weiboToken", VideoApplication.getCurrentUserName());
        intent.putExtra("reward",
                new DraftRow(rewardId, rewardInfo.description, rewardInfo.user.icon, rewardInfo.user.nick, false, 0,
                        rewardInfo.bounty, rewardInfo.user.suid, rewardInfo.topics));
        VideoFunctionDialogFragment.newInstanceWithIntent(intent).show(getSupportFragmentManager(), null);
    }

    /**
     * Confirmation shown when the user already has a video in this campaign; both buttons are
     * handled by separate listener objects that receive this activity.
     */
    private void showOnlyOneDialog() {
        AlertDialogBuilder.Builder dialog = new AlertDialogBuilder.Builder(RewardDetailAvtivity.this)
                .setMessage(R.string.reward_only_one).setTitle(R.string.record_publish_dialog_title);

        dialog.setNegativeButton(R.string.cancel, new RewardDetailDismissListener(this));

        dialog.setPositiveButton(R.string.record_camera_cancel_dialog_yes, new RewardDetailConfirmListener(this));
        dialog.create().show();
    }

    /***
     * 同意赏金活动
     */
    @Override
    public void onAgree() {
        // Setting the flag before starting the activity means later taps on the publish button
        // skip the agreement dialog.
        PrefsHelper.setFlag(VideoApplication.getSuid());
        Intent intent = new Intent(RewardDetailAvtivity.this, StartRewardActivity.class);
        startActivity(intent);
    }

    /**
     * Declining the agreement leaves the page unchanged.
     */
    @Override
    public void onCancel() {

    }

    /***
     * 赏金+评论 (下来刷新的动作)
     */

    public void loadUploadList() {
        // The isRefreshing flag is independent of isLoading, so a pull refresh can run while a
        // LoadDetailTask is still pending.
        if (!isRefreshing) {
            isRefreshing = true;

            //下来刷新
            new RefreshDetailTask().execute();
        }
    }

    //刷新
    boolean isRefreshing = false;

    /**
     * 赏金+评论加载成功后的 对情况
     */
    class RefreshDetailTask extends AsyncTaskBase<Void, Void, List<DraftSource>> {

        /**
         * Pull-to-refresh counterpart of LoadDetailTask. It fetches the same way but, after the
         * fetch, only switches layouts and colours: it does not refill the header, rebuild the
         * share helper or start the countdown.
         */
        private RefreshDetailTask() {
        }

        @Override
        public void onPreExecute() {

        }


        @Override
        public List<DraftSource> doInBackground(Void... arg0) {

            try {
                if (NetworkUtils.isAnyNetworkConnected(RewardDetailAvtivity.this)) {
                    //网络连接成功
                    rewardInfo = RewardApi.getRewardDetail(RewardDetailAvtivity.this, VideoApplication.getToken(),
                            getRewardId(RewardDetailAvtivity.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<DraftSource> result) {
            // The refresh flag is cleared and the pull indicator stopped only while the activity
            // is not finishing.
            if (!isFinishing()) {
                isRefreshing = false;

                if (refreshScrollView != null) {
                    refreshScrollView.onRefreshComplete();
                }

                if (rewardInfo == null) {
                    //请求出错，提示用户，让他再刷新一次
                    nodataLayout.setVisibility(View.VISIBLE);
                    headScrollView.setVisibility(View.GONE);
                    getViewPager(RewardDetailAvtivity.this).setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.GONE);
                    titleRight.setVisibility(View.GONE);
                    parLayout.setVisibility(View.GONE);
                } else {
                    parLayout.setVisibility(View.VISIBLE);
                    // This switch mirrors the one in LoadDetailTask, with three differences:
                    // status 1001 also resets frameLayout's status, status 1004 clears
                    // isStatusActive, and no branch sets showAllItem.
                    switch (rewardInfo.status) {
                        case 0: {
                            headLackTitle.setVisibility(View.GONE);
                            showContentState();
                            applyActiveColors();
                            getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                            isEnded = true;
                            getHeadTimeView(RewardDetailAvtivity.this).setText(R.string.reward_status_end);
                        }
                        break;
                        case 1001: {
                            // Resets the frame layout's status to 0 before the empty layout is
                            // shown.
                            getFrameLayout(RewardDetailAvtivity.this).setStatus(0);
                            showEmptyState();
                            fillNothingView();
                            isStatusActive = true;
                        }
                        break;
                        case 1002: {
                            headLackTitle.setVisibility(View.VISIBLE);
                            showContentState();
                            applyActiveColors();
                            isStatusActive = true;
                        }
                        break;
                        case 1003: {
                            headLackTitle.setVisibility(View.GONE);
                            headScrollView.setVisibility(View.VISIBLE);
                            viewPagerLayout.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.GONE);
                            closeLayout.setVisibility(View.GONE);
                            nothingLayout.setVisibility(View.GONE);
                            applyActiveColors();
                            isStatusActive = true;
                        }
                        break;
                        case 1004: {
                            headLackTitle.setVisibility(View.GONE);
                            showContentState();
                            applyActiveColors();

                            getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                            isEnded = true;
                            getHeadTimeView(RewardDetailAvtivity.this).setText(R.string.reward_status_end);
                            // Only the refresh path clears isStatusActive for 1004; the initial
                            // load leaves it as it was.
                            isStatusActive = false;
                        }
                        break;
                        case 1201:
                        case 1202:
                        case 1203:
                        case 1204:
                        case 1205: {
                            if (rewardInfo.videoCount == 0) {
                            }
                            headLackTitle.setVisibility(View.GONE);
                            handleStatus(rewardInfo.status);
                        }
                        break;

                        default: {
                            headScrollView.setVisibility(View.GONE);
                            viewPagerLayout.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.GONE);
                            closeLayout.setVisibility(View.VISIBLE);
                            nothingLayout.setVisibility(View.GONE);
                            parLayout.setVisibility(View.GONE);

                            getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                            isEnded = true;
                            titleRight.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }

        }

    }

    /**
     * Content state: header and pager visible, the loading, error, closed and empty layouts
     * hidden, and the share button shown.
     */
    private void showContentState() {
        headScrollView.setVisibility(View.VISIBLE);
        viewPagerLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        nothingLayout.setVisibility(View.GONE);
        titleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Empty state. The share button's icon is set again here along with its visibility.
     */
    private void showEmptyState() {
        headScrollView.setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        nothingLayout.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.reward_forward_selector);
        titleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Red and cream palette for campaigns still in progress; it touches header views only.
     */
    private void applyActiveColors() {
        headBountyTitle.setBackgroundColor(getResources().getColor(R.color.color_ff4d3f));
        headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_bg));
        headUserLayout.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
        headBounty.setTextColor(getResources().getColor(R.color.white));
        headTimeView.setTextColor(getResources().getColor(R.color.white));
        headAboutView.setBackgroundResource(R.drawable.more_reward_red_selector);
        headLackTopLine.setBackgroundColor(getResources().getColor(R.color.color_ce9324));
    }

    /**
     * Grey palette for an ended campaign with videos; it also greys the bonus button.
     */
    private void applyEndColors() {
        headBountyTitle.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_end_bg));
        headUserLayout.setBackgroundColor(getResources().getColor(R.color.white));
        headBounty.setTextColor(getResources().getColor(R.color.color_919191));
        headTimeView.setTextColor(getResources().getColor(R.color.color_919191));

        getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
        headAboutView.setBackgroundResource(R.drawable.more_reward_white_selector);
        headAboutView.setTextColor(getResources().getColor(R.color.color_919191));
        headLackTopLine.setBackgroundColor(getResources().getColor(R.color.color_919191));
    }

    /**
     * Grey palette for the empty layout; its counterpart for the header is applyEndColors.
     */
    private void applyNothingEndColors() {
        nothingBountyTitle.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        nothingTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_end_bg));
        nothingUserLayout.setBackgroundColor(getResources().getColor(R.color.white));
        nothingBounty.setTextColor(getResources().getColor(R.color.color_919191));
        nothingEndTime.setTextColor(getResources().getColor(R.color.color_919191));
        nothingAboutView.setBackgroundResource(R.drawable.more_reward_white_selector);
        nothingAboutView.setTextColor(getResources().getColor(R.color.color_919191));
    }

    /**
     * Copies bounty, verification badge, avatar, cover, nickname, start time and description from
     * rewardInfo into the empty layout, and registers the avatar and nickname clicks handled in
     * onClick. A null or empty cover URL hides the cover.
     */
    private void fillNothingView() {
        //填充内容
        //赏金标题
        nothingBounty.setText(getString(R.string.title_reward_bounty, rewardInfo.bounty));
        setVerifiedIcon(nothingSinaV, rewardInfo.user.orgV, rewardInfo.user.verified);
        //头像
        nothingIcon.setImageURI(ImageUrlUtils.toUri(rewardInfo.user.icon));
        nothingIcon.setOnClickListener(this);
        nothingNickname.setOnClickListener(this);
        if (rewardInfo.coverUrl != null && !"".equals(rewardInfo.coverUrl)) {
            nothingCoverImage.setVisibility(View.VISIBLE);
            nothingCoverImage.setImageURI(Uri.parse(rewardInfo.coverUrl));
        } else {
            nothingCoverImage.setVisibility(View.GONE);
        }
        //名字
        nothingNickname.setText(rewardInfo.user.nick);
        //开始时间
        nothingBeginTime.setText(TimeUtils.formatTimeAgo(rewardInfo.startTime, RewardDetailAvtivity.this));
        nothingDesc.setText(rewardInfo.description);
        //描述
        nothingDesc.setText(rewardInfo.description);
    }

    /**
     * Shared by statuses 1201 to 1205. The campaign is marked ended, then a campaign with zero
     * videos gets the grey empty layout, and one with videos gets the grey header, with the
     * reward_detail_err text in the time view.
     */
    private void handleStatus(final int status) {
        getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
        isEnded = true;

        if (rewardInfo.videoCount == 0) {
            showEmptyState();
            applyNothingEndColors();
            fillNothingView();
            nothingEndTime.setText(R.string.reward_detail_err);
        } else {
            showContentState();
            applyEndColors();
            headTimeView.setText(R.string.reward_detail_err);
            //头像
            headIcon.setImageURI(ImageUrlUtils.toUri(rewardInfo.user.icon));
            setVerifiedIcon(headSinaV, rewardInfo.user.orgV, rewardInfo.user.verified);
            headBounty.setText(getString(R.string.title_reward_bounty, rewardInfo.bounty));
            headNickname.setText(rewardInfo.user.nick);

            headDesc.setText(rewardInfo.description);

            if (rewardInfo.coverUrl != null && !"".equals(rewardInfo.coverUrl)) {
                headCoverImage.setVisibility(View.VISIBLE);
                headCoverImage.setImageURI(Uri.parse(rewardInfo.coverUrl));
            } else {
                headCoverImage.setVisibility(View.GONE);
            }

            // Unlike the LoadDetailTask path, this attaches RewardDetailLayoutListener and does
            // not set the start-time text.
            header.getViewTreeObserver().addOnGlobalLayoutListener(new RewardDetailLayoutListener(this));
        }
    }

    /**
     * Called through the static wrapper; it puts the ended text into both time views, so whichever
     * layout is visible shows it.
     */
    private void showEndedState() {
        isEnded = true;
        getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
        nothingEndTime.setText(R.string.reward_status_end);
        headTimeView.setText(R.string.reward_status_end);
    }

    //显示认证模式
    private static void setVerifiedIcon(ImageView imageView, int role, boolean v) {
        // Role 0 with the verified flag, and role 220, show the yellow badge, and roles 1 to 7
        // show the blue one. Any other combination becomes INVISIBLE, so the badge keeps its
        // space; for example, role 0 unverified is hidden.
        if (imageView != null && imageView != null) {
            if (role == 0 && v) {
                imageView.setImageResource(R.drawable.v_yellow_big);
                imageView.setVisibility(View.VISIBLE);
            } else if (role >= 1 && role <= 7) {
                imageView.setImageResource(R.drawable.v_blue_big);
                imageView.setVisibility(View.VISIBLE);
            } else if (role == 220) {
                imageView.setImageResource(R.drawable.v_yellow_big);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing refreshRunnable stops a queued countdown tick from running against a destroyed
        // activity.
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
    }

    /*
     * 提交动作
     */
    private void showLoading() {
        // The dialog is reused while it exists; it is not shown once the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showProgress(this, null, 0, false);
            }
            loadingDialog.show();
        }
    }

    /**
     * The reference is cleared after dismissing, so the next showLoading creates a new dialog.
     */
    private void hideLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /***
     * 活动的动作
     */

    class RewardActionTask extends BaseAsyncTask<String, Void, String> {
        /**
         * Request parameters captured at construction; rewardId here shadows the activity field of
         * the same name.
         */
        private String rewardId;
        private String content;
        private int actionType;

        public RewardActionTask(String rewardId, String content, int actionType) {
            this.rewardId = rewardId;
            this.content = content;
            this.actionType = actionType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and returns the raw response body.
            return RewardApi.updateRewardFavor(VideoApplication.getToken(), rewardId, content, actionType);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // isPosting is cleared before the finishing check, so it resets even when the result
            // is dropped.
            isPosting = false;
            if (!isFinishing()) {
                hideLoading();
                // An empty response leaves the page unchanged; a JSON parse failure is only
                // printed.
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                        int status = obj.optInt("status");
                        // On status 200, action type 0 sets isFollowing and type 1 clears it,
                        // after which the rank fragments reload; other types change nothing but
                        // still trigger the reload.
                        if (status == 200) {
                            switch (actionType) {
                                case 0:
                                    isFollowing = true;
                                    break;

                                case 1:
                                    isFollowing = false;
                                    break;

                                default:
                                    break;
                            }
                            //成功后需要做的动作
                            refreshFragments();

                        } else {
                            // On failure, the server's "msg" text is shown only when that key is
                            // present.
                            if (obj.has("msg")) {
                                ToastHelper.showShortToastTextInContext(RewardDetailAvtivity.this, obj.optString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //提交中
    public boolean isPosting = false;
    /**
     * Updated only by RewardActionTask after a successful response.
     */
    public boolean isFollowing = false;

    /**
     * Sets isPosting without checking it, so callers that want to avoid duplicate submissions must
     * test the flag themselves.
     */
    public void submitAction(String content, int actionType) {
        isPosting = true;
        new RewardActionTask(rewardId, content, actionType).execute();
    }

    /**
     * Reloads every rank fragment; mine fragments are skipped.
     */
    private void refreshFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof FragementRewardVideoRank2) {
                ((FragementRewardVideoRank2) fragments.get(i)).refresh();
            }
        }
    }


    /**
     * Pager adapter that serves the fragments built elsewhere in a fixed order and gives each one
     * the shared scroll listener, so onScrollChanged can follow the visible list.
     */
    public class RewardPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles = new ArrayList<String>();
        /**
         * This adapter keeps its own copies of the lists, so later changes to the activity's lists
         * reach it only through updateData.
         */
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        private OnScrollChangedListener tabListener;

        public void setTabListener(OnScrollChangedListener who) {
            tabListener = who;
        }

        /**
         * Maps page positions to the fragments returned by getItem, overwritten each time the same
         * position is created again.
         */
        private SparseArrayCompat<OnScrollChangedListener> fragmentRefs;

        public RewardPagerAdapter(FragmentManager fm, ArrayList<Fragment> currentfragments,
                                  ArrayList<String> tabTitles) {
            super(fm);
            fragments.clear();
            fragments.addAll(currentfragments);
            titles.clear();
            titles.addAll(tabTitles);
            fragmentRefs = new SparseArrayCompat<OnScrollChangedListener>();
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so fragments must hold at least as many entries as
            // titles, or getItem throws.
            return titles.size();
        }

        /**
         * Replaces both lists without calling notifyDataSetChanged, so the pager picks up the
         * change only when the caller triggers it.
         */
        public void updateData(ArrayList<Fragment> currentfragments, ArrayList<String> tabTitles) {
            fragments.clear();
            fragments.addAll(currentfragments);
            titles.clear();
            titles.addAll(tabTitles);
        }


        @Override
        public Fragment getItem(int position) {
            // Rank fragments get the scroll listener. Mine fragments get it together with the
            // current rewardInfo, but only when a listener is set.
            Fragment fragment = fragments.get(position);
            if (fragment instanceof FragementRewardVideoRank2) {
                fragmentRefs.put(position, (FragementRewardVideoRank2) fragment);
                if (tabListener != null) {
                    ((FragementRewardVideoRank2) fragment).setScrollListener(tabListener);
                }
            } else if (fragment instanceof FragementRewardVideoMine) {
                fragmentRefs.put(position, (FragementRewardVideoMine) fragment);
                if (tabListener != null) {
                    ((FragementRewardVideoMine) fragment).setScrollListener(tabListener);
                    ((FragementRewardVideoMine) fragment).setRewardInfo(rewardInfo);
                }
            }
            return fragment;
        }


        /**
         * An empty body skips the base adapter's removal of the fragment, so pages scrolled out of
         * range keep their fragments and views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Field initializers run before onCreate, so this listener exists by the time resetProgress
     * registers it.
     */
    private View.OnClickListener shareClickListener = new RewardDetailShareClickListener(this);

    //activity 当前状态
    boolean isEnded = false;

    /**
     * Set by the in-progress statuses and cleared only in RefreshDetailTask's 1004 branch; it is
     * public for outside readers.
     */
    public boolean isStatusActive = false;

    //话题点击的listener
    private View.OnClickListener itemClickListener = new TopicTagClickListener2(this);

    /**
     * Created with this activity as the field initializer; LoadDetailTask sends it message 2 to
     * start the countdown.
     */
    private Handler handler = new RewardDetailHandler(this);
    /**
     * Countdown step posted to the handler; onDestroy and LoadDetailTask.onPostExecute remove it.
     */
    public Runnable refreshRunnable = new RewardDetailCountdownTask(this);

}

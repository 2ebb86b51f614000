/*
 * Shows one topic as a waterfall list of videos, with a header, a bottom action menu and two tabs:
 * hottest (listType 2) and latest (listType 0). TopicActivity builds a TopicFragment from the
 * launch intent's stpId, stpName and fromPage extras. The fragment fetches pages through TopicApi
 * in loadPage and keeps each tab's videos in its own cache list. On refresh, handleResult binds
 * the topic detail to the TopicHeader, syncs the follow button and reveals the menu. Clicks go
 * through one onClick switch, and static accessors let the outside dialog and tab listener classes
 * reach the fragment's private state.
 */
package com.yixia.girl.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.home.FragmentVideoSmallBase;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.record.xkx.VideoRecorderActivityX;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.girl.ui.view.waterfall.WaterFallRefreshListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.ApkInstallController;
import unnamed.VideoItemViewHolder;
import unnamed.AlertDialogBuilder;
import unnamed.TopicHostPopup;
import unnamed.CustomToast;
import unnamed.ScreenUtils;
import unnamed.ContextHolder;
import unnamed.LanguageUtil;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.SessionHelper;
import unnamed.StatCollector;
import unnamed.TopicApi;
import unnamed.CardItem;
import unnamed.BaseAsyncTask;
import unnamed.PoChannel;
import unnamed.TopicDetail;
import unnamed.MusicItem;
import unnamed.PrefsHelper;
import unnamed.TopicDeleteConfirmListener;
import unnamed.TopicDialogCancelListener;
import unnamed.TopicCancelDialogListener;
import unnamed.TopicTabClickListener;
import unnamed.TopicRefreshConfirmListener;
import unnamed.TopicCloseDialogListener;
import unnamed.TopicRecordDialogListener;
import unnamed.TopicHeader;
import unnamed.ForbiddenException;
import unnamed.AdverStatsHelper;

/**
 * Hosts a single TopicFragment built from its launch intent.
 */
public class TopicActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        // Without an intent the fragment gets an empty id and name and fromPage -1, the same value
        // used when the extra is missing, which keeps loadPage from counting a visit.
        return getIntent() != null ? newInstance(getIntent().getStringExtra("stpId"),
                getIntent().getStringExtra("stpName"), getIntent().getIntExtra("fromPage", -1)) : newInstance(
                "", "", -1);
    }

    /**
     * The keys written here must match the getString and getInt calls in onViewCreated, which read
     * them back before the first load.
     */
    public static TopicFragment newInstance(String stpId, String stpName, int fromPage) {
        Bundle args = new Bundle();

        TopicFragment fragment = new TopicFragment();
        args.putString("stpId", stpId);
        args.putString("stpName", stpName);
        args.putInt("fromPage", fromPage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Listens to its own list scrolls, scroll direction and clicks, while the header, the tab
     * listener and the dialog listeners call back into it.
     */
    public static final class TopicFragment extends FragmentVideoSmallBase implements View.OnClickListener,
            PLA_AbsListView.OnScrollListener, WaterFallRefreshListView.OnDirectionListener {
        private String topicId;
        private String topicName;
        // 0代表：最新，2代表：最热
        private int listType = 2;
        /**
         * Header view for the topic detail, description, host info and recommended topics; its
         * isHostUser result decides the host-only UI in bindSmallItem and showFirstHostDialog.
         */
        private TopicHeader adapter;
        private StatCollector statistics;
        /**
         * Per-tab caches: each loaded page is appended to the cache of the tab that requested it,
         * and the cache is cleared when that tab refreshes, so switching tabs can restore items
         * without a new request.
         */
        private List<PoChannel> recordedVideos = new ArrayList<PoChannel>();
        private List<PoChannel> hotVideos = new ArrayList<PoChannel>();
        private View loadingView2;
        /** 推荐弹框 */
        private AlertDialogBuilder recommendDialog;
        private ImageView titleLeft;
        private ImageView titleLeftIcon;
        private ImageView titleRight;
        private ImageView titleRightIcon;
        /*** 是否自动播放 */
        private boolean autoPlay;
        // Statistics
        private int fromPage = -1;
        // Topic detail
        private TopicDetail topicInfo;
        /**
         * Written by bindSmallItem on every host-side bind, so it ends as the last bound item's
         * index if that item is the recommended one, else -1; outside listeners can also set it
         * through setSelectedIndex, and RecommendVideoTask reads it.
         */
        private int selectedIndex2 = -1;
        /**
         * Kept only for the outside listeners through getPendingIndex and setPendingIndex; nothing
         * else in this class reads it.
         */
        private int pendingIndex = 0;
        // First host dialog
        private TopicHostPopup hostDialog;
        private View titleLine;
        private TextView followButton;
        private TextView recordButton;
        private TextView shareButton;
        // Topic menu
        private View menuView;
        private RelativeLayout followLayout;
        private RelativeLayout recordLayout;
        // Follow/Unfollow dialog
        private AlertDialogBuilder followDialog;
        // Record topic dialog
        private AlertDialogBuilder recordDialog;
        private int languageType;
        private int screenWidth;
        /**
         * Used only in the join type 2 branch of handleRecordAction to hand the intent off.
         */
        private ApkInstallController installController;

        /**
         * One listener shared by every host-side recommend label; each label's tag carries its
         * item index so the listener can tell them apart.
         */
        private View.OnClickListener recommendClickListener = new TopicTabClickListener(this);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.topic, null);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            installController = new ApkInstallController(getActivity());
            statistics = new StatCollector();
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            screenWidth = ScreenUtils.getScreenWidth(getActivity());

            // 进入话题频道
            AdverStatsHelper.sendGoTopicPage(getActivity());
            // Scroll callbacks let the header restyle the title bar; direction callbacks show the
            // menu on scroll up and hide it on scroll down.
            listView.setOnScrollListener(this);
            ((WaterFallListView) listView).setOnDirectionListener(this);

            // The header is attached to the list, and its clicks are routed to this fragment's
            // onClick.
            adapter = new TopicHeader(hostActivity, (WaterFallListView) listView);
            adapter.setClickListener(this);

            // Read before reload below, because loadPage sends topicId and topicName with every
            // request.
            topicId = getArguments().getString("stpId");
            topicName = getArguments().getString("stpName");
            fromPage = getArguments().getInt("fromPage", -1);

            noDataView.setOnClickListener(this);
            titleLayout.setOnClickListener(this);

            titleLine = view.findViewById(R.id.title_line);
            titleLeft = (ImageView) view.findViewById(R.id.titleLeft);
            titleLeftIcon = (ImageView) view.findViewById(R.id.titleLeft_icon);
            titleRightIcon = (ImageView) view.findViewById(R.id.titleRight_icon);
            titleRight = (ImageView) view.findViewById(R.id.titleRight);
            titleRight.setVisibility(View.VISIBLE);

            titleLeft.setOnClickListener(this);
            titleRight.setVisibility(View.VISIBLE);
            titleLeft.setVisibility(View.VISIBLE);

            titleLeft.setImageResource(R.drawable.title_left_selector);
            titleLeftIcon.setImageResource(R.drawable.topic_title_left_selector);
            titleRight.setImageResource(R.drawable.reward_forward_selector);
            titleRightIcon.setImageResource(R.drawable.topic_title_right_selector);

            titleRight.setOnClickListener(this);
            titleRightIcon.setOnClickListener(this);
            titleLeftIcon.setOnClickListener(this);

            // Falls back to an empty title when the name is null or empty.
            titleTextView.setText(StringUtils.isNotEmpty(topicName) ? topicName : "");

            initTitleViews(view);
            // The menu starts hidden and is shown by handleResult once a refresh brings a topic
            // detail, so the follow and record buttons only appear after topicInfo exists.
            hideMenu();

            // Snapshot of the Wi-Fi autoplay setting; update refreshes it when that setting
            // changes.
            autoPlay = SessionHelper.isWifiAutoPlay();
            // The first page is requested only with a network; otherwise only a toast is shown and
            // nothing loads until a retry.
            if (getActivity() != null && NetworkUtils.isAnyNetworkConnected(getActivity())) {
                reload();
            } else {
                CustomToast.showNetworkError();
            }

            languageType = LanguageUtil.getLanguageType(getActivity());
        }

        /**
         * Binds the bottom menu controls; the follow and record layouts reach the same onClick
         * cases as their buttons.
         */
        private void initTitleViews(View view) {
            menuView = view.findViewById(R.id.topic_menu);
            followButton = (TextView) view.findViewById(R.id.follow_topic);
            followLayout = (RelativeLayout) view.findViewById(R.id.follow_topic_layout);
            recordButton = (TextView) view.findViewById(R.id.go_record);
            recordLayout = (RelativeLayout) view.findViewById(R.id.go_record_layout);
            shareButton = (TextView) view.findViewById(R.id.share_topic);

            followButton.setOnClickListener(this);
            followLayout.setOnClickListener(this);
            recordLayout.setOnClickListener(this);
            followButton.setOnClickListener(this);
        }

        /**
         * Ignores null, so a missing detail keeps the previous one.
         */
        private void setTopicInfo(TopicDetail info) {
            if (info != null) {
                topicInfo = info;
            }
        }

        @Override
        public void onItemSelected(PoChannel item) {
            // 点击视频封面
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("channel", item);
            // 10000 tells the detail screen the video was opened from here;
            // TopicCollectionActivity returns the same number from getListCode.
            intent.putExtra("fromPage", 10000);
            startActivity(intent);
        }

        /**
         * Requests the tab named by listType, so callers must set listType before reload. The page
         * number comes from the fragment's pageIndex field, not the parameter. On refresh the
         * response's detail replaces topicInfo and that tab's cache is cleared; non-empty pages
         * are appended to the cache and the page's own list is returned. A listType other than 0
         * or 2 returns null.
         */
        @Override
        public List<PoChannel> loadPage(int pageIndex, int refreshType) throws Exception {
            List<PoChannel> list = null;
            ForbiddenException forbiddenExc = null;
            try {
                CardItem cardItem = TopicApi.getTopicDetail(getActivity(), topicId, topicName,
                        Integer.toString(listType), null, this.pageIndex);
                switch (listType) {
                    case 0:
                        if (refresh && cardItem != null) {
                            // The detail is taken only on refresh, so later pages never replace
                            // the header data.
                            topicInfo = cardItem.detail2;
                            recordedVideos.clear();
                        }
                        if (cardItem != null && cardItem.videos.size() > 0) {
                            recordedVideos.addAll(cardItem.videos);
                        }
                        list = cardItem.videos;
                        break;
                    case 2:
                        if (refresh) {
                            topicInfo = cardItem.detail2;
                            hotVideos.clear();
                        }
                        if (cardItem != null && cardItem.videos.size() > 0) {
                            hotVideos.addAll(cardItem.videos);
                        }
                        list = cardItem.videos;

                        // 统计进入话题的数据
                        if (getUserVisibleHint() && fromPage > 0) {
                            // A visit is counted on each hottest-tab load, but only while the
                            // fragment is visible and only for a positive origin page; fromPage -1
                            // from a bare launch counts nothing.
                            if (statistics != null) {
                                statistics.recordVisitClick(fromPage);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Any other failure is rethrown as a plain Exception carrying only its message.
                throw new Exception(e.getMessage());
            } catch (ForbiddenException exc) {
                forbiddenExc = exc;
                errorMessage = "" + forbiddenExc.getMessage();
            }
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }

        /**
         * Passes the notification to the base observer first, and only then reacts to the
         * autoplay-setting change.
         */
        @Override
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            // 修改wifi下自动播放状态
            if (data != null && data.equals("notify_wifi_auto_play")) {
                autoPlay = SessionHelper.isWifiAutoPlay();
            }
        }

        @Override
        public void handleResult(List<PoChannel> list, String errorMessage) {
            // 判断Fragment是否已经添加到Activity
            if (isAdded() && getActivity() != null) {
                // The header, follow button and menu are rebuilt only on a refresh that brought a
                // detail; later pages just add items.
                if (refresh && topicInfo != null) {
                    listView.setOnScrollListener(this);
                    setTopicInfo(topicInfo);
                    adapter.bindTopic(topicInfo);

                    // 刷新按钮状态
                    topicInfo.followState = topicInfo.followState == 0 ? 1 : 0;
                    // Comes after bindTopic because it asks the header whether the viewer is the
                    // host.
                    showFirstHostDialog();
                    // toggleFollow flips the state it reads, so the flip above cancels out. A
                    // server value of 1 becomes 0, then toggleFollow sets it back to 1 and shows
                    // the followed style, leaving the stored state equal to the server's.
                    toggleFollow();
                    showMenu();
                }
                super.handleResult(list, errorMessage);
                // Checked after the base handler has processed the list; a 403 shows a toast and
                // closes the page.
                if (StringUtils.isNotEmpty(errorMessage) && errorMessage.equals("403")) {
                    // 不存在或已被删除
                    ToastHelper.showShortToast(R.string.topic_not_exist);
                    closeHost();
                }
            }
        }

        /**
         * Removes the footer spinner, then chooses between the list and the empty view. The empty
         * view appears only on page 1 with no items and no detail. With a detail the list is shown
         * even when it has no videos, so the header stays visible; with no detail on a later page,
         * visibility is left unchanged.
         */
        @Override
        public void onItemsLoaded(List<PoChannel> list) {
            super.onItemsLoaded(list);
            hideLoadingFooter();
            if (list == null && topicInfo == null && pageIndex == 1) {
                // 如果加载值为空，也没有话题信息，且当前是第一页，则显示EmptyView
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                if (topicInfo != null) {
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Builds the footer spinner once and reuses it; width and height both use the footer size,
         * so it is square.
         */
        private void showLoadingFooter() {
            if (loadingView2 == null) {
                loadingView2 = LayoutInflater.from(getActivity()).inflate(R.layout.include_loading, null);
                loadingView2.setVisibility(View.VISIBLE);
                PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = ScreenUtils.getFooterSize((Context) getActivity());
                lp.width = ScreenUtils.getFooterSize((Context) getActivity());
                loadingView2.setLayoutParams(lp);
            }
            ((WaterFallListView) listView).addLoadingView(loadingView2);
        }

        /**
         * Does nothing until showLoadingFooter has built the view.
         */
        private void hideLoadingFooter() {
            if (loadingView2 != null) {
                ((WaterFallListView) listView).removeLoadingView(loadingView2);
            }
        }

        /**
         * Requires a login, then picks the join flow by topicInfo.joinType, or -1 (nothing)
         * without a detail. Type 0 opens the function dialog, 1 opens the recorder with the topic
         * title and optional theme music, 2 hands off through a custom URI, and 3 follows the join
         * URL. Outside listeners reach it through the static handleRecordAction.
         */
        private void handleRecordAction() {
            if (SessionHelper.requireLoginDefault(getActivity())) {
                Intent intent = new Intent();
                switch (topicInfo != null ? topicInfo.joinType : -1) {
                    case 0:
                        // 点击录制按钮
                        if (topicInfo != null && topicInfo.topic != null && StringUtils.isNotEmpty(topicInfo.topic.title))
                            intent.putExtra("topic", topicInfo.topic.title);
                        // The only extra carried to the dialog is the topic title, when there is
                        // one.
                        VideoFunctionDialogFragment.newInstanceWithIntent(intent).show(getFragmentManager(), null);
                        break;
                    case 1://拍视频
                        intent.setClass(getActivity(), VideoRecorderActivityX.class);
                        if (topicInfo != null && topicInfo.topic != null)
                            if (StringUtils.isNotEmpty(topicInfo.topic.title))
                          	intent.putExtra("topic", topicInfo.topic.title);
                        if (topicInfo.joinInfo != null) {
                            // Theme music fields are copied only when non-empty, so missing ones
                            // keep MusicItem's defaults; every such item gets source 16.
                            MusicItem item = new MusicItem();
                            if (StringUtils.isNotEmpty(topicInfo.joinInfo.musicId)) {
                                item.id = topicInfo.joinInfo.musicId;
                            }
                            if (StringUtils.isNotEmpty(topicInfo.joinInfo.musicName)) {
                                item.name = topicInfo.joinInfo.musicName;
                                item.title = topicInfo.joinInfo.musicName;
                            }
                            if (StringUtils.isNotEmpty(topicInfo.joinInfo.musicUrl)) {
                                item.url = topicInfo.joinInfo.musicUrl;
                            }
                            item.source = 16;
                          intent.putExtra("extra_media_object_po_theme", item);
                        }
                        startActivity(intent);
                        break;
                    case 2:
                    	 if (topicInfo != null && topicInfo.topic != null && StringUtils.isNotEmpty(topicInfo.topic.title)) {
                             // The title is saved in the record preferences before leaving, or an
                             // empty string without one, so a title from an earlier topic does not
                             // linger.
                             SessionHelper.putStringPref(getActivity(), "record", "preJumpXKXtopic", topicInfo.topic.title);
                         } else {
                        	 SessionHelper.putStringPref(getActivity(), "record", "preJumpXKXtopic", "");
                         }

                         intent = new Intent(Intent.ACTION_VIEW);
                         if (topicInfo.joinInfo != null) {
                             String eventId = topicInfo.joinInfo.eventId;
                             // With an event id the URI asks for showType 2 and passes the id;
                             // without one it uses showType 0. If joinInfo is null the intent has
                             // no data at all.
                             if (StringUtils.isNotEmpty(eventId)) {
                                 intent.setData(Uri.parse("xkx://public/start?type=" + 7 + "&showType=2" + "&from=miaopai" + "&eventID=" + eventId));
                             } else {
                                 intent.setData(Uri.parse("xkx://public/start?type=" + 7 + "&showType=0" + "&from=miaopai"));
                             }
                         }
                         installController.launchIfSupported(intent);
                         break;
                    case 3:
                        if (topicInfo.joinInfo != null) {
                            if (StringUtils.isNotEmpty(topicInfo.joinInfo.url)) {
                                // The URL goes to the app's scheme handler; an empty or missing
                                // URL does nothing.
                                Uri uri = Uri.parse(topicInfo.joinInfo.url);
                                SessionHelper.handleUrlScheme(getActivity(), uri);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // 显示作品
        private void showRecordedVideos() {
            // listType is switched first so any reload asks for the latest tab. A filled cache is
            // shown at once. An empty cache clears the list, removes then re-adds the loading
            // footer, resets load-more and fetches, or only toasts when offline.
            listType = 0;
            if (recordedVideos.size() > 0) {
                items.clear();
                items.addAll(recordedVideos);
                notifyDataChanged();
            } else {
                items.clear();
                notifyDataChanged();
                hideLoadingFooter();
                showLoadingFooter();
                ((WaterFallListView) listView).resetLoadMore();
                if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    reload();
                } else {
                    CustomToast.showNetworkError();
                }

            }
        }

        // 显示最热
        private void showHotVideos() {
            // Like the latest tab, but without the footer spinner and without clearing the current
            // items before the reload.
            listType = 2;
            if (hotVideos.size() > 0) {
                items.clear();
                items.addAll(hotVideos);
                notifyDataChanged();
            } else {
                ((WaterFallListView) listView).resetLoadMore();
                if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    reload();
                } else {
                    CustomToast.showNetworkError();
                }
            }
        }

        @Override
        public void onClick(final View view) {
            // Reports the click to the event tracer before dispatching on the view id.
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                case R.id.radio_button0:
                    showHotVideos();
                    return;
                case R.id.radio_button1:
                    showRecordedVideos();
                    return;
                case R.id.nodata:
                    // Retry from the empty view shows the loader and hides the empty view before
                    // reloading.
                    if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                        loadingView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        reload();
                    } else {
                        CustomToast.showNetworkError();
                    }
                    return;
                case R.id.follow_topic_layout:
                case R.id.follow_topic:
                    if (SessionHelper.requireLoginDefault(getActivity())) {
                        // Falls back to the detail's topic id when none was passed and stores it,
                        // because PostTopicTask reads topicId when it runs.
                        topicId = StringUtils.isNotEmpty(topicId) ? topicId : topicInfo != null
                                && topicInfo.topic != null ? topicInfo.topic.topicId : "";
                        if (StringUtils.isNotEmpty(topicId) && topicInfo != null) {
                            if (topicInfo.followState == 0) {
                                // Following is optimistic: the request runs in the background
                                // while the button flips and the user's follow count rises at
                                // once. Unfollowing goes through a confirm dialog instead.
                                new PostTopicTask().execute("post");
                                toggleFollow();
                                VideoApplication.getUserInfo().followTopicCount += 1L;
                            } else {
                                // 如果已经关注，再次点击取消关注
                                showUnfollowDialog();
                            }
                        }
                    }
                    break;
                case R.id.go_record_layout:
                case R.id.go_record:
                    // 参加话题
                    AdverStatsHelper.sendTopicJoinRecordClick(getActivity());

                    // The first tap on this install shows a one-time dialog instead of joining;
                    // later taps go straight to handleRecordAction.
                    if (SessionHelper.requireLoginDefault(getActivity())) {
                        if (!shouldShowRecordDialog()) {
                            handleRecordAction();
                        }
                    }
                    break;
                case R.id.share_topic:
                    if (SessionHelper.requireLoginDefault(getActivity())) {
                        if (new ContextHolder(getActivity()) != null) {
                            if (topicInfo != null && topicInfo.topic != null) {
                                if (StringUtils.isNotEmpty(topicInfo.topic.topicId)) {
                                }
                            }
                        }
                    }
                    break;
                // 标题
                case R.id.titleLeft:
                case R.id.titleLeft_icon:
                    // Both back controls close the host activity.
                    closeHost();
                    break;
                case R.id.titleRight:
                case R.id.titleRight_icon:
                    if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                        ContextHolder holder = new ContextHolder(getActivity());
                        if (holder != null && topicInfo != null && topicInfo.topic != null) {
                            if (StringUtils.isNotEmpty(topicInfo.topic.topicId)) {
                            }
                        }
                    } else {
                        CustomToast.showNetworkError();
                    }
            }
        }

        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent dta) {
            // Request 102 with result 101 returns an edited description under content, shown in
            // the header and stored in the detail. Request 401 with result 301 returns recommended
            // topics under list.
            if (requestCode == 102 && resultCode == 101
                    && dta != null) {
                if (adapter != null) {
                    adapter.bindDescription(dta.getStringExtra("content"));
                    if (topicInfo != null && topicInfo.topic != null) {
                        topicInfo.topic.description = dta.getStringExtra("content");
                    }
                }
            } else if (requestCode == 401
                    && resultCode == 301 && dta != null) {
                Bundle bundle = dta.getExtras();
                ArrayList topics = (ArrayList) bundle
                        .getSerializable("list");
                // Expects topicInfo to be loaded; its topic list is replaced in place, then the
                // header is rebound.
                topicInfo.topics.clear();
                topicInfo.topics.addAll(topics);
                adapter.bindRecommendTopics(topicInfo);
            }
        }

        /**
         * Flips followState and restyles the button for the new value. 0 becomes 1, with the
         * followed text, selected state and grey background; anything else becomes 0, with the
         * follow text and default background. topicInfo must be set. Outside listeners call it
         * through refreshFollowState.
         */
        private void toggleFollow() {
            if (topicInfo.followState == 0) {
                topicInfo.followState = 1;
                followButton.setText(R.string.relation_have_followed);
                followButton.setSelected(true);
                followButton.setBackgroundColor(getResources().getColor(R.color.color_d2d2d2_trans_95));
            } else {
                followButton.setSelected(false);
                topicInfo.followState = 0;
                followButton.setBackgroundResource(R.drawable.topic_toolbar_button_bg_color);
                followButton.setText(R.string.follow_topic);
            }
        }

        private void showUnfollowDialog() {
            // Built once and reused; onDestroyView dismisses and drops it, so a new view builds a
            // fresh one.
            if (followDialog == null) {
                followDialog = new AlertDialogBuilder.Builder(getActivity()).setMessage(R.string.confirm_cancel_follow_topic)
                        .setNegativeButton(R.string.dialog_cancel, new TopicCancelDialogListener(this))
                        .setPositiveButton(R.string.dialog_confirm, new TopicDeleteConfirmListener(this)).create();
            }
            followDialog.show();
        }

        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

        }

        private void showMenu() {
            // The visibility check keeps the slide-in animation from replaying on every upward
            // scroll event.
            if (menuView.getVisibility() != View.VISIBLE) {
                menuView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_bottom_in));
                menuView.setVisibility(View.VISIBLE);
            }
        }

        private void hideMenu() {
            if (menuView.getVisibility() != View.GONE) {
                menuView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_bottom_out));
                menuView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDestroyView() {
            // Dismisses the follow, recommend and host dialogs and the header loader with the
            // view. The follow and recommend dialogs are also dropped so they are rebuilt later,
            // while the host popup object is kept.
            super.onDestroyView();

            if (followDialog != null) {
                followDialog.dismiss();
                followDialog = null;
            }

            if (recommendDialog != null) {
                recommendDialog.dismiss();
                recommendDialog = null;
            }

            if (adapter != null) {
                adapter.dismissLoading();
            }

            if (hostDialog != null) {
                hostDialog.dismiss();
            }
        }

        /**
         * True only when both ids are non-empty and equal; a missing detail or channel gives
         * false.
         */
        private boolean isCurrentTopic(String channelId) {
            if (topicInfo != null && topicInfo.channel != null && StringUtils.isNotEmpty(topicInfo.channel.channelId)
                    && StringUtils.isNotEmpty(channelId)) {
                return channelId.equals(topicInfo.channel.channelId);
            }
            return false;
        }

        /**
         * A host viewer gets a recommend label on every item, selected only on the one matching
         * the detail's channel and tagged with its index. Other viewers see just an icon on the
         * matching item.
         */
        @Override
        public void bindSmallItem(int index, int positionOffset, VideoItemViewHolder viewHolder) {
            super.bindSmallItem(index, positionOffset, viewHolder);
            if (adapter.isHostUser()) {
                if (isCurrentTopic(getItem(index).channelId)) {
                    selectedIndex2 = index;
                    viewHolder.hotRecommendText.setSelected(true);
                } else {
                    selectedIndex2 = -1;
                    viewHolder.hotRecommendText.setSelected(false);
                }
                viewHolder.hotRecommendText.setTag(index);
                viewHolder.hotRecommendText.setVisibility(View.VISIBLE);
                viewHolder.hotRecommendText.setOnClickListener(recommendClickListener);
            } else {
                boolean isSelected = isCurrentTopic(getItem(index).channelId);
                viewHolder.recommendIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                viewHolder.hotRecommendText.setVisibility(View.GONE);
            }
        }

        /**
         * These static accessors give the listener classes, which are handed this fragment, access
         * to its private fields and methods.
         */
        public static TopicHeader getAdapter(TopicFragment fragment) {
            return fragment.adapter;
        }

        public static int getSelectedIndex(TopicFragment fragment) {
            return fragment.selectedIndex2;
        }

        public static void setSelectedIndex(TopicFragment fragment, int index) {
            fragment.selectedIndex2 = index;
        }

        public static int getPendingIndex(TopicFragment fragment) {
            return fragment.pendingIndex;
        }

        public static void setPendingIndex(TopicFragment fragment, int index) {
            fragment.pendingIndex = index;
        }

        public static void showRecommendDialog(TopicFragment fragment) {
            fragment.showRecommendDialog();
        }

        public static void handleRecordAction(TopicFragment fragment) {
            fragment.handleRecordAction();
        }

        public static void refreshFollowState(TopicFragment fragment) {
            fragment.toggleFollow();
        }

        /**
         * Built once and reused; cancel and confirm go to the close and refresh listeners, which
         * receive this fragment.
         */
        private void showRecommendDialog() {
            if (recommendDialog == null) {
                recommendDialog = new AlertDialogBuilder.Builder(getActivity())
                        .setTitle(R.string.hint)
                        .setMessage(R.string.confirm_recommend_video)
                        .setNegativeButton(R.string.dialog_cancel, new TopicCloseDialogListener(this))
                        .setPositiveButton(R.string.dialog_confirm, new TopicRefreshConfirmListener(this)).create();
            }
            recommendDialog.show();
        }

        @Override
        public void onScroll(PLA_AbsListView view, int visibleItemIndex, int visibleItemCount, int totalItemCount) {
            // On every scroll event the header restyles the title bar, its line and its icons for
            // the current position.
            adapter.updateScrollTitle(titleLayout, titleTextView, titleLine, titleLeft, titleRight,
                    titleLeftIcon, titleRightIcon);
        }

        /**
         * Scrolling up reveals the bottom menu; scrolling down hides it.
         */
        @Override
        public void onScrollUp() {
            showMenu();
        }

        @Override
        public void onScrollDown() {
            hideMenu();
        }

        private void showFirstHostDialog() {
            // Shown at most once per install and only to the host: the preference is set before
            // showing, and the popup is anchored at the title line.
            if (!PrefsHelper.getDefaultBoolean("topic_show_first_host_dialog", false)
                    && adapter.isHostUser()) {
                PrefsHelper.setDefaultBoolean("topic_show_first_host_dialog", true);
                if (hostDialog == null) {
                    hostDialog = new TopicHostPopup(getActivity());
                }
                hostDialog.showAt(titleLine);
            }
        }

        private boolean shouldShowRecordDialog() {
            // Returns true only when the one-time dialog was just shown, which tells onClick not
            // to join yet. The preference is set before showing, so the dialog does not return
            // while it stays set; its listeners decide what happens next.
            boolean first_dialog = PrefsHelper.getDefaultBoolean("topic_first_reocord_dialog", false);
            if (recordDialog == null && !first_dialog) {
                PrefsHelper.setDefaultBoolean("topic_first_reocord_dialog", true);
                recordDialog = new AlertDialogBuilder.Builder(getActivity())
                        .setMessage(R.string.first_join_topic_record)
                        .setNegativeButton(R.string.dialog_cancel, new TopicDialogCancelListener(this))
                        .setPositiveButton(R.string.record_preview_unlock_task1_yes, new TopicRecordDialogListener(this)).create();
                recordDialog.show();
                return true;
            }
            return false;
        }

        /**
         * Sends the action passed as the first argument for the current topicId; the result is not
         * used.
         */
        public class PostTopicTask extends BaseAsyncTask<String, Void, Void> {
            @Override
            protected Void doInBackground(String... params) {
                TopicApi.followTopic(params[0], topicId);
                return null;
            }
        }

        /**
         * Sets the chosen video as the topic's recommended one. Afterwards it hides the header
         * loader and rebinds host info from the item at selectedIndex2, so that index must point
         * at the chosen item. It then refreshes the list and moves to position 0 with offset 200.
         */
        public class RecommendVideoTask extends BaseAsyncTask<PoChannel, Void, Integer> {

            @Override
            protected Integer doInBackground(PoChannel... params) {
                int code = TopicApi.modifyTopic(topicId, "", params[0].channelId, "", "");
                return code;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                adapter.dismissLoading();
                PoChannel item = getItem(selectedIndex2);
                adapter.bindHostInfo(item);
                notifyDataChanged();
                listView.setSelectionFromTop(0, 200);
            }
        }
    }
}

/*
 * Shows a pull-to-refresh, two-column waterfall feed of home-page items for one category, with a
 * hot-search header and a single banner header above the list. On view creation it reads the
 * category from the arguments, adds both headers and calls reload. On the first load, loadPage
 * serves the cached home page from preferences and otherwise asks the server, paging by the last
 * loaded channel. handleResult and onItemsLoaded then toggle the list against the no-data view and
 * refresh the banner. getView binds each row by item type, clicks are routed by type to other
 * activities, and like events from EventBus patch matching channels in place while the fragment is
 * between onStart and onStop.
 */
package com.yixia.girl.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.find.TopicCollectionActivity;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.my.SimpleWebView;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.RewardforSystemAvtivity;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.star.R;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FeedApi;
import unnamed.FeedImageListener;
import unnamed.FeedItem;
import unnamed.FeedSearchClickListener;
import unnamed.FeedTask;
import unnamed.FeedViewBinder;
import unnamed.ImageUrlUtils;
import unnamed.Logger;
import unnamed.MiaopaiApi;
import unnamed.NetworkUtils;
import unnamed.PoChannel;
import unnamed.PraiseEvent;
import unnamed.PrefsHelper;
import unnamed.ScreenUtils;
import unnamed.SessionHelper;
import unnamed.StatCollector;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TopicPage;
import unnamed.User;
import unnamed.VideoItemViewHolder;
import unnamed.AdverStatsHelper;

/**
 * 瀑布流式视频列表
 */
public class FragmentFeed extends FragmentWaterFallPagePull<FeedItem> implements
        View.OnClickListener {

    /**
     * Log prefix put in front of every debug message this fragment writes.
     */
    private static String TAG = "[FragmentFeed]";
    /**
     * Created in onViewCreated, so it is null until the view exists; fetchFeedFromServer checks
     * for that, while the click paths use it directly.
     */
    public StatCollector statsReporter;
    private LayoutInflater inflater;
    public TextView searchTextView;
    public View searchHeaderView;
    /**
     * Inflated once in setupBannerView and reused, so the same instance can be removed and
     * re-added as a list header.
     */
    private View bannerView; //头部banner
    private SimpleDraweeView bannerImage; //头部banner图片
    private boolean loadingFlag = false;
    private boolean isRefreshing = false;
    /**
     * Second page counter sent to the server next to the base class's pageIndex; reload resets it
     * to 1 or advances it, and checkAvailable also resets it to 1.
     */
    private int pageIndex2 = 1;
    public String categoryTitle;
    /**
     * Set from the first banner of the last server page; a later page with no banners leaves the
     * previous value in place, and the banner view and its click both read it.
     */
    public FeedItem featuredItem; //精选广告

    /**
     * Sent with every feed request and every stats call; 0 when the arguments carry no categoryId,
     * and values below 10000 also turn on the description text in bindVideoItem.
     */
    public int categoryId = 0; //推荐中该分类的categoryId
    private String searchKeyword; //热门搜索关键词

    /**
     * Static accessor that exposes the private hot-search keyword to code holding a fragment
     * reference.
     */
    public static String getSearchKeyword(FragmentFeed fragment) {
        return fragment.searchKeyword;
    }

    /**
     * Static accessor that exposes the private banner image view; it is null until setupBannerView
     * has run.
     */
    public static SimpleDraweeView getBannerImage(FragmentFeed fragment) {
        return fragment.bannerImage;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.feed, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG + " onViewCreated");
        // The collector must exist before reload below starts a load, because fetchFeedFromServer
        // reports to it.
        statsReporter = new StatCollector(true);
        inflater = LayoutInflater.from(getActivity());
        // Tapping the empty-state view retries the load through onClick.
        noDataView.setOnClickListener(this);
        if (getArguments() != null) {
            categoryTitle = getArguments().getString("categoryTitle");
            categoryId = getArguments().getInt("categoryId");
        }
        // Inflated with a null parent, so the header row takes its size from the list when it is
        // added.
        searchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.include_search, null);
        if (searchHeaderView != null) {
            // Removing before adding keeps one copy of the header if this runs again on the same
            // list.
            listView.removeHeader(searchHeaderView);
            listView.addHeader(searchHeaderView);
        }
        searchTextView = (TextView) searchHeaderView.findViewById(R.id.search_textview);
        // The click listener goes on the parent LinearLayout, so the whole search row is tappable,
        // not just the text.
        if (searchTextView != null && searchTextView.getParent() != null) {
            ((LinearLayout) searchTextView.getParent()).setOnClickListener(new FeedSearchClickListener(FragmentFeed.this));
        }

        // The banner header is added after the search header, so it sits below the search row.
        setupBannerView();
        reload();
    }


    //===============================
    // 列表通用函数
    //===============================

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG + " onResume");
    }

    /**
     * Finds the paging cursor. On refresh it uses the first item's channel. Otherwise it uses the
     * last item if that item has type "channel", and else scans backwards for the nearest
     * "channel" item. For example, with items [channel A, topic, channel B, ad] and refresh off,
     * the scan skips the ad and returns B's channel. It returns null for an empty list or when no
     * channel item exists.
     */
    private PoChannel getCurrentChannel() {
        if (items != null && items.size() > 0) {
            if (refresh) {
                FeedItem firstItem = items.get(0);
                return firstItem.channel;
            } else {
                int lastIndex = items.size() - 1;
                if (lastIndex < items.size()) {
                    // 获取列表最后一个元素，如果不为channel类，则获取前一个为channel的分页标记
                    FeedItem lastItem = items.get(lastIndex);
                    if (lastItem != null && lastItem.type.equals("channel")) {
                        return (null != lastItem.channel) ? lastItem.channel
                                : null;
                    }

                    // 从列表末尾向前查找channel信息
                    for (int i = items.size(); i > 0; i--) {
                        FeedItem feedItem = items.get(i - 1);
                        if (feedItem != null && "channel".equals(feedItem.type)) {
                            return (null != feedItem.channel) ? feedItem.channel
                                    : null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取热门频道
     */
    private List<FeedItem> fetchFeedFromServer() throws Exception {
        // Zero and an empty id are what the server gets on refresh or when no channel cursor
        // exists, which asks for the newest page.
        long updateTime = 0L;
        String deviceId = "";
        PoChannel poChannel = getCurrentChannel();
        // Only a load-more request sends the cursor: the channel's lastTime and its channelId,
        // held in the local named deviceId.
        if ((null != poChannel) && !refresh) {
            updateTime = poChannel.lastTime;
            deviceId = poChannel.channelId;
        }

        TopicPage page = FeedApi.getHotChannels(deviceId, updateTime,
                pageIndex2, pageIndex, categoryId);

        // Stats are sent only while the fragment is visible to the user, so preloaded tabs do not
        // report views.
        if (getUserVisibleHint() && statsReporter != null) {
            int categoryCount = (page != null ? page.items.size() : 0);
            statsReporter.recordTimedEvent(categoryId, categoryCount);
            statsReporter.recordClick(categoryId);
            statsReporter.recordVisitTimed(categoryId, page.topicCount);
        }

        // Only the first banner of the page is kept, as the single featured item shown in the
        // banner header.
        if (null != page && page.banners.size() > 0) {
            featuredItem = page.banners.get(0);
        }
        // An empty page comes back as null rather than an empty list, which handleResult treats
        // the same as no data.
        return page != null && page.items.size() > 0 ? page.items : null;
    }

    /**
     * Fetches the hot-search word on every page load, then on the first load returns the cached
     * home page if it has items, and falls back to the server otherwise. skip and limit are not
     * used, because paging comes from the channel cursor and the two page counters.
     */
    @Override
    public List<FeedItem> loadPage(int skip, int limit) throws Exception {
        // 热搜词
        searchKeyword = MiaopaiApi.getHotWord();

        // 首次加载时优先使用本地缓存
        List<FeedItem> feedItems = null;
        if (firstLoad) {
            // A cached list is returned without a network call; onItemsLoaded then runs
            // checkAvailable, which starts a network refresh when online.
            feedItems = loadCachedFeed();
            if (feedItems != null && feedItems.size() > 0) {
                return feedItems;
            }
        }

        feedItems = fetchFeedFromServer();

        return feedItems;
    }

    /**
     * 加载本地缓存
     */
    private List<FeedItem> loadCachedFeed() {
        List<FeedItem> feedItems = null;
        try {
            String json = PrefsHelper.getString2("cache_homepage", "");
            if (StringUtils.isNotEmpty(json)) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                TopicPage page = new TopicPage(categoryId);
                page.setTrackEnabled(false);
                page.parse(jsonObject);
                feedItems = page.items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedItems;
    }

    @Override
    public void handleResult(List<FeedItem> items, String error) {
        super.handleResult(items, error);
        if (null == getActivity() || !isAdded()) {
            return;
        }

        // A null or empty result hides the list and shows the tappable no-data view, and a
        // non-empty result does the reverse.
        if (null != items && items.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        if (isRefreshing) {
            isRefreshing = false;
        }

        // Cleared after every result, so the list can ask for more pages again even if an earlier
        // load had hit the end.
        endReached = false;
        // Called here because fetchFeedFromServer may have replaced featuredItem during the load
        // that just finished.
        updateBannerImage();

        if (searchTextView != null) {
            // The hint is set again after each load with the keyword fetched in loadPage, or an
            // empty string when there is none.
            searchTextView.setText(getString(R.string.hot_search_tip, StringUtils.isNotEmpty(searchKeyword) ?  searchKeyword : ""));
        }
    }

    //===============================
    // 首页Banner
    //===============================

    private void setupBannerView() {
        // Needs an attached activity to inflate the layout and read the screen width.
        if (null == getActivity() || !isAdded()) {
            return;
        }

        if (bannerView == null) {
            bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.feed_banner, null);
        }
        // Removed first so a repeat call does not add the banner header twice.
        listView.removeHeader(bannerView);
        listView.addHeader(bannerView);
        bannerImage = (SimpleDraweeView) bannerView.findViewById(R.id.feed_banner_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImage
                .getLayoutParams();
        // Sizes the banner at a 750:200 ratio of the screen width; a 1080 px wide screen gives
        // 1080 * 200 / 750 = 288 px high.
        params.height = ScreenUtils.getScreenWidth(VideoApplication.getAppContext()) * 200 / 750;
        params.width = ScreenUtils.getScreenWidth(VideoApplication.getAppContext());
        bannerImage.setOnClickListener(this);
    }


    /**
     * Listener attached to every banner image request; it is built with this fragment.
     */
    ControllerListener bannerListener = new FeedImageListener(this);

    /**
     * Shows the featured item in the banner or hides the banner. Channel and forward items take
     * their image URL from the channel's play URL, which overwrites imageUrl on the item itself.
     * Any other type uses its own imageUrl. A missing featured item or an empty URL hides the
     * banner image.
     */
    private void updateBannerImage() {
        if (null != featuredItem) {
            if (featuredItem.type.equals("channel")
                    || featuredItem.type.equals("forward")) {
                featuredItem.imageUrl = featuredItem.channel.getPlayUrl();
            }
            if (StringUtils.isNotEmpty(featuredItem.imageUrl)) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(featuredItem.imageUrl))
                        .setControllerListener(bannerListener).build();
                bannerImage.setController(controller);
                bannerImage.setVisibility(View.VISIBLE);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void reload() {
        super.reload();
        AdverStatsHelper.sendFeedTabClick(getActivity(), categoryTitle);
        if (refresh) {
            if (firstLoad || isRefreshing) {
                pageIndex2 = 1;
            } else {
                pageIndex2++;
            }
        }
    }

    @Override
    public void loadMoreIfNeeded() {
        // The same tab-click stat is sent on every load-more as on reload.
        super.loadMoreIfNeeded();
        AdverStatsHelper.sendFeedTabClick(getActivity(), categoryTitle);
    }

    @Override
    public void onItemsLoaded(List<FeedItem> new2Items) {
        // checkAvailable runs after the base class has added the items, so a cached first page is
        // followed by a network refresh.
        super.onItemsLoaded(new2Items);
        checkAvailable();
        noDataView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * When the first load is still flagged and any network is up, it marks a user-style refresh,
     * shows the pull indicator, resets pageIndex2 and reloads. isRefreshing makes reload keep
     * pageIndex2 at 1, and handleResult clears it again.
     */
    public void checkAvailable() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (firstLoad
                && NetworkUtils.isAnyNetworkConnected(getActivity())) {
            isRefreshing = true;
            ((WaterFallListView) listView).showRefreshing();
            pageIndex2 = 1;
            reload();
        }
    }

    //===============================
    // 帖子列表点击事件
    //===============================

    public void openVideoDetail(final FeedItem item) {
        // The stat is sent for every call, including ones whose item or channel is null.
        AdverStatsHelper.sendGoDetailFromHomePage(getActivity(), categoryTitle);

        // Opens the detail screen only for items with a channel that is not in liveStatus 1.
        if (null != item && item.channel != null) {
            if (item.channel.liveStatus == 1) {
                // 直播状态下不跳转详情页
                if (NetworkUtils.isAnyNetworkConnected(getActivity()) && SessionHelper.isAvailable(getActivity())) {
                }
            } else {
                // 采纳记录
                submitRecord(item.subtype);

                // 统计
                statsReporter.recordView(categoryId);
                Intent intent = new Intent(getActivity(),
                        VideoDetailActivity1.class);
                // The whole channel object goes to the detail screen, along with the category as
                // fromPage, so the detail screen knows which tab it was opened from.
                intent.putExtra("channel", item.channel);
                intent.putExtra("isShowInput", false);
                intent.putExtra("fromPage", categoryId);
                startActivity(intent);
            }
        }
    }


    //===============================
    // View事件监听
    //===============================

    @Override
    public void onClick(View v) {
        // Reports the click to the performance tracing library before it is handled.
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.nodata: // 点击加载，首页无数据状态
                // Swaps the empty view for the loading view before retrying, so the user sees
                // progress.
                noDataView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                reload();
                break;
            case R.id.feed_banner_img: // 首页Banner广告
                AdverStatsHelper.sendHomeBannerAdTap(getActivity());
                // The banner can be tapped only while visible, and it is hidden when featuredItem
                // is null, but the check still avoids acting on a missing item.
                if (null != featuredItem) {
                    handleItemClick(featuredItem); //精选广告
                }
                break;

            default:
                break;
        }
    }

    //===============================
    // 列表点击类：不同类型数据，跳转
    //===============================

    private void handleItemClick(final FeedItem feedItem) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        Intent intent = new Intent();
        // Checked after the Intent is built, so a null item returns with nothing started.
        if (null == feedItem) {
            return;
        }

        if (!StringUtils.isEmpty(feedItem.type)) {
            if (feedItem.type.equals("local_url")) { //主页内部链接地址
                Intent intent1 = new Intent(getActivity(), FragmentTabsActivity.class);
                // Internal links go back to the tabs activity as a VIEW intent whose data is the
                // item's url, so that activity decides where to go.
                intent1.setData(Uri.parse(feedItem.url));
                intent1.setAction("android.intent.action.VIEW");
                startActivity(intent1);
            } else if (feedItem.type.equals("out_url")) { // 外部链接
                if (StringUtils.isNotEmpty(feedItem.url)
                        && feedItem.url.startsWith("http://")) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(SessionHelper.appendToken(feedItem.url)));
                    startActivity(intent1);
                }
            } else if (feedItem.type.equals("topic") // 话题列表
                    && feedItem.topic != null) {
                // Topic taps record a click and a visit before the topic-collection check, so both
                // branches are counted.
                statsReporter.recordClick(categoryId);
                statsReporter.recordVisitView(categoryId);
                if (feedItem.topic.isCollection) {
                    AdverStatsHelper.sendTopicCollectionClick(getActivity());
                    // A topic collection passes topic.name as stpName, while openTopicActivity
                    // passes topic.title.
                    intent.putExtra("stpId", feedItem.topic.stpId);
                    intent.putExtra("stpName", feedItem.topic.name);
                    intent.putExtra("fromPage", categoryId); // 频道item点击,传入分类ID
                    intent.setClass(getActivity(), TopicCollectionActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    openTopicActivity(feedItem);
                }
            } else if (feedItem.type.equals("user") // 用户
                    && feedItem.user != null) {
                intent.putExtra("suid", feedItem.user.suid);
                intent.setClass(getActivity(), MyPage.class);
                startActivity(intent);
            } else if (feedItem.type.equals("category")
                    && feedItem.categoryId > 0) { // 首页频道分类
                // The category id is passed as a string, not an int, under the key defined by
                // FindCategoryActivity.
                intent.putExtra(FindCategoryActivity.categoryIdKey,
                        feedItem.categoryId + "");
                intent.setClass(getActivity(), FindCategoryActivity.class);
                startActivity(intent);
            } else if (feedItem.type.equals("in_url") // app内置页
                    && StringUtils.isNotEmpty(feedItem.url)) {
                intent.putExtra("url", feedItem.url);
                intent.putExtra("needRefresh", true);
                intent.setClass(getActivity(), InternalBrowserActivity.class);
                startActivity(intent);
            } else if (feedItem.type.equals("channel")
                    || feedItem.type.equals("forward")) { // 频道单个item
                // Channel and forward items share the video-detail path, so forwards open the
                // channel they carry.
                openVideoDetail(feedItem);
            } else if (feedItem.type.equals("sub_topic")) { //话题子列表
                openTopicActivity(feedItem);
            } else if (feedItem.type.equals("sina_ad")
                    && feedItem.sinaAd != null) {
                intent.putExtra("url", feedItem.sinaAd.url);
                // Sina ads open in the app's own web view with its bottom bar shown.
                intent.putExtra("hasBottomBar", true);
                intent.setClass(getActivity(), SimpleWebView.class);
                startActivity(intent);
            } else if (feedItem.type.equals("reward_list")) { //悬赏列表
                intent.setClass(getActivity(), RewardforSystemAvtivity.class);
                startActivity(intent);
            } else if (feedItem.type.equals("reward")  //悬赏详情
                    && StringUtils.isNotEmpty(feedItem.rewardId)) {
                Intent rewardIntent = new Intent(getActivity(), RewardDetailAvtivity.class);
                rewardIntent.putExtra("rewardID", feedItem.rewardId);
                startActivity(rewardIntent);
            }
        }
    }

    /**
     * Records a view and a visit for the current category, then opens the topic screen with the
     * topic id, title and category. Nothing happens if the item has no topic.
     */
    private void openTopicActivity(FeedItem feedItem) {
        if (null != feedItem && feedItem.topic != null) {

            statsReporter.recordView(categoryId);
            statsReporter.recordVisitView(categoryId);

            Intent intent = new Intent();
            intent.putExtra("stpId", feedItem.topic.stpId);
            intent.putExtra("stpName", feedItem.topic.title);
            intent.putExtra("fromPage", categoryId); // 频道item点击,传入分类ID
            intent.setClass(getActivity(), TopicActivity.class);
            startActivity(intent);
        }
    }


    //===============================
    // 首页瀑布流布局渲染
    //===============================

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Standard holder reuse: a new row is inflated and tagged only when no recycled view is
        // passed in, and otherwise the holder is read back from the tag.
        VideoItemViewHolder holder;
        if (view == null && inflater != null) {
            view = inflater.inflate(R.layout.video_item_small, null);
            holder = new VideoItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VideoItemViewHolder) view.getTag();
        }
        // Header views count toward the list's own positions, so the header count is added before
        // asking which column the item falls in.
        int colum = listView.getColumnIndex(listView.getHeaderViewsCount()
                + position);
        final FeedItem feedItem = this.getItem(position);
        bindFeedItem(feedItem, position, colum, holder);
        return view;
    }

    /**
     * 列表间隔布局处理
     */
    public void setItemPadding(int position,
                               VideoItemViewHolder itemViewHolder, int column) {
        // Gives 4 dp on the outer and top edges and 2 dp on the inner edges. Two columns meeting
        // in the middle therefore show 2 + 2 = 4 dp, the same as the outer margin. Positions 0 and
        // 1 are taken as the first row's left and right cells whatever column the list reports.
        // All later rows use the column index instead.
        if (position == 0) { // 第一行左边布局
            itemViewHolder.videoItemSmall.setPadding(
                    DensityUtils.dip2px(getActivity(), 4), DensityUtils.dip2px(getActivity(), 4),
                    DensityUtils.dip2px(getActivity(), 2), DensityUtils.dip2px(getActivity(), 2));
        } else if (position == 1) { // 第一行右边布局
            itemViewHolder.videoItemSmall.setPadding(
                    DensityUtils.dip2px(getActivity(), 2), DensityUtils.dip2px(getActivity(), 4),
                    DensityUtils.dip2px(getActivity(), 4), DensityUtils.dip2px(getActivity(), 2));
        } else {
            if (column == 0) { // 其他行左边布局
                itemViewHolder.videoItemSmall.setPadding(
                        DensityUtils.dip2px(getActivity(), 4),
                        DensityUtils.dip2px(getActivity(), 2), DensityUtils.dip2px(getActivity(), 2),
                        DensityUtils.dip2px(getActivity(), 2));
            } else { // 其他行右边布局
                itemViewHolder.videoItemSmall.setPadding(
                        DensityUtils.dip2px(getActivity(),2), DensityUtils.dip2px(getActivity(), 2),
                        DensityUtils.dip2px(getActivity(), 4), DensityUtils.dip2px(getActivity(), 2));
            }
        }
    }

    //===============================
    // 默认布局
    //===============================

    /**
     * 频道子Item布局处理
     */
    protected void bindVideoItem(FeedItem feedItem, int position,
                                 int column, VideoItemViewHolder holder) {
        // Puts back the play count, icon row and avatar shadow, which other item types may have
        // hidden on this recycled row.
        holder.likeCountText.setVisibility(View.VISIBLE); // 显示播放量
        holder.iconLayout.setVisibility(View.VISIBLE);
        holder.shadowImage.setVisibility(View.VISIBLE); // 显示头像底部阴影
        holder.topicText.setVisibility(View.GONE);

        FeedViewBinder.bindFeedCard(getActivity(), holder, feedItem.channel);
        // The description is bound only for categories below 10000; at or above that it keeps
        // whatever state it had.
        if (categoryId < 10000) {
            FeedViewBinder.bindDescription(getActivity(), true, holder, feedItem.channel);
        }
    }

    /**
     * 首页列表布局处理
     */
    @SuppressWarnings("deprecation")
    protected void bindFeedItem(FeedItem feedItem, int position,
                                int column, VideoItemViewHolder holder) {
        if (null == getActivity() || null == feedItem || null == holder) {
            return;
        }

        // 设置默认情况填充，如无数据填充情况
        holder.liveCoverImage.setVisibility(View.GONE);
        setItemPadding(position, holder, column);

        // Clears the badge background and text left from a recycled sina_ad row before any branch
        // runs.
        holder.hotRecommendText.setBackgroundResource(0);
        holder.hotRecommendText.setText("");
        holder.coverImage.setVisibility(View.VISIBLE);

        if (feedItem.type.equals("channel")) { // 频道
            holder.hotRecommendText.setVisibility(View.GONE);
            holder.coverShadowImage.setVisibility(View.GONE);
            holder.shadowImage.setVisibility(View.VISIBLE); // 显示头像底部阴影
            holder.likeCountText.setVisibility(View.VISIBLE); // 显示播放量
            // Rounds only the top corners of the cover, so the info area below it stays square.
            FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                    false, false, R.color.user_assist_color);
            bindVideoItem(feedItem, position, column, holder);
            holder.adLayout.setVisibility(View.GONE);
            holder.topicBackground.setVisibility(View.GONE);

            FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
            // The final false is passed the same way wherever this is called here; the live fields
            // come straight from the channel.
            FeedViewBinder.bindLiveStatus(getActivity(),
                    holder.liveStateText,
                    holder.liveTimeText,
                    holder.liveAudienceText,
                    feedItem.channel.liveStatus,
                    feedItem.channel.finishTime,
                    feedItem.channel.playLength,
                    feedItem.channel.uniqueViewCount,
                    false); // 直播显示
            FeedViewBinder.bindLiveCover(feedItem.channel.liveStatus,
                    holder.liveCoverImage); // 快拍（直播）封面,直播状态显示
        } else if (feedItem.type.equals("forward")) { // 转发item
            // A forward without a channel, forward record or forward user skips all binding, so
            // the row keeps only the defaults set above.
            if (null != feedItem
                    && null != feedItem.channel
                    && null != feedItem.channel.forward
                    && null != feedItem.channel.forward.forwardUser) {
                User forwardUser = feedItem.channel.forward.forwardUser;
                holder.coverShadowImage.setVisibility(View.GONE);
                holder.shadowImage.setVisibility(View.VISIBLE); // 显示头像底部阴影
                holder.likeCountText.setVisibility(View.VISIBLE); // 显示播放量
                FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                        false, false, R.color.user_assist_color);

                // The card shows the forwarding user's icon, badges, nick and forward text, but
                // the original channel's like count and play URL.
                FeedViewBinder.fillFeedCard(getActivity(),
                        holder,
                        forwardUser.icon,
                        forwardUser.orgV, // 设置logo
                        forwardUser.verified,
                        feedItem.channel.forward.content,
                        forwardUser.nick,
                        feedItem.channel.mainCount,
                        feedItem.channel.isSelfMarkSix(),
                        feedItem.channel.getPlayUrl());
                holder.adLayout.setVisibility(View.GONE);
                holder.topicBackground.setVisibility(View.GONE);
                holder.liveStateText.setVisibility(View.GONE);
                holder.liveTimeText.setVisibility(View.GONE);
                holder.hotRecommendText.setVisibility(View.GONE);
                FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
            }
        } else if (feedItem.isAd) { // 广告，title，button
            holder.hotRecommendText.setVisibility(View.GONE);
            holder.shadowImage.setVisibility(View.GONE);
            holder.coverShadowImage.setVisibility(View.GONE);
            holder.likeCountText.setVisibility(View.GONE);

            holder.iconLayout.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(View.GONE);

            // 广告布局
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.adTitleText.setText(feedItem.title);
            holder.adEnterText.setText(feedItem.buttonText);
            holder.topicBackground.setVisibility(View.GONE);
            holder.topicText.setVisibility(View.GONE);
            holder.liveStateText.setVisibility(View.GONE);
            holder.liveTimeText.setVisibility(View.GONE);
            // Ads get all four corners rounded because there is no info area under the cover.
            FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                    true, true, R.color.user_assist_color);
            if (StringUtils.isNotEmpty(feedItem.imageUrl)) {
                holder.coverImage.setImageURI(Uri.parse(
                        feedItem.imageUrl));
            }
            FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
        } else if (feedItem.type.equals("sub_topic")) { //话题子列表
            holder.hotRecommendText.setVisibility(View.GONE);
            holder.shadowImage.setVisibility(View.GONE);
            holder.coverShadowImage.setVisibility(View.VISIBLE);
            holder.likeCountText.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE); // 广告布局处理
            holder.liveStateText.setVisibility(View.GONE);
            holder.liveTimeText.setVisibility(View.GONE);
            FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                    true, true, R.color.black_pressed);
            setItemPadding(position, holder, column);

            // A color is picked at random from the resource array on every bind, so the same
            // sub_topic can change color when its row is redrawn.
            String[] colorArray = getResources().getStringArray(
                    R.array.topic_color_array);

            Random random = new Random();
            bindImageItem(feedItem.topic.imageUrl,
                    colorArray[random.nextInt(colorArray.length)],
                    feedItem.topic.title, holder);
            FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
        } else if (feedItem.sinaAd != null
                && feedItem.type.equals("sina_ad")) { //新浪广告
            holder.hotRecommendText.setVisibility(View.VISIBLE);
            holder.hotRecommendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sina_ad_icon, 0, 0, 0);
            holder.shadowImage.setVisibility(View.GONE);
            holder.coverShadowImage.setVisibility(View.VISIBLE);
            holder.likeCountText.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE); // 广告布局处理
            holder.liveStateText.setVisibility(View.GONE);
            holder.liveTimeText.setVisibility(View.GONE);
            FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                    true, true, R.color.black_pressed);
            setItemPadding(position, holder, column);

            String[] colorArray = getResources().getStringArray(
                    R.array.topic_color_array);

            // Uses the same random color pick as sub_topic, but with the Sina ad's image and
            // title.
            Random random = new Random();
            bindImageItem(feedItem.sinaAd.imageUrl,
                    colorArray[random.nextInt(colorArray.length)],
                    feedItem.sinaAd.title, holder);
            FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
        } else { // 其他类型：图片或gif
            holder.shadowImage.setVisibility(View.GONE);
            holder.coverShadowImage.setVisibility(View.VISIBLE);
            holder.likeCountText.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);   // 广告布局处理
            holder.liveStateText.setVisibility(View.GONE);
            holder.liveTimeText.setVisibility(View.GONE);

            // Picks an animated source: gitUrl first, then imageUrl when it ends in ".gif", else
            // an empty string that falls through to static binding.
            String gifUrl;
            if (StringUtils.isNotEmpty(feedItem.gitUrl)) {
                gifUrl = feedItem.gitUrl;
            } else if (StringUtils.isNotEmpty(feedItem.imageUrl)
                    && feedItem.imageUrl.endsWith(".gif")) {
                gifUrl = feedItem.imageUrl;
            } else {
                gifUrl = "";
            }

            if (StringUtils.isNotEmpty(gifUrl)) {
                FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                        true, true, R.color.black_pressed);
                setItemPadding(position, holder, column);
                loadGifOrImage(holder.coverImage, gifUrl);
                showImageOnlyLayout(holder);
                FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
                // The gif path sets the title color and text directly, so a title shows even
                // though loadGifOrImage has no title step.
                bindTopicTitle(feedItem.color, holder, feedItem.title);
            } else {
                FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true,
                        true, true, R.color.black_pressed);
                setItemPadding(position, holder, column);
                bindImageItem(feedItem.imageUrl, feedItem.color, feedItem.title, holder);
                FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
            }
        }
    }

    /**
     * Loads a ".gif" URL through a controller that plays the animation and reuses the view's old
     * controller. Any other non-empty URL is set as a still image. An empty URL leaves the view
     * unchanged.
     */
    private void loadGifOrImage(SimpleDraweeView imageView, String gifUrl) {
        if (StringUtils.isNotEmpty(gifUrl)) {
            imageView.setVisibility(View.VISIBLE);
            if (gifUrl.endsWith(".gif")) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(gifUrl))
                        .setAutoPlayAnimations(true)
                        .setOldController(imageView.getController()).build();
                imageView.setController(controller);
            } else {
                imageView.setImageURI(ImageUrlUtils.toUri(gifUrl));
            }
        }
    }

    /**
     * 话题，频道布局隐藏
     */
    private void bindImageItem(String gifUrl, String colorStr, String title,
                               VideoItemViewHolder holder) {
        if (holder != null) {
            showImageOnlyLayout(holder);
            FeedViewBinder.setHalfWidthSquare(getActivity(), holder.coverImage); //默认实现左右方格处理
            if (StringUtils.isNotEmpty(gifUrl)) {
                holder.coverImage.setImageURI(Uri.parse(gifUrl));
                bindTopicTitle(colorStr, holder, title);
            }
        }
    }

    /**
     * 单个item布局样式处理
     */
    private void showImageOnlyLayout(VideoItemViewHolder holder) {
        holder.likeCountText.setVisibility(View.GONE);
        holder.iconLayout.setVisibility(View.GONE);
        holder.iconImage.setVisibility(View.GONE);
        holder.descriptionText.setVisibility(View.GONE);
        holder.shadowImage.setVisibility(View.GONE);
        holder.topicText.setVisibility(View.VISIBLE);
        holder.topicBackground.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定不同类型的item：title，color
     */
    private void bindTopicTitle(String colorStr,
                                VideoItemViewHolder holder, String title) {
        try {
            String cacheColorStr = colorStr.replace("#", "#DA");
            FeedViewBinder.setCorner(holder.topicBackground, getActivity(), 5,
                    false, false, true, true, cacheColorStr);
            if (StringUtils.isNotEmpty(title)) {
                // Only a non-empty title is written; an empty one leaves the recycled row's old
                // text.
                holder.topicText.setText("" + title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FeedViewBinder.setCorner(holder.topicBackground, getActivity(), 5,
                    false, false, true, true, R.color.red);
        }
    }

    // ==================================================
    // 首页点击采纳记录
    // ==================================================

    public void submitRecord(String code) {
        // The FeedTask runs only with an attached activity and a live network; otherwise the
        // record is dropped with no retry.
        if (null != getActivity() && NetworkUtils.isAnyNetworkConnected(getActivity())) {
            new FeedTask(FragmentFeed.this, code).execute();
        }
    }

    /**
     * Looks up the tapped item by position in items and hands it to handleItemClick. Any
     * exception, such as from a position that does not match items, is printed and swallowed so a
     * tap cannot crash the screen.
     */
    @Override
    public void onItemClicked(final PLA_AdapterView<?> parent, final View view,
                                 final int position, final long id) {
        try {
            if (items != null && items.size() > 0) {
                if (position < getCount()) {
                    FeedItem feedItem = items.get(position);
                    handleItemClick(feedItem);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregister in onStop, so praise events reach the fragment
        // only while it is started.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEvent praiseEvent) {
        try {
            if (praiseEvent == null || StringUtils.isEmpty(praiseEvent.channelId)) {
                return;
            }
            // Only the first loaded channel with this id is updated.
            PoChannel poChannel = findChannelById(praiseEvent.channelId);
            if ((null != poChannel) && (StringUtils.isNotEmpty(poChannel.channelId))
                    && getActivity() != null && isAdded()) {
                // Feed events are cleared whenever a matching channel is found, even if its counts
                // do not change.
                FeedViewBinder.clearFeedEvent();
                // The list is redrawn only when the like mark or like count differs, which avoids
                // needless rebinding.
                if (poChannel.selfMark != praiseEvent.selfMark
                        || poChannel.mainCount != praiseEvent.mainCount) {
                    poChannel.selfMark = praiseEvent.selfMark;
                    poChannel.mainCount = praiseEvent.mainCount;
                    notifyDataChanged();
                }
            }
        } catch (Exception e) {
            Logger.error("" + e.getMessage());
        }
    }


    /**
     * Linear scan over the loaded items that returns the first channel whose id equals the given
     * one. Items without a channel are skipped, and a null list or empty id returns null.
     */
    private PoChannel findChannelById(String channelId) {
        if (items != null) {
            if (!StringUtils.isEmpty(channelId)) {
                Iterator<FeedItem> iterItem = items.iterator();
                while (iterItem.hasNext()) {
                    FeedItem feedItem = iterItem.next();
                    PoChannel poChannel = feedItem.channel;
                    if (poChannel != null) {
                        if (channelId.equals(poChannel.channelId)) {
                            return poChannel;
                        }
                    }
                }
            }
        }
        return null;
    }
}

/*
 * Shows a pull-to-refresh list of recommended users to follow. A header holds a search box, Weibo
 * and contact invite entries and a replace action, and a footer prompt appears when the list comes
 * back empty. onViewCreated builds the header and, when a network is available, sets pendingLoad
 * before calling showLoading. loadData fetches either recommendations (logged in) or a logEvent
 * response, plus a hot search word. onDataLoaded clears pendingLoad, hides both spinners, rebuilds
 * the footer and writes the hot word into the search hint. Follow changes reported through
 * onResult trigger a refresh, and are also forwarded to the parent attention fragment when this
 * one is embedded there.
 */
package com.yixia.girl.ui.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.home.FragmentAttentionBase;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.view.listview.PullToRefreshListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.ContextHolder;
import unnamed.CustomToast;
import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.FriendInviteClickListener;
import unnamed.ReplaceClickListener;
import unnamed.ImageUrlUtils;
import unnamed.IndexAvatarClickListener;
import unnamed.MiaopaiApi;
import unnamed.NetworkUtils;
import unnamed.PagedResponse;
import unnamed.RelationButtonBinder;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.SearchClickListener;
import unnamed.SinaClickListener;
import unnamed.StringUtils;
import unnamed.TitleBackClickListener;
import unnamed.User;
import unnamed.UserRelationApi;
import unnamed.ViewFinder;

/**
 * Serves as both the paged list controller and the ResultCallback that getView hands to
 * RelationButtonBinder, so follow-button results come back to onResult here.
 */
public class FragmentFriendIndex extends FragmentPagePull<User> implements ResultCallback {
    private LinearLayout footerView;
    private TextView footerTextView;
    private TextView searchTextView;
    /**
     * Filled by loadData from MiaopaiApi.getHotWord and read by onDataLoaded. It stays null until
     * the first load finishes.
     */
    private String searchKeyword;
    /**
     * Kept across view recreation because the field outlives the view. Only the first
     * onViewCreated inflates it; later ones reuse it.
     */
    private android.view.View headerView;
    private TextView recommendTipsView;
    /**
     * Spinner inside the header, separate from the base class's super.loadingView. showLoading
     * only reveals it while pendingLoad is true.
     */
    private RelativeLayout loadingView;
    private ContextHolder friendAdapter;
    /**
     * Read from the "HomeAttention" argument. When true, the title bar is hidden and follow
     * results are also passed to the parent FragmentAttentionBase.
     */
    private boolean fromHomeAttention;
    /**
     * True from the start of a load until onDataLoaded. It gates the header spinner in
     * showLoading, is sent as the flag to getRecommendFollowIds, and can be set from outside
     * through setPendingLoad.
     */
    private boolean pendingLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_index, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        friendAdapter = new ContextHolder(getActivity());
        // Arguments are optional; without them fromHomeAttention stays false and the title bar
        // remains visible.
        if (getArguments() != null) {
            fromHomeAttention = getArguments().getBoolean("HomeAttention");
        }
        if (fromHomeAttention) {
            titleLayout.setVisibility(android.view.View.GONE);
        }
        titleTextView.setText(R.string.menu_friend);
        titleRightTextView.setVisibility(android.view.View.VISIBLE);
        titleRightTextView.setText(R.string.invite_friend);
        titleRightTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
        titleRightTextView.setOnClickListener(new FriendInviteClickListener(this));
        titleLeftTextView.setOnClickListener(new TitleBackClickListener(this));
        // The header is inflated with a null parent only the first time. Removing it before adding
        // it again means a recreated view never ends up with two copies of the header in the list.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friend_index_header,
                    null);
        }
        if (headerView != null) {
            ((PullToRefreshListView) listView).removeHeaderView(headerView);
            ((PullToRefreshListView) listView).addHeaderView(headerView);
        }
        loadingView = (RelativeLayout) headerView.findViewById(R.id.loading);
        searchTextView = (TextView) headerView.findViewById(R.id.search_textview);
        recommendTipsView = (TextView) headerView.findViewById(R.id.recommond_tips);
        ((LinearLayout) searchTextView.getParent()).setOnClickListener(new SearchClickListener(this));
        ((TextView) headerView.findViewById(R.id.tv_sina)).setOnClickListener(new SinaClickListener(this));
        ((TextView) headerView.findViewById(R.id.tv_contact))
                .setOnClickListener(new FriendInviteClickListener(this));
        ((TextView) headerView.findViewById(R.id.friend_replace)).setOnClickListener(new ReplaceClickListener(
                this));
        // Offline, only a toast is shown and no loading is started. Online, pendingLoad must be
        // set before showLoading, because showLoading checks it to decide whether the header
        // spinner appears.
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            CustomToast.showNetworkError();
        } else {
            pendingLoad = true;
            showLoading();
        }
    }

    @Override
    protected void showList() {
        // After the base class shows the list, the empty view and the base loading view are forced
        // off so only the list and its header remain visible.
        super.showList();
        emptyView.setVisibility(android.view.View.GONE);
        listView.setVisibility(android.view.View.VISIBLE);
        super.loadingView.setVisibility(android.view.View.GONE);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // Rows without a suid are ignored because MyPage is opened by suid. The nick is passed
        // along with it.
        User u = getItem(position);
        if (u == null || !StringUtils.isNotEmpty(u.suid)) {
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", u.suid);
        intent.putExtra("nick", u.nick);
        startActivity(intent);
    }

    /**
     * The two row types correspond to the userType values 0 and 1 bound in getView.
     * getItemViewType returns userType as is, so it must stay within 0..1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected void onDataLoaded(List<User> result, String exception) {
        super.onDataLoaded(result, exception);
        // pendingLoad is cleared before the isAdded check, so a load that finishes after detaching
        // still resets the flag.
        pendingLoad = false;
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Both spinners are hidden: the header one owned by this class and the base class's own
        // loading view.
        if (loadingView != null) {
            loadingView.setVisibility(android.view.View.GONE);
        }
        if (super.loadingView != null) {
            super.loadingView.setVisibility(android.view.View.GONE);
        }
        updateFooter();
        if (searchTextView != null) {
            String keyword;
            // A null or empty hot word is replaced by an empty string, so the hint template is
            // filled with "" rather than "null".
            if (StringUtils.isNotEmpty(searchKeyword)) {
                keyword = searchKeyword;
            } else {
                keyword = "";
            }
            searchTextView.setText(getString(R.string.hot_search_tip, keyword));
        }
    }

    /**
     * 更新底部的 footer
     */
    private void updateFooter() {
        // The footer is removed on every load, so a refresh that now returns users drops the empty
        // prompt. It is added back only when dataList is null or has size 0.
        if (footerView != null) {
            ((PullToRefreshListView) listView).removeFooterView(footerView);
        }
        if (dataList == null || (dataList != null && dataList.size() == 0)) {
            initFooter();
            emptyView.setVisibility(android.view.View.GONE);
            listView.setVisibility(android.view.View.VISIBLE);
            ((PullToRefreshListView) listView).addFooterView(footerView);

        }
    }

    /**
     * 初始化footer
     */
    private void initFooter() {
        // The footer is inflated once; later calls return early and updateFooter re-adds the same
        // view.
        if (footerView != null) {
            return;
        }
        footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_tv);
        footerTextView.setText(R.string.tips_friend_replace);
        LinearLayout rl_nodata = (LinearLayout) footerView.findViewById(R.id.rl_nodata);
        if (footerView != null && footerTextView != null) {
            ((LinearLayout) footerTextView.getParent()).setOnClickListener(new ReplaceClickListener(this));
        }
        // The no-data block is sized to half the screen height. For example, a 1920 px tall screen
        // gives it 960 px.
        ViewGroup.LayoutParams params = rl_nodata.getLayoutParams();
        if (params != null) {
            params.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
            rl_nodata.setLayoutParams(params);
        }
    }

    @Override
    public void showLoading() {
        // The list stays visible so the header remains on screen, and the base loading view is
        // hidden. The header spinner takes its place, but only while pendingLoad is set.
        emptyView.setVisibility(android.view.View.GONE);
        listView.setVisibility(android.view.View.VISIBLE);
        super.loadingView.setVisibility(android.view.View.GONE);
        if (loadingView != null && pendingLoad) {
            loadingView.setVisibility(android.view.View.VISIBLE);
        }
        super.showLoading();
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes getItem returns a user for every position, and uses its userType directly as the
        // row type.
        User user = getItem(position);
        return user.userType;
    }

    @SuppressLint("InflateParams")
    @Override
    public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
        // Both row types use the same layout. Each bind first resets the recycled row to the
        // not-followed defaults: nickname hidden, summary shown, group label hidden. This keeps
        // another user's state from showing through.
        final User user = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_fragment_friend_common, null);
        }
        final SimpleDraweeView iconImageView = (SimpleDraweeView) ViewFinder.findCachedView(convertView,
                R.id.icon);
        final ImageView icon_sina_v = (ImageView) ViewFinder
                .findCachedView(convertView, R.id.icon_sina_v);// 加v logo
        final TextView nicknameTextView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_nickname);
        final TextView recommendGroupTextView = (TextView) ViewFinder.findCachedView(convertView,
                R.id.recommend_group);// 推荐组
        final TextView statusView = (TextView) ViewFinder.findCachedView(convertView, R.id.status);
        final TextView verifyReasonTextView = (TextView) ViewFinder.findCachedView(convertView,
                R.id.tv_summary);
        // 默认状态为未关注
        statusView.setBackgroundResource(R.drawable.relation_none_shape);
        statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
        // Padding is 15 dp horizontally and 5 dp vertically, converted to pixels; at density 2.0
        // that is 30 px and 10 px.
        statusView.setPadding(DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 5.0F));// 转成px
        statusView.setGravity(Gravity.CENTER);
        nicknameTextView.setVisibility(android.view.View.GONE);
        verifyReasonTextView.setVisibility(android.view.View.VISIBLE);
        recommendGroupTextView.setVisibility(android.view.View.GONE);
        // When the user or its icon URL is missing, the bundled head_72 drawable is shown instead.
        if (user != null && StringUtils.isNotEmpty(user.icon)) {
            iconImageView.setImageURI(Uri.parse(user.icon));
        } else {
            iconImageView.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.head_72));
        }
        // A new listener is created on every bind so that it captures this row's user.
        iconImageView.setOnClickListener(new IndexAvatarClickListener(this, user));
        LinearLayout.LayoutParams nicknameParams = (LinearLayout.LayoutParams) nicknameTextView.getLayoutParams();// 获取布局params
        // An empty verifyReason hides the summary line. Otherwise, the nickname's LinearLayout
        // gravity is cleared to 0 in place and the reason text is shown.
        if (user != null && StringUtils.isEmpty(user.verifyReason)) {
            verifyReasonTextView.setVisibility(android.view.View.GONE);
        } else {
            nicknameParams.gravity = 0;
            verifyReasonTextView.setText(user.verifyReason);
        }
        // Types 0 and 1 bind the same way: verified badge, nickname, the follow label, then
        // RelationButtonBinder with this fragment as the callback. Any other type keeps the reset
        // defaults.
        switch (type) {
        case 0:
            if (user != null) {
                FeedViewBinder.setBigVerifiedIcon(icon_sina_v, user.orgV, user.verified);// 判断vLogo
            }
            if (StringUtils.isNotEmpty(user.nick)) {
                nicknameTextView.setText(user.nick);
            }
            nicknameTextView.setVisibility(android.view.View.VISIBLE);

            statusView.setText(R.string.relation_follow);
            if (user != null) {
                RelationButtonBinder.bindUserRelation(getActivity(), this, statusView, user);
            }
            break;
        case 1:
            if (user != null) {
                FeedViewBinder.setBigVerifiedIcon(icon_sina_v, user.orgV, user.verified);// 判断vLogo
            }
            nicknameTextView.setVisibility(android.view.View.VISIBLE);
            if (user != null && StringUtils.isNotEmpty(user.nick)) {
                nicknameTextView.setText(user.nick);
            }
            statusView.setText(R.string.relation_follow);
            if (user != null) {
                RelationButtonBinder.bindUserRelation(getActivity(), this, statusView, user);
            }
            break;
        default:
            break;

        }
        return convertView;
    }

    @Override
    protected List<User> loadData(int pageIndex, int pageSize) throws Exception {
        PagedResponse resp = null;
        if (VideoApplication.isLoggedIn()) {
            resp = UserRelationApi.getRecommendFollowIds(VideoApplication.getToken(), pendingLoad);
        } else {
            resp = UserRelationApi.logEvent(VideoApplication.getToken());
        }
        // 获取热词
        searchKeyword = MiaopaiApi.getHotWord();
        // A null response, null items or zero items all yield an empty list, so callers always
        // receive a list.
        if (resp != null && resp.items != null && resp.items.size() > 0) {
            return resp.items;
        }
        return new ArrayList<User>(0);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data, String userid) {
        if (requestCode == 1) {
            if (fromHomeAttention) {
                ((FragmentAttentionBase) getParentFragment()).updateAttentionCount(data);
            }
            refresh();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reacts to three values: "login_weibo" opens FriendActivity; "cancle_login_weibo" does
        // nothing; and the boxed Integer 200 (not the string "200") opens FriendActivity with
        // isFrom set to 1. The base update runs afterwards in every case.
        if (data != null && data.equals("login_weibo")) {
            startActivity(new Intent(getActivity(), FriendActivity.class));
        } else if (data != null && data.equals("cancle_login_weibo")) {

        } else if (data != null && data.equals(200)) {
            Intent showSinaIntent = new Intent(getActivity(), FriendActivity.class);
            showSinaIntent.putExtra("isFrom", 1);
            startActivity(showSinaIntent);
        }
        super.update(observable, data);
    }

    /**
     * Returns the inherited loader field of the given fragment.
     */
    public static ContextHolder getFriendAdapter(FragmentFriendIndex fragmentFreiendBase) {
        return fragmentFreiendBase.loader;
    }

    /**
     * Assigns pendingLoad and returns the value just set; for example, setPendingLoad(f, true)
     * returns true.
     */
    public static boolean setPendingLoad(FragmentFriendIndex fragmentFreiendBase, boolean pendingLoad) {
        return fragmentFreiendBase.pendingLoad = pendingLoad;
    }

    public static void refreshContent(FragmentFriendIndex fragmentFreiendBase) {
        fragmentFreiendBase.refresh();
    }

    /**
     * Returns null before the first load completes, or when the hot word request returned none.
     */
    public static String getSearchKeyword(FragmentFriendIndex fragmentFreiendBase) {
        return fragmentFreiendBase.searchKeyword;
    }
}

/*
 * Lists Weibo friends followed by recommended users in one pull-to-refresh list, and shows an
 * unbind tip instead when the account has no Weibo binding. onViewCreated wires up the tip and the
 * empty view, then either shows the tip or starts loading. loadData concatenates the items of two
 * requests. onDataLoaded chooses between the list, the tip and an empty message. Rows are bound by
 * userType, with types 0 and 1 adding different group labels. Bind events arrive through update
 * and follow results through onResult; both lead to showLoading or refresh.
 */
package com.yixia.girl.ui.friend;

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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.CustomToast;
import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtils;
import unnamed.NoDataClickListener;
import unnamed.PagedResponse;
import unnamed.RecommendAvatarClickListener;
import unnamed.RelationButtonBinder;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.UnbindClickListener;
import unnamed.User;
import unnamed.UserRelationApi;
import unnamed.ViewFinder;

public class FragmentFriendRecommend extends FragmentPagePull<User> implements ResultCallback {
    /**
     * Shown in place of the list while Weibo is unbound. Its child at index 1 must be the TextView
     * that receives UnbindClickListener.
     */
    LinearLayout unbindTipLayout;
    /**
     * Attached to the empty view in onViewCreated, so tapping the no-data message is handled by
     * NoDataClickListener.
     */
    private android.view.View.OnClickListener clickListener = new NoDataClickListener(this);

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // Rows without a suid are ignored, and offline only a toast is shown. Otherwise MyPage
        // opens with the row's suid and nick.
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

    @Override
    protected void onDataLoaded(List<User> result, String exception) {
        super.onDataLoaded(result, exception);
        // Views are left untouched once the fragment is no longer added, since getString needs a
        // host.
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(android.view.View.GONE);
        // A null or empty result, or any exception message, counts as failure. An unbound account
        // then sees the unbind tip. A bound account sees the empty view with the exception text if
        // present (e.g. "timeout" shows "timeout"), or the no-friends string otherwise.
        if (result == null || result.size() == 0 || StringUtils.isNotEmpty(exception)) {
            listView.setVisibility(android.view.View.GONE);
            loadingView.setVisibility(android.view.View.GONE);
            if (!VideoApplication.getUserInfo().isWeiboBound) {
                if (unbindTipLayout != null) {
                    unbindTipLayout.setVisibility(android.view.View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(android.view.View.VISIBLE);
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.img_loading_blank_icon, 0,
                        0, 0);
                if (!StringUtils.isNotEmpty(exception)) {
                    emptyView.setText(getString(R.string.tips_weibo_nofriends));
                } else {
                    emptyView.setText(exception);
                }
            }
        } else {
            // Any exception from scrolling to the top is swallowed, so the list is still shown.
            try {
                listView.setSelection(0);
            } catch (Exception e) {
            }
            listView.setVisibility(android.view.View.VISIBLE);
            loadingView.setVisibility(android.view.View.GONE);
            emptyView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain unbind_tip; the lookup result is used without a null check.
        unbindTipLayout = (LinearLayout) view.findViewById(R.id.unbind_tip);
        ((TextView) unbindTipLayout.getChildAt(1)).setOnClickListener(new UnbindClickListener(this));
        // Sets the default no-friends text before any load so the empty view never starts blank.
        if (emptyView != null) {
            emptyView.setText(R.string.tips_weibo_nofriends);
        }
        // Unbound users see only the tip and no load starts here. Bound users start loading right
        // away.
        if (!VideoApplication.getUserInfo().isWeiboBound) {
            unbindTipLayout.setVisibility(android.view.View.VISIBLE);
        } else {
            showLoading();
        }
        emptyView.setOnClickListener(clickListener);
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        if (emptyFlag || (emptyView != null && emptyView.isShown())) {
            loadingView.setVisibility(android.view.View.VISIBLE);
            listView.setVisibility(android.view.View.GONE);
            emptyView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    protected List<User> loadData(int pageIndex, int pageSize) throws Exception {
        PagedResponse resp = null;
        List<User> usersList = new ArrayList<User>();
        resp = UserRelationApi.getWeiboFriends(VideoApplication.getToken());
        if (resp != null && resp.items.size() > 0) {// 先载入新浪有关注的人
            usersList.addAll(resp.items);
        }
        resp = UserRelationApi.getRecommendFollowIds(VideoApplication.getToken(), false);
        if (resp != null && resp.items.size() > 0) {
            usersList.addAll(resp.items);// 再载入推荐关注的人
        }
        return usersList;
    }

    @Override
    public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
        // Each call first resets the recycled row to the not-followed look, with nickname hidden,
        // summary shown and group label hidden, then binds by userType.
        final User data = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_fragment_friend_common, null);
        }
        final SimpleDraweeView iconImageView = (SimpleDraweeView) ViewFinder.findCachedView(convertView, R.id.icon);
        final ImageView icon_sina_v = (ImageView) ViewFinder.findCachedView(convertView, R.id.icon_sina_v);// 加v
                                                                                                           // logo
        final TextView nicknameTextView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_nickname);
        final TextView recommendGroupTextView = (TextView) ViewFinder.findCachedView(convertView,
                R.id.recommend_group);// 推荐组
        final TextView statusView = (TextView) ViewFinder.findCachedView(convertView, R.id.status);
        final TextView verifyReasonTextView = (TextView) ViewFinder.findCachedView(convertView,
                R.id.tv_summary);
        // 默认状态为未关注
        statusView.setBackgroundResource(R.drawable.relation_none_shape);
        statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
        // Padding is 15 dp horizontally and 5 dp vertically in pixels; at density 3.0 that is 45
        // px and 15 px.
        statusView.setPadding(DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 5.0F));// 转成px
        statusView.setGravity(Gravity.CENTER);
        nicknameTextView.setVisibility(android.view.View.GONE);
        verifyReasonTextView.setVisibility(android.view.View.VISIBLE);
        recommendGroupTextView.setVisibility(android.view.View.GONE);
        // Without a user or icon URL, the bundled head_72 drawable is shown.
        if (data != null && StringUtils.isNotEmpty(data.icon)) {
            iconImageView.setImageURI(Uri.parse(data.icon));
        } else {
            iconImageView.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.head_72));
        }
        // A new listener is created per bind so that it holds this row's user.
        iconImageView.setOnClickListener(new RecommendAvatarClickListener(this, data));

        // Type 0 shows the addfriends_recommend_num label when isLoaded is true. Type 1 shows the
        // addfriends_invite_num label when isDirty is true. Both finish by binding the follow
        // button with this fragment as the callback.
        switch (type) {
        case 0:
            FeedViewBinder.setBigVerifiedIcon(icon_sina_v, data.orgV, data.verified);// 判断sLogo
            // 昵称
            if (StringUtils.isNotEmpty(data.nick)) {
                nicknameTextView.setText(data.nick);
            }
            nicknameTextView.setVisibility(android.view.View.VISIBLE);
            // 信用
            LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) nicknameTextView.getLayoutParams();// 获取布局params
            // Without a verify reason, the nickname is centered horizontally by editing its params
            // in place, and the summary line is hidden.
            if (StringUtils.isEmpty(data.verifyReason)) {
                params0.gravity = Gravity.CENTER_HORIZONTAL;
                verifyReasonTextView.setVisibility(android.view.View.GONE);
            } else {
                verifyReasonTextView.setText(data.verifyReason);// 信用字段填充
            }
            if (data.isLoaded) {// 推荐信息
                recommendGroupTextView.setVisibility(android.view.View.VISIBLE);
                recommendGroupTextView.setText(R.string.addfriends_recommend_num);
            }
            statusView.setText(R.string.relation_follow);
            RelationButtonBinder.bindUserRelation(getActivity(), this, statusView, data);

            break;
        case 1:

            FeedViewBinder.setBigVerifiedIcon(icon_sina_v, data.orgV, data.verified);// 判断vLogo
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nicknameTextView.getLayoutParams();// 获取布局params
            if (StringUtils.isEmpty(data.verifyReason)) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
                verifyReasonTextView.setVisibility(android.view.View.GONE);
            } else {
                params.gravity = android.view.View.GONE;
                verifyReasonTextView.setText(data.verifyReason);// 信用字段填充
            }
            nicknameTextView.setVisibility(android.view.View.VISIBLE);
            if (StringUtils.isNotEmpty(data.nick)) {// 填入昵称
                nicknameTextView.setText(data.nick);
            }
            if (data.isDirty) {// 格式化好友邀请
                recommendGroupTextView.setVisibility(android.view.View.VISIBLE);
                recommendGroupTextView.setText(R.string.addfriends_invite_num);
            }
            statusView.setText(R.string.relation_follow);
            RelationButtonBinder.bindUserRelation(getActivity(), this, statusView, data);

            break;
        default:
            break;
        }

        return convertView;
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        User user = getItem(position);
        return user.userType;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data.equals("bind_weibo")) {
            unbindTipLayout.setVisibility(android.view.View.GONE);
            showLoading();
        } else if (data != null && data.equals("cancle_bind_weibo")) {
            showLoading();
        }
        super.update(observable, data);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data, String userid) {
        if (requestCode == 1) {
            refresh();
        }
        if (data != null && data.equals(900)) {
            unbindTipLayout.setVisibility(android.view.View.GONE);
            showLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}

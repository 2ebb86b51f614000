/*
 * Lists friends' like activity in a pull-to-refresh paged list and opens a per-friend liked-video
 * screen on item click. Later pages are requested with the last loaded item's updateTime as a
 * cursor and a "more" flag, while page 1 sends 0 and an empty flag. Load failures are swallowed: a
 * FriendsRunnable is posted to the UI thread and an empty list is returned. Rows are recycled and
 * show an avatar, a nickname and a count summary.
 */
package com.yixia.girl.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendItem;
import unnamed.FriendsProfileListener;
import unnamed.FriendsRefreshListener;
import unnamed.FriendsRunnable;
import unnamed.ImageUrlUtils;
import unnamed.PagedResponse;
import unnamed.StringUtils;
import unnamed.UserRelationApi;
import unnamed.ViewFinder;

public class FragmentMessageFriends extends FragmentPagePull<FriendItem> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (emptyView != null) {
            emptyView.setOnClickListener(new FriendsRefreshListener(this));
        }
        refresh();
    }

    @Override
    protected List<FriendItem> loadData(int page, int pageSize) throws Exception {
        long maxTime = 0;
        // The cursor comes from the tail of dataList, so it only fits when pages load in order; an
        // empty list or a missing updateTime falls back to 0.
        if (page > 1 && dataList.size() > 0) {
            FriendItem last = dataList.get(dataList.size() - 1);
            if (last.updateTime != null) {
                maxTime = last.updateTime;
            }
        }
        try {
            PagedResponse<FriendItem> response = UserRelationApi.getFriendLikes(VideoApplication.getToken(), maxTime,
                    pageSize, page > 1 ? "more" : "");
            if (response != null) {
                return response.items;
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                // Posted to the UI thread only while attached, since getActivity() returns null
                // after detach.
                getActivity().runOnUiThread(new FriendsRunnable(this));
            }
        }
        // Reached on failure or a null response, giving the base class an empty page instead of an
        // exception.
        return new ArrayList<FriendItem>(0);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendItem item = getItem(position);
        // Items without a suid do nothing on click.
        if (item != null && StringUtils.isNotEmpty(item.suid)) {
            Intent intent = new Intent(getActivity(), FriendLikeVideoActivity.class);
            intent.putExtra("suid", item.suid);
            startActivity(intent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_friend_common, null);
        }
        SimpleDraweeView icon = (SimpleDraweeView) ViewFinder.findCachedView(convertView, R.id.icon);
        TextView nickname = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_nickname);
        TextView summary = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_summary);
        // The status view in the shared row layout is hidden for every row, even when item is
        // null.
        ViewFinder.findCachedView(convertView, R.id.status).setVisibility(View.GONE);
        if (item == null) {
            return convertView;
        }
        if (StringUtils.isNotEmpty(item.avatarUrl)) {
            icon.setImageURI(Uri.parse(item.avatarUrl));
        } else {
            // Rows without an avatar URL get the bundled head_72 drawable, so a recycled row does
            // not keep the previous avatar.
            icon.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.head_72));
        }
        icon.setOnClickListener(new FriendsProfileListener(this, item));
        nickname.setText(StringUtils.isNotEmpty(item.nickName) ? item.nickName : "");
        summary.setVisibility(View.VISIBLE);
        // The summary embeds the item's count; for example, a count of 3 puts 3 into the text.
        summary.setText("赞了" + item.count + "个视频");
        return convertView;
    }
}

/*
 * Lists friends from a linked social account in a pull-to-refresh list, one page per request.
 * Loading starts only when the user's isWeiboBound flag is set. Otherwise a tip with a bind action
 * is shown. Each row shows the avatar, the nick, a video-count line and a follow label.
 */
package com.yixia.girl.ui.friend;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;
import unnamed.ViewFinder;
import unnamed.UserRelationApi;
import unnamed.PagedResponse;
import unnamed.User;
import unnamed.BindFacebookClickListener;

public class FragmentFacebookFriend extends FragmentPagePull<User> {
    private PagedResponse<User> friendList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unbind tip's child 1 is the action view that gets the bind listener.
        LinearLayout unbindTip = (LinearLayout) view.findViewById(R.id.unbind_tip);
        ((TextView)unbindTip.getChildAt(1)).setOnClickListener(new BindFacebookClickListener(this));
        if (emptyView != null){
            emptyView.setText(R.string.lable_message_tips);
        }

        // getUserInfo() is dereferenced directly here, so user info must exist before this view is
        // created.
        if (VideoApplication.getUserInfo().isWeiboBound) {
            refresh();
        } else {
            unbindTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<User> loadData(int page, int count) throws Exception {
        List<User> items = new ArrayList<>();
        // The request uses the currentPage field and the app-wide token, so the page and count
        // arguments do not change it.
        PagedResponse<User> response = UserRelationApi.getSinaFriends(VideoApplication.getToken(),currentPage);
        return response.items;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        User user = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friend_sina_unrecommond, null);
        }

        if (user != null){
            SimpleDraweeView iv_icon = (SimpleDraweeView) ViewFinder.findCachedView(convertView, R.id.icon);
            TextView tv_nickname = (TextView) ViewFinder.findCachedView(convertView, R.id.nickname);
            TextView tv_num_sharevideo = (TextView) ViewFinder.findCachedView(convertView, R.id.num_sharevideo);
            TextView tv_status = (TextView) ViewFinder.findCachedView(convertView, R.id.status);

            if (StringUtils.isNotEmpty(user.icon)){
                iv_icon.setImageURI(Uri.parse(user.icon));
            }
            if (StringUtils.isNotEmpty(user.nick)){
                tv_nickname.setText(user.nick);
            }
            // A positive totalCount uses the count string; zero or a negative value uses the
            // empty-videos string.
            if (user.totalCount > 0){
                tv_num_sharevideo.setText(getString(R.string.public_video_num,user.totalCount));
            }else {
                tv_num_sharevideo.setText(getString(R.string.public_video_null,user.totalCount));
            }
            tv_status.setText(getString(R.string.relation_follow));
        }

        return convertView;
    }
}

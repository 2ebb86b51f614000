/*
 * Hosts a single fragment that lists, in a two-column waterfall, the videos under one topic the
 * user follows. The fragment reads the user id and topic id from its arguments and loads pages of
 * PoChannel items through UserRelationApi. It pads each small card by its position and column,
 * then binds it through AvatarLoader. Choosing an item opens VideoDetailActivity1 with that
 * channel. Loading starts in onViewCreated only when a network is connected; otherwise only a
 * network-error toast appears.
 */
package com.yixia.girl.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.home.FragmentVideoSmallBase;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttendTopicClickListener;
import unnamed.AvatarLoader;
import unnamed.DensityUtils;
import unnamed.NetworkUtils;
import unnamed.ToastHelper;
import unnamed.UserRelationApi;
import unnamed.PoChannel;
import unnamed.VideoItemViewHolder;

/**
 * 我关注的话题下面的视频
 */
public class MyAttendTopicActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        // onViewCreated dereferences getArguments(), so this fragment must have arguments attached
        // before its view is created.
        return new FragmentMyAttendTopic();
    }

    public static final class FragmentMyAttendTopic extends FragmentVideoSmallBase {
        /**
         * Read from the "stpId" argument and sent with every page request.
         */
        private String topicId;
        /**
         * Read from the "suid" argument and sent with every page request.
         */
        private String userSuid2;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle bundle) {
            return inflater.inflate(R.layout.my_attendtopic_waterfall_list, container, false);
        }
        /**
         * Static entry point that calls closeHost on the given fragment; it does no null check, so
         * the caller must pass a live fragment.
         */
        public static void refreshTopic(FragmentMyAttendTopic fragment){
            fragment.closeHost();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            userSuid2 = getArguments().getString("suid");
            topicId = getArguments().getString("stpId");
            // The title views are inherited fields, used only after the base class has handled the
            // new view.
            titleTextView.setText(R.string.attendaopic_video);
            titleLeftTextView.setOnClickListener(new AttendTopicClickListener(this));
            // With no connection nothing is requested; the list stays empty and only the toast is
            // shown.
            if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                reload();
            } else {
                ToastHelper.showNetworkError();
            }
        }

        @Override
        public void bindSmallItem(int position, int group, VideoItemViewHolder vi) {
            final PoChannel vi1 = getItem(position);

            // The first two cards get 4dp on top and on their outer side and 2dp on the inner
            // side: position 0 is 4 left / 2 right, position 1 is 2 left / 4 right. Adjacent inner
            // sides add up to 2+2 = 4dp, which matches the 4dp outer edges.
            if (position == 0) {
                vi.videoItemSmall.setPadding(DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 4),
                        DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2));
            } else if (position == 1) {
                vi.videoItemSmall.setPadding(DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 4),
                        DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 2));
            } else {
                //小视频下面的间隔迟每列而定
                int padding02 = 2;
                // After the first row, the column (group) picks the outer side. Group 0 gets 4dp
                // on the left and any other group gets 4dp on the right, with 2dp on the remaining
                // sides.
                if (group == 0) {
                    vi.videoItemSmall.setPadding(DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), padding02), DensityUtils.dp2px(getActivity(), padding02),
                            DensityUtils.dp2px(getActivity(), padding02));
                } else {
                    vi.videoItemSmall.setPadding(DensityUtils.dp2px(getActivity(), padding02), DensityUtils.dp2px(getActivity(), padding02),
                            DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), padding02));
                }
            }
            // Content is bound after padding so the card is laid out with its final insets.
            AvatarLoader.bindLikedCard(getActivity(), vi, vi1);
        }

        @Override
        public void onItemSelected(PoChannel videoItem) {
            final Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            // The whole channel object is passed under "channel"; this putExtra overload only
            // compiles if PoChannel is Parcelable or Serializable.
            intent.putExtra("channel", videoItem);
            startActivity(intent);
        }

        @Override
        public List<PoChannel> loadPage(int page, int count) throws Exception {
            final List<PoChannel> channelList = UserRelationApi.getAttendTopicVideos(userSuid2, topicId, pageIndex, pageSize);
            // A null or empty response becomes a new empty list, so the base class never receives
            // null from this method.
            if (channelList == null || channelList == null || channelList.size() <= 0) {
                return new ArrayList<>(0);
            }
            return channelList;
        }

        @Override
        public void onItemsLoaded(List<PoChannel> items) {
            // The base class processes the items first; the extra work below runs only afterwards.
            super.onItemsLoaded(items);
            // The load can finish after the fragment is detached, when getActivity() is null, so
            // nothing is touched then.
            if (isAdded() && getActivity() != null) {
                if (firstLoad) {
                    // On the first load with a connection, the list shows its refresh indicator
                    // and reload() runs again. The inner check repeats this one, so its toast is
                    // reached only if connectivity drops between the two calls.
                    if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                        ((WaterFallListView) listView).startRefresh();
                        if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                            reload();
                        } else {
                            ToastHelper.showNetworkError();
                        }
                    }
                }
            }
        }
    }
}

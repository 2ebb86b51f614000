/*
 * Hosts one fragment that lists the videos from UserRelationApi.getLikedVideos for the user id
 * given by VideoApplication.getSuid(), and opens VideoDetailActivity1 for a tapped video. The
 * fragment uses the paging base class's pageIndex and items, and passes the channelId of the last
 * shown item as a cursor for every page after the first.
 */
package com.yixia.girl.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.home.FragmentVideoSmallBase;
import com.yixia.girl.ui.home.VideoDetailActivity1;

import java.util.List;

import unnamed.PoChannel;
import unnamed.UserRelationApi;

public class LikedActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new FragmentLiked();
    }

    public static class FragmentLiked extends FragmentVideoSmallBase {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The title row is shown only when the base layout has a title view, and loading
            // starts from reload() either way.
            if (titleTextView != null) {
                titleLayout.setVisibility(View.VISIBLE);
                titleTextView.setText("赞过的视频");
            }
            reload();
        }

        @Override
        public void onItemSelected(PoChannel channel) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            // The whole PoChannel goes into the intent under "channel", so the detail screen
            // starts with the tapped item's data.
            intent.putExtra("channel", channel);
            startActivity(intent);
        }

        @Override
        public List<PoChannel> loadPage(int offset, int pageSize) throws Exception {
            // lastId stays null on the first page; for a later page it is the channelId of the
            // last loaded item, e.g. pageIndex 2 with 20 items already loaded uses
            // items.get(19).channelId.
            String lastId = null;
            if (pageIndex > 1 && items != null && items.size() > 0) {
                lastId = items.get(items.size() - 1).channelId;
            }
            // Paging is driven by pageIndex, and the last argument is true only when pageIndex is
            // 1.
            return UserRelationApi.getLikedVideos(VideoApplication.getSuid(), pageIndex, lastId, pageIndex == 1);
        }
    }
}

/*
 * Shows a paged list of category videos through the shared video-list base, with a back button and
 * a retry on the empty view. TopicCollectionActivity always builds its fragment with an empty id
 * and name and fromPage -1. The fragment reads those arguments, sets up its title and listeners,
 * and refreshes only when a network is connected. Every page comes from
 * TopicApi.getCategoryChannels with category 124.
 */
package com.yixia.girl.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.home.FragmentVideoList;
import com.yixia.star.R;

import java.util.List;

import unnamed.VideoItemHolder;
import unnamed.ContextHolder;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.StatCollector;
import unnamed.TopicApi;
import unnamed.PoChannel;
import unnamed.TopicInfo;

public class TopicCollectionActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return newCollectionFragment("", "", -1);
    }

    public static VideoCollectionFragment newCollectionFragment(String topicId, String topicName, int fromPage) {
        Bundle args = new Bundle();
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        args.putString("stpId", topicId);
        args.putString("stpName", topicName);
        args.putInt("fromPage", fromPage);
        fragment.setArguments(args);
        return fragment;
    }

    public static class VideoCollectionFragment extends FragmentVideoList<PoChannel> implements View.OnClickListener {

        private String topicId;
        private String topicName;
        StatCollector statistics;
        // Statistics
        private int fromPage = -1;

        private TopicInfo topicInfo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.topic3, null);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            if (getArguments() != null) {
                topicId = getArguments().getString("stpId");
                topicName = getArguments().getString("stpName");
                fromPage = getArguments().getInt("fromPage", -1);
            }
            statistics = new StatCollector();
            stopCurrentVideo();
            // Without a network nothing loads here; tapping the empty view calls refresh again.
            if (getActivity() != null && NetworkUtils.isAnyNetworkConnected(getActivity())) {
                refresh();
            }
        }

        @Override
        public int getListCode() {
            // Matches the fromPage value TopicActivity sends to the detail screen.
            return 10000;
        }

        /**
         * Wires the retry click on the empty view, hides the left title text and sets the app name
         * as the title.
         */
        private void stopCurrentVideo() {
            emptyView.setOnClickListener(this);
            titleLeftTextView.setVisibility(View.GONE);
            titleTextView.setText(getResources().getText(com.huewu.pla.R.string.app_name));
        }

        @Override
        protected List<PoChannel> loadData(int pageIndex, int refreshType) throws Exception {
            List<PoChannel> list = null;
            // Uses the base class's currentPage rather than the pageIndex parameter, with the
            // fixed category 124.
            list = TopicApi.getCategoryChannels(124, currentPage);
            return list;
        }

        @Override
        public String getListType() {
            return "topic_collection";
        }

        @Override
        public void bindVideoContent(VideoItemHolder holder, PoChannel item, int position) {
            super.bindVideoContent(holder, item, position);
            // Runs after the base binding, so the topic count label set there always ends up
            // hidden.
            holder.mediaHelper.topicVideoCountText.setVisibility(View.GONE);
        }

        @Override
        public void onClick(final View view) {
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                // Retries without checking the network, unlike the initial load in onViewCreated.
                case R.id.nodata:
                    refresh();
                    return;
                case R.id.titleLeft:
                    closeHost();
                    break;
                case R.id.titleRight:
                    ContextHolder holder = new ContextHolder(getActivity());
                    if (holder != null && StringUtils.isNotEmpty(topicId) && topicInfo != null
                            && dataList != null && dataList.size() > 0) {
                    }
                    break;
            }
        }

    }
}

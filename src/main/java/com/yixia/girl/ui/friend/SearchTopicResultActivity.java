/*
 * Shows topic search results for a query taken from the fragment arguments, with a title-bar back
 * button. onViewCreated reads "query" and refreshes. loadData fetches topic pages for that query,
 * and tapping a row opens TopicActivity for that topic.
 */
package com.yixia.girl.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomToast;
import unnamed.ScreenUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ViewFinder;
import unnamed.TopicApi;
import unnamed.PagedResponse;
import unnamed.TopicInfo;
import unnamed.ResultCallback;

public class SearchTopicResultActivity extends SingleFragmentActivity {

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the window can still dismiss it.
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public Fragment createFragment() {
        return new FragmentSearchTopic();
    }

    /**
     * Lists TopicInfo pages from the topic search API and reacts to the title's left button.
     */
    public static final class FragmentSearchTopic extends FragmentPagePull<TopicInfo> implements View.OnClickListener, ResultCallback {

        private String topicQuery = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_friend_search_userresult, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            titleLeftTextView.setVisibility(View.VISIBLE);
            titleLeftTextView.setOnClickListener(this);
            titleTextView.setText(R.string.search_topic_result_title);
            // getArguments() must be non-null and hold "query"; that value is what loadData
            // encodes.
            topicQuery = getArguments().getString("query");
            refresh();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TopicInfo item = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_searchtopic, null);
            }
            TextView topicName = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_topic);
            // Names are wrapped in hashes, e.g. a topic named "dance" shows as "#dance#".
            topicName.setText("#" + item.topicName + "#");
            return convertView;
        }

        @Override
        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            TopicInfo item = getItem(position);
            // Rows without a topicId are ignored, and nothing opens offline.
            if (item != null && StringUtils.isNotEmpty(item.topicId)) {
                if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    CustomToast.showNetworkError();
                    return;
                }
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("stpName", item.topicName);
                intent.putExtra("stpid", item.topicId);
                getActivity().startActivity(intent);
            }
        }

        @Override
        protected List<TopicInfo> loadData(int page, int count) throws Exception {
            // The encoded query is sent with the fragment's pageSize and currentPage fields; the
            // page and count parameters are not used.
            PagedResponse resp = TopicApi.searchTopics(StringUtils.urlEncode(topicQuery), 1, this.pageSize, this.currentPage);
            if (resp == null) {
                return new ArrayList<TopicInfo>();
            }
            return resp.items;
        }

        @Override
        public void onClick(View v) {
            // The click is reported to the tracing library before it is handled.
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.titleLeft:
                    this.closeHost();
                    break;
            }
        }

        @Override
        public void onResult(int resultStatus, int id, Object result, String error) {
            // Status 1 redraws the rows; every other status is ignored.
            switch (resultStatus) {
                case 1:
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}

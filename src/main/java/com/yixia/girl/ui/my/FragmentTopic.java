/*
 * Shows the topics a user has joined on a scrollable page holding a MyTopicView, a column of
 * detail rows and an empty-state text. onViewCreated reads suid and isMyTab from the arguments and
 * starts TopicLoadTask. The task fetches page 1 with up to 50 entries in the background and hands
 * the mapped TopicInfo list to bindTopics on the UI thread. Detail rows carry their TopicInfo as a
 * tag and open MyAttendTopicActivity through onItemClick, passing the suid and stpId.
 */
package com.yixia.girl.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yixia.girl.ui.base.fragment.FragmentBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactEntry;
import unnamed.ContactsResponse;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.TopicDetailClickListener;
import unnamed.TopicInfo;
import unnamed.TopicItemClickListener;
import unnamed.UserRelationApi;

public class FragmentTopic extends FragmentBase {
    private String suid;
    private boolean myPage;
    private MyTopicView topicView;
    private LinearLayout detailLayout;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = DensityUtils.dipToPx(getActivity(), 10);
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        topicView = new MyTopicView(getActivity());
        topicView.setOrientation(LinearLayout.VERTICAL);
        root.addView(topicView);
        detailLayout = new LinearLayout(getActivity());
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(detailLayout);
        emptyText = new TextView(getActivity());
        emptyText.setGravity(Gravity.CENTER);
        // Four times the top padding pushes the empty-state text further down the page.
        emptyText.setPadding(pad, pad * 4, pad, pad);
        emptyText.setText("还没有参与话题");
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText);
        scroll.addView(root);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            suid = getArguments().getString("suid");
            // Without arguments, suid stays null and myPage stays false.
            myPage = getArguments().getBoolean("isMyTab", false);
        }
        new TopicLoadTask().execute();
    }

    private void bindTopics(List<TopicInfo> topics) {
        // The task may finish after the fragment is detached, and binding then would need an
        // activity that is gone, so it stops here.
        if (!isAdded()) {
            return;
        }
        // The empty text shows only when no topics were loaded, including after a failed fetch.
        emptyText.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
        topicView.setData(getActivity(), topics, new TopicItemClickListener(this));
        // Old detail rows are removed first so a second bind does not duplicate them.
        detailLayout.removeAllViews();
        int pad = DensityUtils.dipToPx(getActivity(), 10);
        for (TopicInfo topic : topics) {
            TextView detail = new TextView(getActivity());
            detail.setPadding(pad, pad, pad, pad);
            detail.setText("#" + topic.title + "# 话题详情");
            detail.setTag(topic);
            detail.setOnClickListener(new TopicDetailClickListener(this));
            detailLayout.addView(detail);
        }
    }

    public static void onItemClick(FragmentTopic fragment, View v) {
        // Views without a TopicInfo tag start nothing.
        if (!(v.getTag() instanceof TopicInfo)) {
            return;
        }
        TopicInfo topic = (TopicInfo) v.getTag();
        Intent intent = new Intent(fragment.getActivity(), MyAttendTopicActivity.class);
        intent.putExtra("suid", fragment.suid);
        intent.putExtra("stpId", topic.stpId);
        fragment.startActivity(intent);
    }

    public static boolean isMyPage(FragmentTopic fragment) {
        return fragment.myPage;
    }

    /**
     * A non-static inner task, so it reads the fragment's suid and calls bindTopics on the same
     * fragment.
     */
    class TopicLoadTask extends AsyncTask<Void, Void, List<TopicInfo>> {
        @Override
        protected List<TopicInfo> doInBackground(Void... params) {
            List<TopicInfo> topics = new ArrayList<TopicInfo>();
            try {
                // Asks for page 1 with 50 entries; topics beyond those are not loaded.
                ContactsResponse response = UserRelationApi.getAttendTopics(suid, 1, 50);
                if (response != null && response.items != null) {
                    for (ContactEntry entry : response.items) {
                        TopicInfo topic = new TopicInfo();
                        topic.stpId = entry.stpId;
                        // The entry's name becomes the topic title shown between # marks in the
                        // detail rows.
                        topic.title = entry.name;
                        topics.add(topic);
                    }
                }
            } catch (Exception e) {
                // Failures are only logged, and whatever was added before them is still returned
                // and bound.
                Logger.logException(e);
            }
            return topics;
        }

        @Override
        protected void onPostExecute(List<TopicInfo> topics) {
            super.onPostExecute(topics);
            bindTopics(topics);
        }
    }
}

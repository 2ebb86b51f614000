/*
 * Lets the user pick a topic for a post. The activity shows a titled single-fragment screen, and
 * its fragment loads hot topics on a separate thread through TopicLoader. The topic comes either
 * from text typed and confirmed with a button or from a clicked view tagged with a TopicInfo, and
 * it is returned as the "topic" extra with RESULT_OK. TopicLoader sends its outcome to the main
 * thread as TopicDataRunnable or ShowTopicListRunnable, and getEmptyView and getTopicLoader give
 * code outside the fragment access to its private fields.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.friend.SearchTopicView;
import com.yixia.star.R;

import java.util.List;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ShowTopicListRunnable;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.TopicApi;
import unnamed.TopicDataRunnable;
import unnamed.TopicInfo;

public class PublishTopicActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title row is made visible here before its text and cancel action are set.
        findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        if (titleText != null) {
            titleText.setText("添加话题");
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    finish();
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                }
            });
        }
    }

    @Override
    public Fragment createFragment() {
        return new FragmentTopic();
    }

    public static class FragmentTopic extends FragmentBase implements View.OnClickListener {

        public SearchTopicView topicView;
        private View emptyView;
        private EditText topicInput;
        private TopicLoader topicLoader;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_publish_topic, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            topicView = (SearchTopicView) view.findViewById(R.id.topic_view);
            emptyView = view.findViewById(R.id.topic_empty);
            topicInput = (EditText) view.findViewById(R.id.topic_input);
            view.findViewById(R.id.topic_confirm).setOnClickListener(this);
            // Offline, the empty view shows and no loader is started.
            if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                topicLoader = new TopicLoader(this);
                // A new thread is started each time the view is created.
                new Thread(topicLoader).start();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            String topic;
            // The confirm button uses the typed text; other views count only when tagged with a
            // TopicInfo, whose topic is used, or its title when the topic is empty.
            if (v.getId() == R.id.topic_confirm) {
                topic = topicInput.getText().toString().trim();
            } else if (v.getTag() instanceof TopicInfo) {
                TopicInfo info = (TopicInfo) v.getTag();
                topic = StringUtils.isNotEmpty(info.topic) ? info.topic : info.title;
            } else {
                return;
            }
            // An empty topic after trimming shows a toast and keeps the screen open.
            if (StringUtils.isEmpty(topic)) {
                ToastHelper.showShort(R.string.record_publish_topic_no_empty);
                return;
            }
            Activity activity = getActivity();
            Intent data = new Intent();
            data.putExtra("topic", topic);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        }

        public static View getEmptyView(FragmentTopic fragment) {
            return fragment.emptyView;
        }

        public static TopicLoader getTopicLoader(FragmentTopic fragment) {
            return fragment.topicLoader;
        }
    }

    public static class TopicLoader implements Runnable {

        final FragmentTopic fragment;
        public List<TopicInfo> data;
        /**
         * Bound to the main looper, so the posted runnables run on the UI thread even though run()
         * runs on a background thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        TopicLoader(FragmentTopic fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            try {
                // Asks for page 1 with 20 topics; an exception is logged and leaves data null.
                data = TopicApi.getHotTopicList(fragment.getActivity(), 1, 20);
            } catch (Exception e) {
                Logger.logException(e);
            }
            // Nothing is posted once the fragment is no longer added.
            if (!fragment.isAdded()) {
                return;
            }
            // A non-empty list posts TopicDataRunnable; a null or empty list posts
            // ShowTopicListRunnable.
            if (data != null && data.size() > 0) {
                handler.post(new TopicDataRunnable(fragment));
            } else {
                handler.post(new ShowTopicListRunnable(fragment));
            }
        }
    }
}

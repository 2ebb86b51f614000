/*
 * When run, hands the topic loader's current data to the fragment's topic view, together with the
 * fragment's activity and the fragment itself.
 */
package unnamed;

import com.yixia.girl.ui.record.PublishTopicActivity;

public class TopicDataRunnable implements Runnable {
    final PublishTopicActivity.FragmentTopic fragment;

    public TopicDataRunnable(PublishTopicActivity.FragmentTopic fragmentTopic) {
        this.fragment = fragmentTopic;
    }

    @Override
    public void run() {
        this.fragment.topicView.setData(this.fragment.getActivity(), PublishTopicActivity.FragmentTopic.getTopicLoader(this.fragment).data, this.fragment);
    }
}

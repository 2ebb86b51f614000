/*
 * Switches the topic fragment to its empty state: the empty view gets visibility 0 and the topic
 * view's parent, which must be a LinearLayout, gets visibility 8.
 */
package unnamed;

import android.widget.LinearLayout;

import com.yixia.girl.ui.record.PublishTopicActivity;

public class ShowTopicListRunnable implements Runnable {
    final PublishTopicActivity.FragmentTopic fragment;

    public ShowTopicListRunnable(PublishTopicActivity.FragmentTopic fragmentTopic) {
        this.fragment = fragmentTopic;
    }

    @Override
    public void run() {
        PublishTopicActivity.FragmentTopic.getEmptyView(this.fragment).setVisibility(0);
        ((LinearLayout) this.fragment.topicView.getParent()).setVisibility(8);
    }
}

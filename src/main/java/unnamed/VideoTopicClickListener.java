package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.FragmentVideoList;

/**
 * Opens the topic screen for a clicked topic in a video list row. The view's tag holds the topic
 * name.
 */
public class VideoTopicClickListener implements View.OnClickListener {

    final FragmentVideoList list;

    public VideoTopicClickListener(FragmentVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // A tag that is not a String throws here. A null or empty name leaves the click with no
        // effect.
        String topic = (String) view.getTag();
        if (StringUtils.isNotEmpty(topic)) {
            Intent intent = new Intent(list.getActivity(), TopicActivity.class);
            intent.putExtra("stpName", topic);
            list.startActivity(intent);
        }
    }
}

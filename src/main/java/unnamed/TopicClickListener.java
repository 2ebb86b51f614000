package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.FragmentRewardVideoMineBase;

/**
 * Opens the topic screen for a clicked topic in a reward video row. The view's tag holds the topic
 * name.
 */
public class TopicClickListener implements View.OnClickListener {

    final FragmentRewardVideoMineBase base;

    public TopicClickListener(FragmentRewardVideoMineBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // A tag that is not a String throws ClassCastException here. A null or empty name leaves
        // the click with no effect.
        String topic = (String) view.getTag();
        if (StringUtils.isNotEmpty(topic)) {
            Intent intent = new Intent(base.getActivity(), TopicActivity.class);
            intent.putExtra("stpName", topic);
            base.startActivity(intent);
        }
    }
}

/*
 * Click listener that reports the click to event tracing and then dismisses the topic popup it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDismissListener2 implements View.OnClickListener {

    final TopicHostPopup host;

    TopicDismissListener2(TopicHostPopup topicHostPopup) {
        host = topicHostPopup;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        host.dismiss();
    }
}

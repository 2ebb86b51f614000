/*
 * Refreshes the message activity fragment when the view is clicked, after tracing the click with
 * NBSEventTrace. The clicked view itself is not inspected.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.MessageActivity;

public class MessageActivityClickListener implements View.OnClickListener {

    final MessageActivity.FragmentMessageActivity activity;

    public MessageActivityClickListener(
            MessageActivity.FragmentMessageActivity fragmentMessages) {
        this.activity = fragmentMessages;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.activity.refresh();
    }

}

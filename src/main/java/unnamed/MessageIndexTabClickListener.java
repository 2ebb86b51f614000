/*
 * On click, hides the tips view, shows the empty view and refreshes the message fragment. The
 * views change before the refresh starts, so the screen updates even while the request is running.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.MessageIndexActivity;

public class MessageIndexTabClickListener implements View.OnClickListener {

    final MessageIndexActivity.FragmentMessages messages;

    public MessageIndexTabClickListener(
            MessageIndexActivity.FragmentMessages fragmentMessages) {
        this.messages = fragmentMessages;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        MessageIndexActivity.FragmentMessages.getTipsView(this.messages).setVisibility(View.GONE);
        MessageIndexActivity.FragmentMessages.getEmptyView(this.messages).setVisibility(View.VISIBLE);
        this.messages.refresh();
    }

}

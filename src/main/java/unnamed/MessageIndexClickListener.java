/*
 * On click, traces the event and calls the static refreshPage helper on FragmentMessages, so any
 * view wired to this listener reloads the message index page.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.MessageIndexActivity;

public class MessageIndexClickListener implements View.OnClickListener {

    final MessageIndexActivity.FragmentMessages messages;

    public MessageIndexClickListener(
            MessageIndexActivity.FragmentMessages fragmentMessages) {
        this.messages = fragmentMessages;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        MessageIndexActivity.FragmentMessages.refreshPage(this.messages);
    }

}

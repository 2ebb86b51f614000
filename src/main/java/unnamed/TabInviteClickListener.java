/*
 * Click handler that records the click with the NBS event tracer and then asks the friend tab to
 * show its invite dialog.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendTab;

public class TabInviteClickListener implements View.OnClickListener {
    final FragmentFriendTab tab;

    public TabInviteClickListener(FragmentFriendTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        tab.showInviteDialog();
    }
}

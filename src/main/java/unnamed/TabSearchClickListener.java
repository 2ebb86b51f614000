/*
 * Click handler that records the click with the NBS event tracer and then opens the search hint
 * screen through the tab's startIntent, using the tab's host activity as the context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendTab;
import com.yixia.girl.ui.friend.SearchHintActivity;

public class TabSearchClickListener implements View.OnClickListener {
    final FragmentFriendTab tab;

    public TabSearchClickListener(FragmentFriendTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        tab.startIntent(new Intent(tab.getHostActivity(), SearchHintActivity.class));
    }
}

/*
 * On a click, posts the list's getReleaseRunnable task to run after the system pressed-state
 * duration from ViewConfiguration.
 */
package unnamed;

import android.view.View;
import android.view.ViewConfiguration;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class GroupClickListener implements View.OnClickListener {

    final PinnedGroupExpandableListView view;

    public GroupClickListener(PinnedGroupExpandableListView pinnedGroupExpandableListView) {
        view = pinnedGroupExpandableListView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        view.postDelayed(PinnedGroupExpandableListView.getReleaseRunnable(view),
                ViewConfiguration.getPressedStateDuration());
    }

}

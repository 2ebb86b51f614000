/*
 * Click handler for a title back button. After logging the click with the NBS tracer, it finishes
 * the fragment's activity, and it does nothing when the fragment has no activity.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;

public class TitleBackClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public TitleBackClickListener(FragmentFriendIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}

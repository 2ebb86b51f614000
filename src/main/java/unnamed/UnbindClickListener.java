/*
 * Click handler that opens the Weibo binding screen from the fragment's activity for a result,
 * using request code 900.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendBindWeibo;

public class UnbindClickListener implements View.OnClickListener {
    final Fragment fragment;

    public UnbindClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A detached fragment has no activity to start from, so the click is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), FragmentFriendBindWeibo.class), 900);
    }
}

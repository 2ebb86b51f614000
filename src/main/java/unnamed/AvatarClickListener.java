/*
 * Opens MyPage for the tapped user from a fragment, passing the suid and nick as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import android.support.v4.app.Fragment;
import com.yixia.girl.ui.my.MyPage;

public class AvatarClickListener implements View.OnClickListener {
    final Fragment fragment;
    final User user;

    public AvatarClickListener(Fragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A missing user or suid, or a detached fragment with no activity to build the Intent
        // from, makes the tap do nothing.
        if (user == null || StringUtils.isEmpty(user.suid) || fragment.getActivity() == null) {
            return;
        }
        // When offline, the tap only shows the network error toast.
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MyPage.class);
        intent.putExtra("suid", user.suid);
        intent.putExtra("nick", user.nick);
        fragment.startActivity(intent);
    }
}

/*
 * Opens the profile page of a user tapped in the people-search hint list. The click is reported to
 * the NBS tracer, and then users without a suid are ignored. When no network is connected, a
 * network-error toast is shown instead of opening the page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.SearchUserResultActivity;
import com.yixia.girl.ui.my.MyPage;

public class OpenUserPageListener implements View.OnClickListener {

    final SearchUserResultActivity.FragmentSearchPeopleHint fragment;

    final User user;

    public OpenUserPageListener(SearchUserResultActivity.FragmentSearchPeopleHint fragment,
            User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (user != null && StringUtils.isNotEmpty(user.suid)) {
            if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
                ToastHelper.showNetworkError();
            } else {
                Intent intent = new Intent(fragment.getActivity(), MyPage.class);
                intent.putExtra("suid", user.suid);
                intent.putExtra("nick", user.nick);
                // Started from the fragment, so the MyPage intent carries suid and nick.
                fragment.startActivity(intent);
            }
        }
    }

}

/*
 * Click handler on the contacts-friend screen. If the logged-in user already has a phone number,
 * it calls callUploadContacts at once. Otherwise it opens CheckPhoneActivity with type 5 for a
 * result under request code 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentContactFriend;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.CheckPhoneActivity;

public class BindPhoneClickListener implements View.OnClickListener {
    final FragmentContactFriend fragment;

    public BindPhoneClickListener(FragmentContactFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A detached fragment has no activity to start from, so the click is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        if (StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)) {
            FragmentContactFriend.callUploadContacts(fragment);
            return;
        }
        // The host activity, not the fragment, starts the screen and so receives the result for
        // code 3.
        fragment.getActivity().startActivityForResult(
                new Intent(fragment.getActivity(), CheckPhoneActivity.class).putExtra("type", 5), 3);
    }
}

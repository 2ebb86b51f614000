/*
 * Opens an SMS composer addressed to a contact's phone number, with an invite text and a web link
 * filled in as the message body. Any exception thrown while building or starting the intent is
 * logged rather than raised.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentContactFriend;
import com.yixia.star.R;

public class InviteClickListener implements View.OnClickListener {
    final FragmentContactFriend fragment;
    final User user;

    public InviteClickListener(FragmentContactFriend fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Stops early when there is no user or the fragment has no activity to start the composer
        // from.
        if (user == null || fragment.getActivity() == null) {
            return;
        }
        try {
            // A missing or empty phone still builds a URI, the bare "smsto:".
            Uri uri = Uri.parse("smsto:" + (StringUtils.isNotEmpty(user.phone) ? user.phone : ""));
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.putExtra("sms_body", fragment.getString(R.string.invite_text3) + fragment.getString(R.string.miaopai_web_url));
            fragment.startActivity(sendIntent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}

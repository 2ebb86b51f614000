/*
 * Fetches the user info with the current token and reports the result to the fragment's handler. A
 * non-null user is sent as obj, with what 0 when the token is non-empty and 1 otherwise. A null
 * result sends the empty message 2, and nothing is sent while the handler is null.
 */
package unnamed;

import android.os.Message;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.FragmentMy;

public class FragmentMyUserInfoRunnable implements Runnable {

    final FragmentMy fragment;

    public FragmentMyUserInfoRunnable(FragmentMy fragmentMy) {
        this.fragment = fragmentMy;
    }

    @Override
    public void run() {
        User userInfo = UserRelationApi.getUserInfo(VideoApplication.getToken());
        if (userInfo != null) {
            Message msg = new Message();
            msg.obj = userInfo;
            // The token is read again here, after the fetch. Example: an empty token with a
            // returned user gives what 1.
            msg.what = StringUtils.isNotEmpty(VideoApplication.getToken()) ? 0 : 1;
            if (FragmentMy.getMessageHandler(this.fragment) != null)
                FragmentMy.getMessageHandler(this.fragment).sendMessage(msg);
        } else {
            if (FragmentMy.getMessageHandler(this.fragment) != null)
                FragmentMy.getMessageHandler(this.fragment).sendEmptyMessage(2);
        }
    }

}

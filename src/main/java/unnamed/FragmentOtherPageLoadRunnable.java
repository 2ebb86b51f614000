/*
 * Loads the first page of mutual-follow users for the given url and reports to the tab's handler.
 * A null result or a status other than 200 sends the empty message 1. Otherwise the RelationGroup
 * is delivered as obj with what 0. When the handler is null the result is dropped.
 */
package unnamed;

import android.os.Message;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.FragmentOtherPageTab;

public class FragmentOtherPageLoadRunnable implements Runnable {

    final FragmentOtherPageTab tab;
    final String url;

    public FragmentOtherPageLoadRunnable(
            FragmentOtherPageTab fragmentOtherPageTab,
            String url) {
        this.tab = fragmentOtherPageTab;
        this.url = url;
    }

    @Override
    public void run() {
        // Requests page 1 with a size of 20; the other string arguments are empty.
        RelationGroup mutualFollowUsers = UserRelationApi.getMutualFollowUsers(VideoApplication.getToken(), "", 1, 20, "", this.url);
        if (mutualFollowUsers == null || mutualFollowUsers.status != 200) {
            if (FragmentOtherPageTab.getHandler(this.tab) != null) {
                FragmentOtherPageTab.getHandler(this.tab).sendEmptyMessage(1);
            }
        } else {
            Message value = new Message();
            value.obj = mutualFollowUsers;
            value.what = 0;
            if (FragmentOtherPageTab.getHandler(this.tab) != null) {
                FragmentOtherPageTab.getHandler(this.tab).sendMessage(value);
            }
        }
    }

}

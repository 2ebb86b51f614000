/*
 * Empty-view retry for the friend index fragment. When a network is connected, it marks a load as
 * pending and refreshes the content instead of hiding the view.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.friend.FragmentFriendIndex;

public class ReplaceClickListener extends NoDataClickListener<FragmentFriendIndex> {

    public ReplaceClickListener(FragmentFriendIndex fragment) {
        super(fragment);
    }

    @Override
    protected void onConnected(View v) {
        FragmentFriendIndex.setPendingLoad(fragment, true);
        FragmentFriendIndex.refreshContent(fragment);
    }
}

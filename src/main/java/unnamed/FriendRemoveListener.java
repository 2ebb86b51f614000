/*
 * Deselects one friend in the at-friends chooser: it removes the friend from the fragment's
 * selected collection, clears its flag, lets the fragment sync that change, then refreshes the
 * list.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.AtActivity;

public class FriendRemoveListener implements View.OnClickListener {
    final AtActivity.FragmentChooseFriends fragment;
    final CachedUser friend;

    public FriendRemoveListener(AtActivity.FragmentChooseFriends fragment, CachedUser friend) {
        this.fragment = fragment;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        AtActivity.FragmentChooseFriends.getSelectedFriends(this.fragment).remove(this.friend);
        // The flag is cleared before syncSelection so the sync sees the friend as unselected.
        this.friend.isSelected = false;
        AtActivity.FragmentChooseFriends.syncSelection(this.fragment, this.friend);
        this.fragment.notifyDataSetChanged();
    }
}

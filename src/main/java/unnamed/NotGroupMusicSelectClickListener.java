/*
 * Toggles selection of a row in the ungrouped online music fragment. The fragment tracks the
 * selection by position, with the child index fixed at -1. Offline taps only show a toast.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentNotGroupOnlineMusic;

public class NotGroupMusicSelectClickListener implements View.OnClickListener {
    final FragmentNotGroupOnlineMusic.MusicItemHolder holder;
    final MusicItem item;
    final int position;
    final FragmentNotGroupOnlineMusic fragment;

    public NotGroupMusicSelectClickListener(FragmentNotGroupOnlineMusic fragment, FragmentNotGroupOnlineMusic.MusicItemHolder holder, MusicItem item, int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getContext())) {
            CustomToast.showNetworkError();
            return;
        }

        // A selectable row is deselected, and the list is refreshed before the host clears its
        // selection.
        if (holder.viewHolder.isSelectable()) {
            FragmentNotGroupOnlineMusic.setSelectedGroup(fragment, -1);
            FragmentNotGroupOnlineMusic.setSelectedChild(fragment, -1);
            fragment.refreshList();
            FragmentNotGroupOnlineMusic.getHost(fragment).clearSelection();
        } else if (item.downloadUrl != null && !item.downloadUrl.equals("")) {
            FragmentNotGroupOnlineMusic.setSelectedGroup(fragment, position);
            FragmentNotGroupOnlineMusic.setSelectedChild(fragment, -1);
            item.pendingApply = true;
            fragment.refreshList();
        }
    }
}

/*
 * Toggles selection of a child row in the grouped online music adapter and redraws the list. Every
 * tap needs a network connection; when offline, only a toast appears.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentGroupOnlineMusic;

public class GroupMusicSelectClickListener implements View.OnClickListener {
    final FragmentGroupOnlineMusic.MusicGroupAdapter adapter;
    final FragmentGroupOnlineMusic.MusicItemHolder holder;
    final MusicItem musicItem;
    /**
     * groupIndex and childIndex locate the row in the expandable list and become the adapter's
     * selection when the row is chosen.
     */
    final int groupIndex;
    final int childIndex;

    public GroupMusicSelectClickListener(FragmentGroupOnlineMusic.MusicGroupAdapter adapter, FragmentGroupOnlineMusic.MusicItemHolder holder, MusicItem musicItem, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.holder = holder;
        this.musicItem = musicItem;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(adapter.fragment.getContext())) {
            CustomToast.showNetworkError();
        } else if (holder.viewHolder.isSelectable()) {
            adapter.selectedGroup = -1;
            adapter.selectedChild = -1;
            FragmentGroupOnlineMusic.getHost(adapter.fragment).clearSelection();
            FragmentGroupOnlineMusic.MusicGroupAdapter.setSelectedGroup(adapter, -1);
            FragmentGroupOnlineMusic.MusicGroupAdapter.setSelectedChild(adapter, -1);
            adapter.notifyDataSetChanged();
        } else if (musicItem.downloadUrl != null && !musicItem.downloadUrl.equals("")) {
            FragmentGroupOnlineMusic.MusicGroupAdapter.setSelectedGroup(adapter, groupIndex);
            FragmentGroupOnlineMusic.MusicGroupAdapter.setSelectedChild(adapter, childIndex);
            adapter.selectedGroup = -1;
            adapter.selectedChild = -1;
            musicItem.pendingApply = true;
            adapter.notifyDataSetChanged();
        }
    }
}

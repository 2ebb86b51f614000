/*
 * Starts a download for a grouped online music item and switches its row into progress mode. When
 * offline it refuses and shows a network error toast.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentGroupOnlineMusic;

public class GroupMusicDownloadItemClickListener implements View.OnClickListener {
    final FragmentGroupOnlineMusic.MusicGroupAdapter adapter;
    final MusicItem item;
    final FragmentGroupOnlineMusic.MusicItemHolder holder;

    /**
     * The holder must belong to the row showing this item, since its views are changed directly.
     */
    public GroupMusicDownloadItemClickListener(FragmentGroupOnlineMusic.MusicGroupAdapter adapter, MusicItem item, FragmentGroupOnlineMusic.MusicItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (item.isSelectable()) {
            if (!NetworkUtils.isAnyNetworkConnected(adapter.fragment.getContext())) {
                CustomToast.showNetworkError();
            } else {
                FragmentGroupOnlineMusic.getHost(adapter.fragment).startDownload(item);
                // The row is reset before any progress arrives: the bar is shown at 0, and the
                // download button and state view are hidden. The button is left enabled even while
                // hidden.
                holder.viewHolder.downloadButton.setEnabled(true);
                holder.viewHolder.progressBar.setVisibility(View.VISIBLE);
                holder.viewHolder.downloadButton.setVisibility(View.GONE);
                holder.viewHolder.stateView.setVisibility(View.GONE);
                holder.viewHolder.progressBar.setProgress(0);
            }
        }
    }
}

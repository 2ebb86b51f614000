/*
 * Starts a download for an ungrouped online music item and puts its row into progress mode. When
 * offline it shows a network error toast instead.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentNotGroupOnlineMusic;

public class NotGroupMusicDownloadClickListener implements View.OnClickListener {
    final FragmentNotGroupOnlineMusic fragment;
    final MusicItem item;
    final FragmentNotGroupOnlineMusic.MusicItemHolder holder;

    public NotGroupMusicDownloadClickListener(FragmentNotGroupOnlineMusic fragment, MusicItem item, FragmentNotGroupOnlineMusic.MusicItemHolder holder) {
        this.fragment = fragment;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Unselectable items ignore the click silently; the network check only happens for
        // selectable ones.
        if (item.isSelectable()) {
            if (!NetworkUtils.isAnyNetworkConnected(fragment.getContext())) {
                CustomToast.showNetworkError();
            } else {
                FragmentNotGroupOnlineMusic.getHost(fragment).startDownload(item);
                // Row views are switched right after the download starts: the progress bar is
                // shown at 0, the download button and state view are hidden, and the button is
                // left enabled.
                holder.viewHolder.downloadButton.setEnabled(true);
                holder.viewHolder.progressBar.setVisibility(View.VISIBLE);
                holder.viewHolder.downloadButton.setVisibility(View.GONE);
                holder.viewHolder.stateView.setVisibility(View.GONE);
                holder.viewHolder.progressBar.setProgress(0);
            }
        }
    }
}

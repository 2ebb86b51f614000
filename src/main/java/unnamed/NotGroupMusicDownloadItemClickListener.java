/*
 * Starts a download for an ungrouped online music item when it is selectable, or shows a network
 * error toast when offline. The row's views are left unchanged.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentNotGroupOnlineMusic;

public class NotGroupMusicDownloadItemClickListener implements View.OnClickListener {
    final FragmentNotGroupOnlineMusic fragment;
    final MusicItem item;

    public NotGroupMusicDownloadItemClickListener(FragmentNotGroupOnlineMusic fragment, MusicItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Unselectable items produce no feedback and skip the network check.
        if (item.isSelectable()) {
            if (!NetworkUtils.isAnyNetworkConnected(fragment.getContext())) {
                CustomToast.showNetworkError();
            } else {
                FragmentNotGroupOnlineMusic.getHost(fragment).startDownload(item);
            }
        }
    }
}

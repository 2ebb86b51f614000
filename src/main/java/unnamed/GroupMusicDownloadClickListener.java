/*
 * Starts a download for a grouped online music item when it is selectable, and shows a network
 * error toast instead when no connection is available.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.FragmentGroupOnlineMusic;

public class GroupMusicDownloadClickListener implements View.OnClickListener {
    final FragmentGroupOnlineMusic fragment;
    final MusicItem item;

    public GroupMusicDownloadClickListener(FragmentGroupOnlineMusic fragment, MusicItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Unselectable items ignore the click with no feedback, and the network check runs only
        // for selectable items.
        if (item.isSelectable()) {
            if (!NetworkUtils.isAnyNetworkConnected(fragment.getContext())) {
                CustomToast.showNetworkError();
            } else {
                FragmentGroupOnlineMusic.getHost(fragment).startDownload(item);
            }
        }
    }
}

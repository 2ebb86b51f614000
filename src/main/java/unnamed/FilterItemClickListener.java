/*
 * Click handler for an item in the pre-record filter list. It acts only when all four conditions
 * hold: the item has a non-empty local path, some network is connected, the item is not already
 * selected, and it is not local. It then either hands the item to the presenter's download or lets
 * the fragment handle it.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.VideoRecorderPreFilterListFragment;

public class FilterItemClickListener implements View.OnClickListener {
    final VideoRecorderPreFilterListFragment.TemplateAdapter adapter;
    final MediaObject item;
    final VideoRecorderPreFilterListFragment.TemplateAdapter.TemplateViewHolder viewHolder;

    public FilterItemClickListener(VideoRecorderPreFilterListFragment.TemplateAdapter adapter, MediaObject item, VideoRecorderPreFilterListFragment.TemplateAdapter.TemplateViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (item != null && !StringUtils.isEmpty(item.localPath)) {
            if (NetworkUtils.isAnyNetworkConnected(adapter.fragment.getActivity())) {
                if (!adapter.fragment.isSelected(item)) {
                    if (!item.isLocal()) {
                        // If the presenter reports the item as downloading, startDownload is
                        // called. Otherwise the fragment handles the click, and the row hides its
                        // download layout and shows a progress bar.
                        if (adapter.fragment.presenter.isDownloading(item)) {
                            adapter.fragment.presenter.startDownload(item);
                        } else {
                            adapter.fragment.onTemplateClicked(item);
                            viewHolder.downloadLayout.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}

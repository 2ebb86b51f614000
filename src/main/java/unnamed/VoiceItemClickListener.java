/*
 * Handles a tap on a voice row. Nothing happens without a fragment listener, with a null item, or
 * while the item is downloading. An item that needs a download switches the row to its progress
 * view, but only when a network is connected; otherwise the user gets a network error. An item
 * that needs no download is passed with its position to the listener's onVoiceSelected.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.RecommendVoiceListFragment2;

public class VoiceItemClickListener implements View.OnClickListener {

	final RecommendVoiceListFragment2.VoiceAdapter adapter;
	final MusicItem music;
	final RecommendVoiceListFragment2.VoiceAdapter.VoiceViewHolder viewHolder;
	final int position;

	public VoiceItemClickListener(RecommendVoiceListFragment2.VoiceAdapter adapter, MusicItem music, RecommendVoiceListFragment2.VoiceAdapter.VoiceViewHolder viewHolder, int position) {
		this.adapter = adapter;
		this.music = music;
		this.viewHolder = viewHolder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		if (RecommendVoiceListFragment2.getListener(adapter.fragment) != null) {
			if (music != null && !music.isDownloading()) {
				if (music.needsDownload()) {
					// With no network, shows the error and returns before any view changes.
					if (!NetworkUtils.isAnyNetworkConnected(adapter.fragment.getActivity())) {
						CustomToast.showNetworkError();
						return;
					}
					// This listener only moves the row into its progress state, starting at 0.
					viewHolder.progressContainer.setVisibility(View.VISIBLE);
					viewHolder.downloadIcon.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setProgress(0);
				} else {
					RecommendVoiceListFragment2.getListener(adapter.fragment).onVoiceSelected(music, position);
				}
			}
		}
	}
}

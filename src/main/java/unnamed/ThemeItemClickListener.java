/*
 * A click starts the download of the bound item through the fragment's activity, but is ignored
 * while the fragment is not added to an activity.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.ThemeXKXFragment;

public class ThemeItemClickListener implements View.OnClickListener {

	final ThemeXKXFragment fragment;

	final MusicItem music;

	public ThemeItemClickListener(ThemeXKXFragment fragment, MusicItem music) {
		this.fragment = fragment;
		this.music = music;
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		if (fragment.isAdded()) {
			ThemeXKXFragment.activityOf(fragment).downloadMusic(music);
		}
	}
}

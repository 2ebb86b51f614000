/*
 * A click opens a new preview popup for the bound item, centred on the clicked view, and stores it
 * in the fragment's dataManager. It attaches a dismiss listener that closes the popup and, after
 * 300 ms, sends arg1 1. On open, arg1 0 is sent after the same delay.
 */
package unnamed;

import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.ThemeXKXFragment;

public class ThemePreviewClickListener implements View.OnClickListener {

	final ThemeXKXFragment fragment;

	final MusicItem music;

	public ThemePreviewClickListener(ThemeXKXFragment fragment, MusicItem music) {
		this.fragment = fragment;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Each click builds a new popup and replaces the previous reference;
		// PreviewDismissListener reaches the same fragment through this listener.
		fragment.dataManager = new MusicPreviewPopup(ThemeXKXFragment.activityOf(fragment));
		fragment.dataManager.bindMusic(music);
		fragment.dataManager.setOnDismissListener(new PreviewDismissListener(this));
		fragment.dataManager.showAtLocation(v, Gravity.CENTER, 0, 0);
		// Without a handler on the fragment, no message is sent.
		if (fragment.handler != null) {
			Message msg = fragment.handler.obtainMessage();
			msg.arg1 = 0;
			fragment.handler.sendMessageDelayed(msg, 300);
		}
	}
}

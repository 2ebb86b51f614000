/*
 * Deferred call that highlights one voice: run passes the fragment, item and position captured at
 * construction to callHighlightVoice, so the call can be posted to run later.
 */
package unnamed;

import com.yixia.girl.ui.record.xkx.RecommendVoiceListFragment2;

public class VoiceItemRunnable implements Runnable {

	final RecommendVoiceListFragment2 fragment;
	final MusicItem music;
	final int position;

	public VoiceItemRunnable(RecommendVoiceListFragment2 fragment, MusicItem music, int position) {
		this.fragment = fragment;
		this.music = music;
		this.position = position;
	}

	@Override
	public void run() {
		RecommendVoiceListFragment2.callHighlightVoice(fragment, music, position);
	}
}

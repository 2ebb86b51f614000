/*
 * Runnable whose run does nothing; the fragment it stores is never read.
 */
package unnamed;

import com.yixia.girl.ui.record.xkx.RecommendVoiceListFragment2;

public class NoopRunnable implements Runnable {

	final RecommendVoiceListFragment2 fragment;

	public NoopRunnable(RecommendVoiceListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

	}
}

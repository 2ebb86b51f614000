/*
 * Runnable that, when it runs, calls runDeferred on the held VideoFunctionDialogFragment.
 */
package unnamed;

import com.yixia.girl.ui.home.VideoFunctionDialogFragment;

public class FunctionDialogRunnable implements Runnable {

	final VideoFunctionDialogFragment fragment;

	public FunctionDialogRunnable(VideoFunctionDialogFragment videoFunctionDialogFragment) {
		fragment = videoFunctionDialogFragment;
	}

	@Override
	public void run() {
		fragment.runDeferred();
	}
}

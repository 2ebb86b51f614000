/*
 * Posted by the dialog touch listener after a release. When it runs, it hands the view to
 * VideoFunctionDialogFragment.dispatchClick for the listener's fragment.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.home.VideoFunctionDialogFragment;

class HideDialogRunnable implements Runnable{

	final VideoFunctionDialogTouchListener touchListener;
	final View view;

	HideDialogRunnable(VideoFunctionDialogTouchListener listener, View view) {
		this.touchListener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		VideoFunctionDialogFragment.dispatchClick(touchListener.fragment, view);
	}
	
}

/*
 * Music-dialog counterpart of HideDialogRunnable: the touch listener posts it after a release, and
 * it passes the view to VideoFunctionForMusicDFragment.dispatchClick for that listener's fragment.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.home.VideoFunctionForMusicDFragment;

class HideDialogRunnable2 implements Runnable{

	final VideoFunctionForMusicTouchListener touchListener;
	final View view;

	HideDialogRunnable2(VideoFunctionForMusicTouchListener listener, View view) {
		this.touchListener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		VideoFunctionForMusicDFragment.dispatchClick(touchListener.fragment, view);
	}
	
}

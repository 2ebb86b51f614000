/*
 * Runnable wrapper that calls the music function fragment's start method whenever it is executed.
 */
package unnamed;

import com.yixia.girl.ui.home.VideoFunctionForMusicDFragment;

public class VideoFunctionForMusicStartRunnable implements Runnable {
	
	final VideoFunctionForMusicDFragment fragment;

	public VideoFunctionForMusicStartRunnable(VideoFunctionForMusicDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.start();
	}

}

/*
 * Dismisses the music function dialog on the back key and returns true, so the dialog's own back
 * handling is skipped. Other keys pass through untouched.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.yixia.girl.ui.home.VideoFunctionForMusicDFragment;

public class VideoFunctionForMusicKeyListener implements DialogInterface.OnKeyListener {
	
	final VideoFunctionForMusicDFragment fragment;

	public VideoFunctionForMusicKeyListener(VideoFunctionForMusicDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) { 
			fragment.dismiss();
			consumed = true;
		}
		return consumed;
	}
}

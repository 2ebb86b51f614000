/*
 * Makes the back key hide the function panel, and consumes the key so the dialog's own back
 * handling does not run. The key action is not checked, so the key-down and the key-up of one
 * press each call hideFunctions.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.yixia.girl.ui.home.VideoFunctionDialogFragment;

public class VideoFunctionDialogKeyListener implements DialogInterface.OnKeyListener {
	
	final VideoFunctionDialogFragment fragment;

	public VideoFunctionDialogKeyListener(VideoFunctionDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) { 
			fragment.hideFunctions();
			consumed = true;
		}
		return consumed;
	}
}

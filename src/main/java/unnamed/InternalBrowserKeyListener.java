/*
 * Dialog key listener that returns true for every key, so the dialog consumes all keys, back
 * included, and its default key handling never runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserKeyListener implements DialogInterface.OnKeyListener{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserKeyListener(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}

}

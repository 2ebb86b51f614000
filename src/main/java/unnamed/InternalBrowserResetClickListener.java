/*
 * Handles the choices in the browser's list dialog, picking the capture or album argument from the
 * mode fixed at construction.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.star.R;

public class InternalBrowserResetClickListener implements View.OnClickListener{
	
	final InternalBrowserActivity activity;
	
	final int mode;
	
	public InternalBrowserResetClickListener(InternalBrowserActivity activity ,int mode){
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.reset_capture:
			// Mode 0 uses capture 2 and album 1, and any other mode uses 5 and 4. Only the default
			// branch dismisses listDialog.
			if (mode == 0) {
				activity.startCapture(2);
			} else {
				activity.startCapture(5);
			}
			break;
		case R.id.reset_abum:
			if (mode == 0) {
				activity.openAlbum(1);
			} else {
				activity.openAlbum(4);
			}

			break;
		default:
			activity.listDialog.dismiss();
			break;
		}
	}

}

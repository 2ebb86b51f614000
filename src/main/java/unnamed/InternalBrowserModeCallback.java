/*
 * Bridge handler that opens the activity's list dialog with argument 1 whenever the page calls it.
 * The action and the callback are not used.
 */
package unnamed;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserModeCallback implements BridgeHandler{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserModeCallback(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void handler(String action, CallBackFunction data) {
		activity.showListDialog(1);
	}

}

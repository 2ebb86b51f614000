/*
 * Bridge handler that finishes the in-app browser when the page calls it. The action and the
 * callback are ignored, so the page gets no reply.
 */
package unnamed;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserCloseCallback implements BridgeHandler{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserCloseCallback(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void handler(String action, CallBackFunction data) {
		activity.finish();
	}
}

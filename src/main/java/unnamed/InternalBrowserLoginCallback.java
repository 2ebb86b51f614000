/*
 * Bridge handler that starts login for result with code 201, the same login-from type that
 * InternalBrowserLoginReceiver waits for before it reloads.
 */
package unnamed;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserLoginCallback implements BridgeHandler{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserLoginCallback(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void handler(String action, CallBackFunction data) {
		SessionHelper.startLoginForResult(InternalBrowserActivity.getActivityContext(activity), 201);
	}
}

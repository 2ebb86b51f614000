/*
 * Reloads the in-app browser with the session token after a login that was started from the page.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.login.LoginBaseActivity;

public class InternalBrowserLoginReceiver extends BroadcastReceiver{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserLoginReceiver(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other broadcast actions are ignored. Within the login action, only type 201 is acted on,
		// which is the code InternalBrowserLoginCallback passes.
		if ("com.yixia.videoeditor.broadcast.activity.login".equals(action)) {
			switch (LoginBaseActivity.getLoginFromType(intent)) {
			case 201:
				// The query is appended before getUrl is read, so the reload uses the updated
				// address.
				InternalBrowserActivity.appendToUrl(activity, "?token="+VideoApplication.getToken()+"&loginFrom=byPageClick");
				InternalBrowserActivity.getWebView(activity).loadUrl(InternalBrowserActivity.getUrl(activity));
				break;
			default:
				break;
			}
		}
	}

}

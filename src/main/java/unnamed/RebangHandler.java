/*
 * Handles messages for FragmentRebang. msg.obj must be a VideoItemHolder, or the cast fails before
 * its media view is checked.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.find.FragmentRebang;

public class RebangHandler extends Handler {
	
	final FragmentRebang fragment;
	
	public RebangHandler(FragmentRebang fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int action = msg.what;
		if (!((VideoItemHolder) msg.obj).mediaView.isPlaying()) {
		}
	}
}

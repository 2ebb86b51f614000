/*
 * Routes messages to the discovery tabs fragment by msg.what: 100 carries an error String, and 101
 * and 102 carry an ArrayList of columns. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.find.FragmentDiscoveryTabs;

import java.util.ArrayList;

public class DiscoveryTabsHandler extends Handler{
	
	final FragmentDiscoveryTabs tabs;
	
	/**
	 * Uses the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that builds this handler.
	 */
	public DiscoveryTabsHandler(FragmentDiscoveryTabs tabs){
		this.tabs = tabs;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			final String message = (String) msg.obj;
			tabs.showError(message);
			break;
		case 101:
			final ArrayList newColumnsMsg = (ArrayList) msg.obj;
			FragmentDiscoveryTabs.updateColumns(tabs, newColumnsMsg);
			break;
		case 102:
			final ArrayList oldColumns = (ArrayList) msg.obj;
			FragmentDiscoveryTabs.refreshColumns(tabs ,oldColumns);
			break;
		default:
			break;
		}
	}
}

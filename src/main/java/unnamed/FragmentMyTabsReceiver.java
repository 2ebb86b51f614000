/*
 * On every broadcast it receives, asks the tabs fragment to update its draft count, always passing
 * 2 whatever the intent carries.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.my.FragmentMyTabs;

public class FragmentMyTabsReceiver extends BroadcastReceiver {

    final FragmentMyTabs tabs;

    public FragmentMyTabsReceiver(FragmentMyTabs fragmentMyTabs) {
        this.tabs = fragmentMyTabs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.tabs.updateDraftCount(2);
    }

}

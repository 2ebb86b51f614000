/*
 * Broadcast receiver that refreshes the message index badges when the fragment-tabs notification
 * action arrives. It acts only while the fragment is added and its activity exists and is not
 * finishing, so late broadcasts are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.message.FragmentMessageIndex;
import com.yixia.star.R;

public class MessageIndexReceiver extends BroadcastReceiver {

	final FragmentMessageIndex target ;
	public MessageIndexReceiver(FragmentMessageIndex target) {
		super();
		this.target = target;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (target.getActivity() != null && !target.getActivity().isFinishing()
				&& target.isAdded() && intent.getAction().equals(target.getString(R.string.notification_yixia_fragment_tabs_activity))) {
			target.refreshBadges();
		}
		
	}

}

/*
 * Two-page adapter for the message screen: position 0 is the attention fragment and any other
 * position is the messages fragment. Each fragment is created lazily and cached on the owning
 * FragmentMessag, so later getItem calls return the same instance. Each call also sends a click
 * statistic.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.message.FragmentMessag;
import com.yixia.girl.ui.message.FragmentMessageAttention;
import com.yixia.girl.ui.message.FragmentMessages;

public class MessagePagerAdapter extends FragmentPagerAdapter {
	final FragmentMessag target;

	public MessagePagerAdapter(FragmentMessag target,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.target = target;
	}

	@Override
	public Fragment getItem(int position) {
		FragmentBase localFragment = null;
		// Positions are not range-checked; every position other than 0 maps to the messages page.
		switch (position) {
		case 0:
			AdverStatsHelper.sendMessageClicks(target.getActivity(),
					"messageAttention");
			if (FragmentMessag.getAttentionFragment(target) == null) {
				FragmentMessag.setAttentionFragment(target, new FragmentMessageAttention());
			}
			localFragment = FragmentMessag.getAttentionFragment(target);
			break;
		default:
			AdverStatsHelper.sendMessageClicks(target.getActivity(),
					"messages");
			if (FragmentMessag.getMessagesFragment(target) == null) {
				FragmentMessag.setMessagesFragment(target, new FragmentMessages());
			}
			localFragment = FragmentMessag.getMessagesFragment(target);
			break;
		}
		return localFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// The fragment is removed through its own manager when the position is beyond the two
		// pages or the owner is resumed. Otherwise nothing happens, because the base class's
		// destroyItem is not called.
		if (position >= getCount() || FragmentMessag.isResumed(target)) {
			Fragment f = (Fragment) object;
			FragmentTransaction trans = f.getFragmentManager()
					.beginTransaction();
			trans.remove(f);
			trans.commit();
		}
        }
}

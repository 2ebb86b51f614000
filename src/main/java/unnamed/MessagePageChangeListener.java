/*
 * Pager listener that passes each selected page position to the message fragment's selectTab, but
 * only while a user is logged in.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.message.FragmentMessag;

public class MessagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final FragmentMessag target;

	public MessagePageChangeListener(FragmentMessag target) {
		super();
		this.target = target;
	}

	@Override
	public void onPageSelected(int position) {
		if (VideoApplication.isLoggedIn()) {
			 target.selectTab(position);
		}

	}

}

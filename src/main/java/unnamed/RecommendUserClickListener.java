/*
 * Opens a recommended user's profile. Offline it shows the network-error toast. Online, for a
 * non-null user with a non-empty suid, it starts MyPage through the fragment's
 * startActivityWithExtra, passing only "suid" and not the nick that the other profile listeners
 * add.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentInterstRecommend;
import com.yixia.girl.ui.my.MyPage;

public class RecommendUserClickListener implements View.OnClickListener {
	final FragmentInterstRecommend recommend;
	final User item;
	public RecommendUserClickListener(FragmentInterstRecommend recommend, User item) {
		this.recommend = recommend;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (!NetworkUtils.isAnyNetworkConnected(recommend.getHostActivity())) {
			CustomToast.showNetworkError();
		} else {
			if (this.item != null
					&& StringUtils.isNotEmpty(this.item.suid)) {
				recommend.startActivityWithExtra(MyPage.class, "suid", this.item.suid);
			}
		}
	}
}

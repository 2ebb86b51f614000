/*
 * Opens the video detail screen for a recommended item's channel. Offline it shows the
 * network-error toast. Online it starts VideoDetailActivity1 with the channel's channelId as the
 * "scid" extra.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentInterstRecommend;
import com.yixia.girl.ui.home.VideoDetailActivity1;

public class RecommendVideoClickListener implements View.OnClickListener {
	final FragmentInterstRecommend recommend;
	final User item;
	public RecommendVideoClickListener(FragmentInterstRecommend recommend, User item) {
		this.recommend = recommend;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (!NetworkUtils.isAnyNetworkConnected(recommend.getHostActivity())) {
			CustomToast.showNetworkError();
		} else {
			// An item whose channel is null or whose channelId is empty leaves the tap without
			// effect.
			if (this.item.channel != null
                    && StringUtils.isNotEmpty(this.item.channel.channelId)) {
				recommend.startActivityWithExtra(VideoDetailActivity1.class, "scid",
						this.item.channel.channelId);
			}
		}
	}
}

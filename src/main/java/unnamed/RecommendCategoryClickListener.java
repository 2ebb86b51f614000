/*
 * Reloads interest recommendations for a tapped category item. A non-empty categoryId is saved to
 * prefs under "interstrecommend_categoryid", and an empty one falls back to the last saved id (or
 * ""). loadRecommend then gets that id with mode "only_one" when the item has newVideo set, and ""
 * otherwise. Offline, only the network-error toast shows.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentInterstRecommend;

public class RecommendCategoryClickListener implements View.OnClickListener {
	final FragmentInterstRecommend recommend;
	final User item;
	public RecommendCategoryClickListener(FragmentInterstRecommend recommend, User item) {
		this.recommend = recommend;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String mCategoryIds = this.item.categoryId;
		if (!NetworkUtils.isAnyNetworkConnected(recommend.getHostActivity())) {
			CustomToast.showNetworkError();
		} else {
			if (this.item != null) {
				if(StringUtils.isNotEmpty(mCategoryIds)){
					PrefsHelper.saveString("interstrecommend_categoryid", this.item.categoryId);
				}else{
					// Example: an item with an empty categoryId, tapped after an earlier tap saved
					// "7", reloads with "7". With nothing saved yet, it reloads with "".
					mCategoryIds = PrefsHelper.getString2("interstrecommend_categoryid", "");
				}
				if(this.item.newVideo){
					FragmentInterstRecommend.loadRecommend(recommend, mCategoryIds, "only_one");
				}else{
					FragmentInterstRecommend.loadRecommend(recommend, mCategoryIds, "");
				}
			}
		}
	}
}

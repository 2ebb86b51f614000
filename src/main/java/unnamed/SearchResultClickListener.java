/*
 * Routes clicks on search results by view id. The arrow_right button opens
 * SearchUserResultActivity with the current keyword as "query". Any other view opens the profile
 * of the User stored under its search_user_item_onclicklistener tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.SearchActivity.FragmentSearch;
import com.yixia.girl.ui.friend.SearchUserResultActivity;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

public class SearchResultClickListener implements View.OnClickListener {
	final FragmentSearch search;
	public SearchResultClickListener(FragmentSearch search) {
		this.search = search;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.arrow_right:
			// An empty keyword makes the arrow do nothing, so the full user result list never
			// opens with a blank query.
			if (StringUtils
					.isNotEmpty(FragmentSearch.getKeyword(search))) {
				Intent intent = new Intent(
						search.getHostActivity(),
						SearchUserResultActivity.class);
				intent.putExtra("query", FragmentSearch.getKeyword(search));
				search.startIntent(intent);
			}
			break;
		default:
			// Row views must carry their User under this tag key. A view without it, or a user
			// with an empty suid, ignores the click. Profiles receive both "suid" and "nick".
			if (v.getTag(R.id.search_user_item_onclicklistener) != null) {
				User item = (User) v.getTag(R.id.search_user_item_onclicklistener);
				if (item != null && StringUtils.isNotEmpty(item.suid)) {
					Intent intent = new Intent(
							search.getHostActivity(),
							MyPage.class);
					intent.putExtra("suid",item.suid);
					intent.putExtra("nick", item.nick);
					search.startIntent(intent);
				}
			}
			break;
		}
		
	}
}

/*
 * Handles taps on the search history list. The last row clears the stored history. Any other row
 * with non-empty keys reruns that search: it flags a reload, clears the cached user and video
 * results, searches, and focuses the search button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.yixia.girl.ui.friend.SearchActivity.FragmentSearch;

public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentSearch search;
	public SearchResultItemClickListener(FragmentSearch search) {
		this.search = search;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchHistory history = (SearchHistory) FragmentSearch.getHistoryAdapter(search).getItem(
				position);
		if (history != null) {
			// With 5 entries, position 4 is the clear row. A non-last row whose keys are empty is
			// ignored.
			if (position == FragmentSearch.getHistoryAdapter(search).getCount() - 1) {
				//清除历史
				FragmentSearch.clearSearchHistory(search);
			} else if (StringUtils.isNotEmpty(history.keys)) {
				// Text watching is suppressed while the search runs, and the finally turns it back
				// on even if performSearch throws.
				try {
					FragmentSearch.setSuppressTextWatch(search,true);
					FragmentSearch.setNeedReload(search,true);
					FragmentSearch.setUserResult(search,null);
					FragmentSearch.setVideoResult(search,null);
					search.performSearch(history.keys);
					FragmentSearch.focusSearchButton(search);
				}finally{
					FragmentSearch.setSuppressTextWatch(search,false);
				}
			}
		}
	}
}

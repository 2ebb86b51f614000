/*
 * Handles taps on the people-search history list. The last row clears the history, and any other
 * row reruns its stored keyword as a search. The rerun sets the keyword and search mode 0,
 * reloads, then searches with that keyword.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.yixia.girl.ui.friend.SearchHintActivity.FragmentSearchPeopleHint;

public class SearchHintItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentSearchPeopleHint hint;

	public SearchHintItemClickListener(FragmentSearchPeopleHint hint) {
		this.hint = hint;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchHistory history = (SearchHistory) FragmentSearchPeopleHint.getHistoryAdapter(hint).getItem(
				position);
		if (history != null) {
			// The clear row is always the last position. With 4 items, position 3 clears and
			// positions 0 to 2 search.
			if (position == FragmentSearchPeopleHint.getHistoryAdapter(hint).getCount() - 1) {
				// 清除历史
				FragmentSearchPeopleHint.clearHistory(hint);
			} else {
				// The suppress flag stays raised while the keyword is set and searched. The
				// finally lowers it even if reload or search throws, so a throw cannot leave it
				// set.
				try {
					FragmentSearchPeopleHint.setSuppressTextChange(hint, true);
					FragmentSearchPeopleHint.setKeyword(hint, history.keys);
					FragmentSearchPeopleHint.setSearchMode(hint, 0);
					hint.reload();
					hint.search(FragmentSearchPeopleHint.getKeyword(hint));
				} finally {
					FragmentSearchPeopleHint.setSuppressTextChange(hint, false);
				}
			}
		}
	}
}

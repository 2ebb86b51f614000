/*
 * Fetches user search hints for the fragment's current keyword. doInBackground URL-encodes the
 * keyword and calls getSearchHints. onPostExecute then replaces the hit list's contents with the
 * returned users and notifies the hit adapter.
 */
package unnamed;

import com.yixia.girl.ui.friend.SearchActivity.FragmentSearch;

public class SearchUserTask extends BaseAsyncTask<Void, Void, PagedResponse<User>> {
    final FragmentSearch search;
    
    public SearchUserTask(FragmentSearch search) {
		this.search = search;
	}
	@Override
	protected PagedResponse<User> doInBackground(Void... params) {
		return UserRelationApi.getSearchHints(StringUtils
				.urlEncode(FragmentSearch.getKeyword(search)));
	}

	@Override
	protected void onPostExecute(PagedResponse<User> result) {
		super.onPostExecute(result);
		// A null response or a null item list leaves the previous hits on screen rather than
		// clearing them.
		if (result != null && result.items != null) {
			FragmentSearch.getHitList(search).clear();
			FragmentSearch.getHitList(search).addAll(result.items);
			FragmentSearch.getHitAdapter(search).notifyDataSetChanged();
		}
	}
}

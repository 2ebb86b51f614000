/*
 * Runs a search for a tapped suggestion row, using the row's User nick as the keyword. It sets the
 * reload and user-action flags, clears the cached user and video results, and calls performSearch.
 * It then sets the soft input to hidden with pan mode and moves focus to the search button, all
 * with text watching suppressed.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.yixia.girl.ui.friend.SearchActivity.FragmentSearch;

public class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentSearch search;
	public SearchHistoryItemClickListener(FragmentSearch search) {
		this.search = search;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User item = (User) FragmentSearch.getHitAdapter(search).getItem(position);
		String keyword = item.nick;

        // The finally re-enables text watching even if the search or the focus change throws, so
        // later edits are watched again.
        try {
        	FragmentSearch.setSuppressTextWatch(search,true);
        	FragmentSearch.setNeedReload(search,true);
            FragmentSearch.setUserAction(search,true);
            FragmentSearch.setNeedReload(search,true);
            FragmentSearch.setUserResult(search,null);
            FragmentSearch.setVideoResult(search,null);
            search.performSearch(keyword);
            
            // STATE_HIDDEN asks the window to keep the keyboard hidden, and ADJUST_PAN pans the
            // window rather than resizing it when input shows.
            search.getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            
            FragmentSearch.focusSearchButton(search);
        }finally{
        	FragmentSearch.setSuppressTextWatch(search,false);
        }
	}
}

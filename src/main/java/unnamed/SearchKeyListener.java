/*
 * Makes Enter in the search box press the search button, as long as the fragment has a host
 * activity, is attached and has a button.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.yixia.girl.ui.friend.SearchActivity.FragmentSearch;

public class SearchKeyListener implements View.OnKeyListener {
    
	final FragmentSearch search;
	
	public SearchKeyListener(FragmentSearch search) {
		this.search = search;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean shouldHide = false;
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& search.getHostActivity() != null
				&& search.isAttached()
				&& FragmentSearch.getSearchButton(search) != null) {
			// The click fires only on key-down, but Enter's down and up are both consumed, so the
			// up event never reaches the view. SearchHintKeyListener, by contrast, consumes only
			// the down event.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				FragmentSearch.getSearchButton(search).performClick();
			}
			shouldHide = true;
		}
		return shouldHide;
	}
	
}

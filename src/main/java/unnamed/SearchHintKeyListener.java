/*
 * Makes Enter in the people-search hint box act as the search button. On Enter's key-down, and
 * only while the fragment has a host activity, is attached and has a search button, it clicks that
 * button and reports the key as consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.yixia.girl.ui.friend.SearchHintActivity.FragmentSearchPeopleHint;

public class SearchHintKeyListener implements View.OnKeyListener {
	final FragmentSearchPeopleHint hint;
	
	public SearchHintKeyListener(FragmentSearchPeopleHint hint) {
		this.hint = hint;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false for other keys, for Enter's key-up and for a detached fragment lets the
		// view handle those events normally.
		boolean shouldHide = false;
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& hint.getHostActivity() != null
				&& hint.isAttached()
				&& FragmentSearchPeopleHint.getSearchButton(hint) != null) {
			FragmentSearchPeopleHint.getSearchButton(hint).performClick();
			shouldHide = true;
		}
		return shouldHide;
	}
}

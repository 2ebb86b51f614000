/*
 * Starts a people search from the hint screen's search button, provided the fragment has a host
 * activity and is attached. It sets search mode 0, makes the search field unclickable, triggers
 * the search and hides the soft keyboard.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.SearchHintActivity.FragmentSearchPeopleHint;

public class SearchPeopleHintClickListener implements View.OnClickListener {
	final FragmentSearchPeopleHint hint;

	public SearchPeopleHintClickListener(FragmentSearchPeopleHint hint) {
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (hint.getHostActivity() != null && hint.isAttached()) {
			// Text-change handling is suppressed for the whole sequence. The finally restores it
			// even if triggerSearch or hideSoftInput throws.
			try {
				FragmentSearchPeopleHint.setSuppressTextChange(hint, true);
				FragmentSearchPeopleHint.setSearchMode(hint, 0);
				FragmentSearchPeopleHint.getSearchEdit(hint)
						.setClickable(false);
				FragmentSearchPeopleHint.triggerSearch(hint);
				ScreenUtils.hideSoftInput(hint.getHostActivity(), v);
			} finally {
				FragmentSearchPeopleHint.setSuppressTextChange(hint, false);
			}
		}
	}
}

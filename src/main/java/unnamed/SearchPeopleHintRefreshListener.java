/*
 * The click records the event with NBSEventTrace, then calls the fragment's static refresh helper.
 * There is no network or attach check here.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.SearchHintActivity.FragmentSearchPeopleHint;

public class SearchPeopleHintRefreshListener implements View.OnClickListener {
	final FragmentSearchPeopleHint hint;

	public SearchPeopleHintRefreshListener(FragmentSearchPeopleHint hint) {
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FragmentSearchPeopleHint.refresh(hint);
	}
}

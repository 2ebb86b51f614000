/*
 * Restyles the clicked relation button after a follow call. view must be a TextView and extra an
 * Integer, and status and errorCode are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class RebangRelationCallback implements ResultCallback {
	
	final RebangSwipeListener outer;
	
	final View view;
	
	RebangRelationCallback(RebangSwipeListener outer ,View view){
		this.outer = outer;
		this.view = view;
	}

	@Override
	public void onResult(int status, int errorCode, Object extra, String nick) {
		RelationButtonBinder.applyCompactRelationStyle(outer.fragment.getActivity(), (TextView) view, (Integer) extra, nick);
	}
}

/*
 * The click records the event with NBSEventTrace and then calls the friend fragment's reload, with
 * no network check in this listener.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;

public class SinaRefreshClickListener implements View.OnClickListener {
	final FragmentNewSinaFriend friend;
	public SinaRefreshClickListener(FragmentNewSinaFriend friend) {
		this.friend = friend;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		friend.reload();
	}
}

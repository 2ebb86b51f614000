/*
 * Opens the profile page of the user behind a search-hint avatar. For a non-null user with a
 * non-empty suid, it starts MyPage with "suid" and "nick" when any network is connected; otherwise
 * it shows the network-error toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.SearchHintActivity.FragmentSearchPeopleHint;
import com.yixia.girl.ui.my.MyPage;

public class HintUserAvatarClickListener implements View.OnClickListener {
	final FragmentSearchPeopleHint hint;
	final User item;
	
	public HintUserAvatarClickListener(FragmentSearchPeopleHint hint, User item) {
		this.hint = hint;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// A null user or an empty suid makes the tap do nothing, not even the error toast.
		if (this.item != null
				&& StringUtils.isNotEmpty(this.item.suid)) {
			if (NetworkUtils.isAnyNetworkConnected(hint.getHostActivity())) {
				Intent intent = new Intent(
						hint.getHostActivity(),
						MyPage.class);
				intent.putExtra("suid",
						this.item.suid);
				intent.putExtra("nick",
						this.item.nick);
				hint.startIntent(intent);
			} else {
				CustomToast.showNetworkError();
			}
		}
	}
}

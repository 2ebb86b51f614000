/*
 * Click handler that reports the click to NBSEventTrace and then has the attention message
 * fragment open FriendIndexActivity through its startActivity2 method.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FriendIndexActivity;
import com.yixia.girl.ui.message.FragmentMessageAttention;

public class AttentionFriendsListener implements View.OnClickListener{
	final FragmentMessageAttention target;

	public AttentionFriendsListener(FragmentMessageAttention target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.startActivity2(FriendIndexActivity.class);
	}

}

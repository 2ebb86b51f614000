/*
 * Retry click handler for the attention fragment: after reporting the click, it shows the
 * network-error toast when no network is connected and otherwise calls the fragment's reload.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.FragmentMessageAttention;

public class AttentionRefreshListener implements View.OnClickListener{
	final FragmentMessageAttention target;

	public AttentionRefreshListener(FragmentMessageAttention target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		if (!NetworkUtils.isAnyNetworkConnected(target.getActivity())) {
			CustomToast.showNetworkError();
		} else {
			target.reload();
		}
	}

}

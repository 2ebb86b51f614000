/*
 * Click handler that reports the click and opens FindActivity from the attention fragment, passing
 * the fragment's current keyword in the "KeyWords" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindActivity;
import com.yixia.girl.ui.message.FragmentMessageAttention;

public class AttentionSearchListener implements View.OnClickListener{
	final FragmentMessageAttention target;

	public AttentionSearchListener(FragmentMessageAttention target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.startActivity(
				new Intent(target.getActivity(), FindActivity.class).putExtra(
				"KeyWords", FragmentMessageAttention.getKeyword(target)));
		}
}

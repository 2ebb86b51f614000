/*
 * Click handler for a topic tag on the reward detail screen. It opens the topic screen and passes
 * the tag's displayed text as the "stpName" extra. The clicked view must be a TextView, or the
 * cast fails.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class TopicTagClickListener2 implements View.OnClickListener {
	final RewardDetailAvtivity activity;
	public TopicTagClickListener2(RewardDetailAvtivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		String stpName = ((TextView) view).getText().toString();
		Intent intent=new Intent(activity, TopicActivity.class);
		intent.putExtra("stpName",stpName);
		activity.startActivity(intent);
	}
}

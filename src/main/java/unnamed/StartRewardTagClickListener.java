/*
 * Click handler for a topic tag on the start reward screen that removes the clicked topic. It
 * finds the stored topic containing the tag text and removes it from the topics list. It then
 * refreshes the tag view, strips the text from payInfo and hides the tag area once no topics
 * remain.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.StartRewardActivity;

import java.util.List;

public class StartRewardTagClickListener implements View.OnClickListener {
	final StartRewardActivity activity;
	public StartRewardTagClickListener(StartRewardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {		
		NBSEventTrace.onClickEvent(view);
		String stpName = ((TextView) view).getText().toString();
		for (String temp : (List<String>) StartRewardActivity.getTopics(activity)) { 
            // Matching is by substring, and the last match wins. For example, with tag "ab" and
            // topics "xab" and "abc", "abc" is the one removed.
            if (temp.indexOf(stpName)!=  -1) {
            	StartRewardActivity.setPayResult(activity, temp);
            }
        } 
		try {
			StartRewardActivity.getTopics(activity).remove(StartRewardActivity.getPayResult(activity));
		} catch (Exception e) {
			Logger.printException(e);
		}
		if (StartRewardActivity.getPayResult(activity) != null) {
			StartRewardActivity.refreshTopicView(activity);
		}
		// payResult only carries the match between these steps and is cleared afterwards.
		StartRewardActivity.setPayResult(activity, null);
		if (StringUtils.isNotEmpty(StartRewardActivity.getPayInfo(activity))&&StartRewardActivity.getPayInfo(activity).contains(stpName)) {
			StartRewardActivity.setPayInfo(activity, StartRewardActivity.getPayInfo(activity).replace(stpName, ""));
		}
		if (StartRewardActivity.getTopics(activity).size() == 0) {
			StartRewardActivity.getTopicView(activity).setVisibility(View.GONE);
		}
	}	

}

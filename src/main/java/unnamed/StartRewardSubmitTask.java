/*
 * Background task that queries an order with the first parameter map, then hands the raw response
 * to the activity's handleQueryResponse.
 */
package unnamed;

import com.yixia.girl.ui.reward.StartRewardActivity;

import java.util.HashMap;

public class StartRewardSubmitTask extends BaseAsyncTask<HashMap<String, Object>, Void, String>{
	final StartRewardActivity activity;
	public StartRewardSubmitTask(StartRewardActivity activity) {
		this.activity = activity;
	}
		@Override
		protected String runInBackground(HashMap<String, Object>... params) {
			String ret = "";
			// With no parameters the query is skipped, and an empty string is passed on.
			if (params != null && params.length > 0) {
				ret = RewardApi.queryOrder(params[0]);
			}
			return ret;
		}

		@Override
		protected void onResult(String data) {
			super.onResult(data);
			StartRewardActivity.handleQueryResponse(activity, data);
		}
	}

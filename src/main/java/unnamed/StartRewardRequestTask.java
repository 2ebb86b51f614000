/*
 * Background task that creates a pay order from the request map and the type. In onResult it hides
 * the loading layout and routes the response by type: 10 goes to onPayInfoReceived and 11 to
 * handleOrderResponse. Any other type only hides the loading view.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.reward.StartRewardActivity;

import java.util.HashMap;

public class StartRewardRequestTask extends BaseAsyncTask {
	final StartRewardActivity activity;
	final HashMap map;
	final int type;
	public StartRewardRequestTask(StartRewardActivity activity, HashMap map,
			int type) {
		this.activity = activity;
		this.map = map;
		this.type = type;
	}

	@Override
		protected Object runInBackground(Object[] params) {		
			return buildResult(params);
		}
		
		protected String buildResult(Object... arg0) {
			String payInfo = RewardApi.createPayOrder(map, type);
			return payInfo;
		}

		@Override
		protected void onResult(Object r) {
			// The cast expects the String returned by createPayOrder in the background step.
			onResultReady((String) r);
		}
		
		protected void onResultReady(String result) {
			super.onResult(result);
			StartRewardActivity.getLoadingLayout(activity).setVisibility(View.GONE);
			if (type == 10) {
				StartRewardActivity.onPayInfoReceived(activity, result);
			} else if (type == 11) {
				StartRewardActivity.handleOrderResponse(activity, result);
			}

		}
	}

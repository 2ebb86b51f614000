/*
 * Handler for the start reward payment flow. Message 10 parses a payment result string. Message 20
 * re-queries the order status, 21 closes the screen, and 22 opens the reward detail screen.
 */
package unnamed;

import android.os.Handler;

import com.yixia.girl.ui.reward.StartRewardActivity;
import com.yixia.star.R;

public class StartRewardHandler extends Handler{
	final StartRewardActivity activity;
	
	public StartRewardHandler(StartRewardActivity activity) {
		this.activity = activity;
	}

			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 10:
					AlipayResult result = new AlipayResult((String)msg.obj);
					// 对结果进行解析
					result.parse();
					String resultStatus = result.getResultStatus();
					String resultInfo = result.getResultInfo();
					// Only a result whose status and info both match the cancel strings counts as
					// cancelled and shows dialog 11. Any other result goes on to an order status
					// query.
					if (resultStatus.equals(activity.getString(R.string.alipay_cancel_code)) && resultInfo.equals(activity.getString(R.string.alipay_cancel_info))) {
						StartRewardActivity.setPayCanceled(activity, true);
						StartRewardActivity.showDialog(activity, 11); 
					} else {
						StartRewardActivity.queryOrderStatus(activity);
					}
					break;
					
				case 20:			
					StartRewardActivity.queryOrderStatus(activity);
					break;
					
				case 21:
					activity.finish();		
					break;
					
				case 22:
					Logger.log("MM", "START_REWARDDETIL_ACTIVITY");
					StartRewardActivity.launchRewardDetail(activity);
					break;
				}
			};
		}

/*
 * Reuses the withdrawal request flow against a different transfer endpoint and replaces only the
 * result handling. It hides the loading state, then on success opens the result screen; otherwise
 * it shows the server's message as a toast when there is one.
 */
package unnamed;

import com.yixia.girl.ui.my.EnchashmentActivity;

import java.util.HashMap;

public class EnchashmentWeixinTask extends EnchashmentAlipayTask {

	public EnchashmentWeixinTask(EnchashmentActivity activity, HashMap<String, Object> params) {
		super(activity, params, "https://pay.example/m/weixin_transfers.json");
	}

	@Override
	protected void onResult(String result) {
		activity.showLoading(false);
		if (ResponseParser.isStatusOk(result)) {
			EnchashmentActivity.navigateToResult(activity, true);
		} else {
			String msg = ResponseParser.getMessage(result);
			if (StringUtils.isNotEmpty(msg)) {
				ToastHelper.showShortToastText(msg);
			}
		}
	}
}

package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.my.EnchashmentActivity;

import java.util.HashMap;

/**
 * 提现到微信：提交微信授权 code、验证码和金额
 */
public class EnchashmentWeixinTask extends AsyncTask<Void, Void, String> {

	final EnchashmentActivity activity;
	final HashMap<String, Object> params;

	public EnchashmentWeixinTask(EnchashmentActivity activity, HashMap<String, Object> params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected String doInBackground(Void... voids) {
		return RewardApi.postSignedRequest("https://pay.example/m/weixin_transfers.json", params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity.isFinishing()) {
			return;
		}
		activity.showLoading(false);
		if (ResponseParser.isStatusOk(result)) {
			EnchashmentActivity.navigateToResult(activity, true);
		} else {
			String msg = ResponseParser.getMessage(result);
			if (StringUtils.isNotEmpty(msg)) {
				ToastUtils.showShortToastText(msg);
			}
		}
	}
}

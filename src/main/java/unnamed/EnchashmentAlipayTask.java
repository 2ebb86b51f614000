package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.my.EnchashmentActivity;

import java.util.HashMap;

/**
 * 提现到支付宝：提交支付宝账号、真实姓名、验证码和金额
 */
public class EnchashmentAlipayTask extends AsyncTask<Void, Void, String> {

	final EnchashmentActivity activity;
	final HashMap<String, Object> params;

	public EnchashmentAlipayTask(EnchashmentActivity activity, HashMap<String, Object> params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected String doInBackground(Void... voids) {
		return RewardApi.postSignedRequest("https://pay.example/m/alipay_transfers.json", params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity.isFinishing()) {
			return;
		}
		activity.onAlipayResult(ResponseParser.isStatusOk(result));
	}
}

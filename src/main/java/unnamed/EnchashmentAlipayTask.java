/*
 * Sends a withdrawal request off the main thread and reports back to the activity. doInBackground
 * posts the parameter map to the task's URL through RewardApi.postSignedRequest. onPostExecute
 * drops the result if the activity is finishing, and otherwise passes it to onResult, which
 * subclasses override.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.my.EnchashmentActivity;

import java.util.HashMap;

public class EnchashmentAlipayTask extends AsyncTask<Void, Void, String> {

	final EnchashmentActivity activity;
	final HashMap<String, Object> params;
	final String url;

	public EnchashmentAlipayTask(EnchashmentActivity activity, HashMap<String, Object> params) {
		this(activity, params, "https://pay.example/m/alipay_transfers.json");
	}

	/**
	 * Lets a subclass reuse the whole request flow against another endpoint, with only the URL
	 * changed.
	 */
	protected EnchashmentAlipayTask(EnchashmentActivity activity, HashMap<String, Object> params, String url) {
		this.activity = activity;
		this.params = params;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... voids) {
		return RewardApi.postSignedRequest(url, params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity.isFinishing()) {
			return;
		}
		onResult(result);
	}

	protected void onResult(String result) {
		activity.onAlipayResult(ResponseParser.isStatusOk(result));
	}
}

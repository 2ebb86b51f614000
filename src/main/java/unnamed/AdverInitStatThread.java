/*
 * Background thread that sends one GET to init_ad_stat.json under the API base URL with the single
 * parameter type = 0, and ignores any result.
 */
package unnamed;

import com.yixia.girl.ui.login.AdverActivity;

import java.util.HashMap;

public class AdverInitStatThread extends Thread {
	
	final AdverActivity activity;

	public AdverInitStatThread(AdverActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", 0);
		ApiClient.get(ApiClient.getBaseUrl() + "init_ad_stat.json", params);

	}

}

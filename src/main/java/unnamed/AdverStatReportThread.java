/*
 * Background thread that sends the caller's parameter map to init_ad_stat.json. The map is read on
 * this thread, so it should not change after start.
 */
package unnamed;

import com.yixia.girl.ui.login.AdverActivity;

import java.util.HashMap;

public class AdverStatReportThread extends Thread {
	
	final AdverActivity activity;
	final HashMap map;

	public AdverStatReportThread(AdverActivity activity, HashMap map) {
		super();
		this.activity = activity;
		this.map = map;
	}

	@Override
	public void run() {
		ApiClient.get(ApiClient.getBaseUrl() + "init_ad_stat.json", map);

	}

}

/*
 * Two helpers built on BaseApi. One reports a plaza play code by GET to plaza_stat.json, adding
 * the session token only when one exists. The other turns category items into a JSON string shaped
 * like an API reply, with status 200 and a result array.
 */
package unnamed;

import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient extends BaseApi {

	public static void statPlayFromPlaza(String code) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
			params.put("token", VideoApplication.getToken());
		}
		params.put("code", code);
		get(getBaseUrl() + "plaza_stat.json", params);
	}

	public static String toJson(ArrayList<CategoryItem> items) {
		JSONObject root = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			// A null list still yields a reply, with an empty result array.
			if (items != null) {
				for (CategoryItem item : items) {
					JSONObject json = new JSONObject();
					json.put("categoryId", item.category.categoryId);
					json.put("categoryName", item.category.name);
					json.put("icon", item.category.icon);
					array.put(json);
				}
			}
			root.put("status", 200);
			root.put("result", array);
		} catch (Exception e) {
			Logger.logError(e);
		}
		return root.toString();
	}
}

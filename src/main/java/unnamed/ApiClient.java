package unnamed;

import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与 BaseApi 相同的 get/post/getBaseUrl，另有首页统计和分类缓存
 */
public class ApiClient extends BaseApi {

	/** 首页点击采纳记录 */
	public static void statPlayFromPlaza(String code) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
			params.put("token", VideoApplication.getToken());
		}
		params.put("code", code);
		get(getBaseUrl() + "plaza_stat.json", params);
	}

	/** 首页分类写成与 index_category.json 相同格式的 JSON，用于缓存 */
	public static String toJson(ArrayList<CategoryItem> items) {
		JSONObject root = new JSONObject();
		try {
			JSONArray array = new JSONArray();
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

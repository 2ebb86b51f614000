/*
 * Static API calls that fetch JSON from the base URL and log any failure instead of raising it.
 * getHotWord returns the result string, or "" unless the status is 200. getIndexCategories returns
 * the parsed list, or null on an empty reply or an error.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MiaopaiApi extends BaseApi {

	public static String getHotWord() {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The token is added only when present; otherwise the request goes out without it.
			if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
				params.put("token", VideoApplication.getToken());
			}
			String result = get(getBaseUrl() + "hot_word.json", params);
			if (StringUtils.isNotEmpty(result)) {
				JSONObject root = NBSJSONObjectInstrumentation.init(result);
				if (root.optInt("status") == 200) {
					return root.optString("result");
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return "";
	}

	public static List<CategoryItem> getIndexCategories() {
		try {
			String result = get(getBaseUrl() + "index_category.json", null);
			if (StringUtils.isNotEmpty(result)) {
				List<CategoryItem> list = ResponseParser.parseCategories(result);
				// Only a non-empty parse result is cached under cache_feed_types, so an empty list
				// never overwrites the cached copy; the list is returned in either case.
				if (list != null && list.size() > 0) {
					PrefsHelper.saveString("cache_feed_types", result);
				}
				return list;
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return null;
	}
}

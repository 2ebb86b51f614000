package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 秒拍接口：同 BaseApi 的 get/post/getBaseUrl，另有热搜词和首页分类
 */
public class MiaopaiApi extends BaseApi {

	/** 搜索框的热搜词 */
	public static String getHotWord() {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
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

	/** 首页分类，取到后缓存为首页的分类标签 */
	public static List<CategoryItem> getIndexCategories() {
		try {
			String result = get(getBaseUrl() + "index_category.json", null);
			if (StringUtils.isNotEmpty(result)) {
				List<CategoryItem> list = ResponseParser.parseCategories(result);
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

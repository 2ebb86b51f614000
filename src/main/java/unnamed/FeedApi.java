/*
 * Static feed queries built on BaseApi. Each builds a parameter map that carries the session token
 * when there is one, issues a GET and parses the JSON reply. The video-list calls share
 * parseVideoList. The hot-channel and same-city calls also save the raw first-page response in
 * preferences. Hot channels throw on a bad response, while the list calls return null instead.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedApi extends BaseApi {

	/**
	 * Used by every request so that the token is added only when it is non-empty; calls made
	 * without a session send no token key.
	 */
	private static HashMap<String, Object> newParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
			params.put("token", VideoApplication.getToken());
		}
		return params;
	}

	public static TopicPage getHotChannels(String lastId, long updateTime, int page, int loadPage, int categoryId) throws Exception {
		HashMap<String, Object> params = newParams();
		if (StringUtils.isNotEmpty(lastId)) {
			params.put("lastid", lastId);
		}
		params.put("update_time", updateTime);
		params.put("page", page);
		params.put("load_page", loadPage);
		params.put("per", 20);
		params.put("cateid", categoryId);
		String result = get(getBaseUrl() + "hot_channel.json", params);
		// An empty body and a status other than 200 raise the same generic exception, so callers
		// cannot tell them apart.
		if (StringUtils.isEmpty(result)) {
			throw new Exception("error");
		}
		JSONObject root = NBSJSONObjectInstrumentation.init(result);
		if (root.optInt("status") != 200) {
			throw new Exception("error");
		}
		TopicPage topicPage = new TopicPage(categoryId);
		topicPage.parse(root);
		// Only loadPage 1 is cached under cache_homepage, so later pages never overwrite the
		// cached front page.
		if (loadPage == 1) {
			PrefsHelper.saveString("cache_homepage", result);
		}
		return topicPage;
	}

	public static List<PoChannel> getSameCityVideos(int page, int per) throws Exception {
		HashMap<String, Object> params = newParams();
		params.put("page", page);
		params.put("per", per);
		PoiInfo location = PlaybackState.getPrimary();
		// Coordinates are sent only when a primary location is known; otherwise the request
		// carries no lat/long.
		if (location != null) {
			params.put("lat", location.latitude);
			params.put("long", location.longitude);
		}
		String result = get(getBaseUrl() + "same_city.json", params);
		List<PoChannel> list = parseVideoList(result);
		// Cached only for page 1 with at least one item, so an empty or failed first page keeps
		// the earlier cache.
		if (page == 1 && list != null && list.size() > 0) {
			PrefsHelper.saveString("cache_samecity", result);
		}
		return list;
	}

	/**
	 * Returns null for an empty body or a status other than 200. Returns an empty list when the
	 * status is 200 but the result array is missing. Null entries in the array are skipped.
	 */
	public static List<PoChannel> parseVideoList(String result) throws Exception {
		if (StringUtils.isEmpty(result)) {
			return null;
		}
		JSONObject root = NBSJSONObjectInstrumentation.init(result);
		if (root.optInt("status") != 200) {
			return null;
		}
		List<PoChannel> list = new ArrayList<PoChannel>();
		JSONArray array = root.optJSONArray("result");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					list.add(new PoChannel(obj));
				}
			}
		}
		return list;
	}

	public static PagedResponse<PoChannel> getHotLiveChannels(String lastId, int page) throws Exception {
		HashMap<String, Object> params = newParams();
		if (StringUtils.isNotEmpty(lastId)) {
			params.put("lastid", lastId);
		}
		params.put("page", page);
		params.put("per", 20);
		String result = get(getBaseUrl() + "hot_live.json", params);
		if (StringUtils.isEmpty(result)) {
			return null;
		}
		JSONObject root = NBSJSONObjectInstrumentation.init(result);
		// Unlike parseVideoList, no status check is made here: the PagedResponse is built from the
		// root and items are appended whatever the status.
		PagedResponse<PoChannel> response = new PagedResponse<PoChannel>(root);
		JSONArray array = root.optJSONArray("result");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					response.items.add(new PoChannel(obj));
				}
			}
		}
		return response;
	}

	public static List<PoChannel> getAscentChannel(int page) throws Exception {
		HashMap<String, Object> params = newParams();
		params.put("page", page);
		params.put("per", 20);
		return parseVideoList(get(getBaseUrl() + "ascent_channel.json", params));
	}

	public static void loadAdInfo() {
		try {
			String result = get(getBaseUrl() + "ad.json", newParams());
			if (ResponseParser.isStatusOk(result)) {
				// The AdInfo object is not kept, so any effect comes from its constructor.
				new AdInfo(NBSJSONObjectInstrumentation.init(result), null);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	public static void reportAscentLink() {
		reportLink("ascent");
	}

	public static void reportStarLink() {
		reportLink("star");
	}

	/**
	 * Statistics ping whose response is ignored.
	 */
	private static void reportLink(String type) {
		HashMap<String, Object> params = newParams();
		params.put("type", type);
		get(getBaseUrl() + "link_stat.json", params);
	}
}

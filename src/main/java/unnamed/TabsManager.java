/*
 * Wraps two GET calls against the base URL. The first is a paged channel search that builds a
 * ListResponse of PoChannel from the JSON "result" array. The second looks up channels related to
 * a channel id and passes the body to FeedApi for parsing. Both add the token only when it is
 * non-empty, and both log any exception and fall back to null.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabsManager extends BaseApi {

	public static ListResponse<PoChannel> searchChannels(String token, String keyword, int page, int per) {
		ListResponse<PoChannel> response = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			params.put("keyword", keyword);
			params.put("page", page);
			params.put("per", per);
			String result = get(getBaseUrl() + "search_channel.json", params);
			// An empty body returns null before any parsing is attempted.
			if (StringUtils.isEmpty(result)) {
				return null;
			}
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			// An exception thrown before this line leaves response null; one thrown after it
			// returns the partly filled response.
			response = new ListResponse<PoChannel>();
			response.parse(json);
			JSONArray array = json.optJSONArray("result");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					// Entries that are not JSON objects are skipped rather than failing the whole
					// list.
					if (obj != null) {
						response.items.add(new PoChannel(obj));
					}
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return response;
	}

	/**
	 * Fetches videos related to the given channel id, sent as scid, and returns FeedApi's parsed
	 * list, or null when anything throws.
	 */
	public static List<PoChannel> logEvent(String channelId) {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
				params.put("token", VideoApplication.getToken());
			}
			params.put("scid", channelId);
			return FeedApi.parseVideoList(get(getBaseUrl() + "related_channel.json", params));
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}
}

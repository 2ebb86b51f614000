package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索视频、相关视频接口
 */
public class TabsManager extends BaseApi {

	/**
	 * 按关键字搜索视频
	 * @param keyword 已编码的关键字
	 */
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
			if (StringUtils.isEmpty(result)) {
				return null;
			}
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			response = new ListResponse<PoChannel>();
			response.parse(json);
			JSONArray array = json.optJSONArray("result");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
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
	 * 视频的相关视频
	 * @param channelId 视频 scid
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

/*
 * Static calls for video-related endpoints, each going through the inherited get helper. One is a
 * nearby-place search that keeps only usable entries. Two are play-statistics reports that send a
 * get and ignore its reply. The last fetches a URL configuration whose status becomes 1000 when
 * the reply is missing or not valid JSON.
 */
package unnamed;

import com.github.kevinsawicki.http.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi extends BaseApi {

	public static ArrayList<PoiInfo> getNearbyPois(String token, PoiInfo pos,
			String key, int page, int range) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", "YOUR_APP_KEY");
		// lat and long are read from pos, so pos must not be null.
		params.put("lat", pos.latitude);
		params.put("long", pos.longitude);
		params.put("category", "500");
		// range is fixed at 1000, and the method's range argument is sent as count.
		params.put("range", 1000);
		params.put("count", range);
		params.put("page", page);

		if (StringUtils.isNotEmpty(key)) {
			// The search keyword is URL-encoded before it is added.
			params.put("q", StringUtils.urlEncode(key));
		}

		ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();

		String result;
		JSONObject root;
		try {
			result = get(getBaseUrl() + "poi_list.json", params);
			// Only HTTP request and JSON exceptions are caught; either one returns the list as
			// collected so far, possibly empty.
			root = NBSJSONObjectInstrumentation.init(result);
			JSONArray array = root
					.getJSONArray("pois");

			if (array != null) {
				JSONObject object;
				for (int i = 0, count = array.length(); i < count; i++) {
					object = array.optJSONObject(i);
					// Entries that fail PoiInfo.isUsable are dropped.
					if (PoiInfo.isUsable(object)) {
						pois.add(new PoiInfo(object));
					}
				}
			}
		} catch (HttpRequest.HttpRequestException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pois;
	}

	public static void reportPlayStatsRetry(String scid, int ct,
			String file_size, long total_time, int status_code, String cdn,
			String cdnip, String versionName) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The statistics go to a fixed host rather than the base URL, and the reply is discarded.
		params.put("scid", scid);
		params.put("file_size", file_size);
		params.put("total_time", ct);
		params.put("ff_time", total_time);
		params.put("status_code", status_code);
		params.put("cdn", cdn);
		params.put("cdnip", cdnip);
		params.put("token", versionName);
		get("http://vq.example/vq/v2_play.json", params);
	}

	public static void reportPlayStats(String cid, int i, String fileSize,
			long l, int type, String cdn, String cdnip, String token) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends the same fields as reportPlayStatsRetry to the same host; the reply is discarded.
		params.put("scid", cid);
		params.put("file_size", fileSize);
		params.put("total_time", i);
		params.put("ff_time", l);
		params.put("status_code", type);
		params.put("cdn", cdn);
		params.put("cdnip", cdnip);
		params.put("token", token);
		get("http://vq.example/vq/v2_play.json", params);
	}

	public static UrlConfig getUrlConfig(String url) {
		UrlConfig conf = new UrlConfig();
		try {
			String jsonString = get(url, null);
			// A null reply sets status 1000 and returns without parsing.
			if (jsonString == null) {
				conf.status = 1000;
				return conf;
			}
			JSONObject root = NBSJSONObjectInstrumentation.init(jsonString);
			int statusCode = root.optInt("status");

			// URLs are set only for status 200; after that conf.status copies the reply's status,
			// and a JSON error anywhere sets 1000.
			if (statusCode == 200) {
				List<UrlInfo> urls = null;
				JSONArray jarray = root.getJSONArray("result");
				// An empty result array passes null to setUrls.
				if (jarray != null && jarray.length() > 0) {
					urls = new ArrayList<UrlInfo>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jb = jarray.getJSONObject(i);
						UrlInfo info = new UrlInfo(jb);
						urls.add(info);
					}
				}

				conf.setUrls(urls);
			}
			conf.status = root.optInt("status");
		} catch (JSONException e) {
			conf.status = 1000;
		}
		return conf;
	}

}

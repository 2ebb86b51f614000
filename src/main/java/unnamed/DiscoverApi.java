/*
 * Loads discover columns from the server backed by a cache, and keeps a short most-recent-first
 * history of opened columns. Both lists are stored in the object cache under their own keys.
 * loadDiscover calls the listener directly on the calling thread, first with any cached list and
 * then with the fresh result or an error.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoverApi extends BaseApi {

	private static final String CACHE_COLUMNS = "discover_columns";
	private static final String CACHE_HISTORY = "discover_history";
	private static final int HISTORY_SIZE = 9;

	public interface OnColumnsLoadListener {
		void onError(String msg);

		void onLoaded(ArrayList<StatusResult.Item> items);

		void onLoadedMore(ArrayList<StatusResult.Item> moreItems);
	}

	@SuppressWarnings("unchecked")
	public static void loadDiscover(String token, OnColumnsLoadListener listener) {
		// Cached data of any age is passed to onLoadedMore before the request is sent.
		Object cached = ObjectCache.loadAnyAge(VideoApplication.getAppContext(), CACHE_COLUMNS);
		if (cached instanceof ArrayList) {
			listener.onLoadedMore((ArrayList<StatusResult.Item>) cached);
		}
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// An empty token is left out instead of being sent blank.
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			String result = get(getBaseUrl() + "discover_column.json", params);
			if (StringUtils.isEmpty(result)) {
				listener.onError("");
				return;
			}
			StatusResult statusResult = new StatusResult(NBSJSONObjectInstrumentation.init(result));
			// Only a 200 status with a non-null item list replaces the cache. Any other status
			// passes the server message to onError, and an empty body or any exception reports an
			// empty message.
			if (statusResult.status == 200 && statusResult.items != null) {
				ObjectCache.save(VideoApplication.getAppContext(), statusResult.items, CACHE_COLUMNS);
				listener.onLoaded(statusResult.items);
			} else {
				listener.onError(statusResult.message);
			}
		} catch (Exception e) {
			Logger.logError(e);
			listener.onError("");
		}
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<StatusResult.Item> getHistory() {
		Object cached = ObjectCache.loadAnyAge(VideoApplication.getAppContext(), CACHE_HISTORY);
		if (cached instanceof ArrayList) {
			return (ArrayList<StatusResult.Item>) cached;
		}
		return new ArrayList<StatusResult.Item>();
	}

	public static void addHistoryItem(StatusResult.Item item) {
		ArrayList<StatusResult.Item> history = getHistory();
		// Removing an equal entry first moves a reopened column to the front instead of
		// duplicating it. With 9 entries stored, adding a new one makes 10 and the loop drops the
		// oldest.
		history.remove(item);
		history.add(0, item);
		while (history.size() > HISTORY_SIZE) {
			history.remove(history.size() - 1);
		}
		ObjectCache.save(VideoApplication.getAppContext(), history, CACHE_HISTORY);
	}
}

/*
 * Fetches contacts_friend.json, sending the token only when it is non-empty, and wraps the body in
 * a PagedResponse. Its items are users parsed by UserRelationApi.parseUser from the result array.
 * An empty body returns null.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsFriendApi extends BaseApi {
	public static PagedResponse<User> getFriendContacts(String str, int i, int i2) {
		PagedResponse<User> pagedResponse = null;
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			str = get(getBaseUrl() + "contacts_friend.json", hashMap);
			if (StringUtils.isEmpty(str)) {
				return null;
			}
			JSONObject init = NBSJSONObjectInstrumentation.init(str);
			pagedResponse = new PagedResponse(init);
			JSONArray optJSONArray = init.optJSONArray("result");
			if (optJSONArray != null) {
				int length = optJSONArray.length();
				for (int i3 = 0; i3 < length; i3++) {
					// getJSONObject throws on a non-object entry; the catch then returns the
					// response with the users added so far.
					pagedResponse.items.add(UserRelationApi.parseUser(optJSONArray.getJSONObject(i3)));
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return pagedResponse;
	}
}

/*
 * Builds a user from a JSON object and keeps at most the first three of its "recent" channels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChannels {

    public User user;
    public List<PoChannel> recent = new ArrayList<PoChannel>();

    public UserChannels(JSONObject json) {
        this.user = new User(json);
        try {
            JSONArray array = json.optJSONArray("recent");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject czJson = array.getJSONObject(i);
                    PoChannel po = new PoChannel(czJson);
                    recent.add(po);
                    // Stopping after index 2 keeps three entries. A non-object entry makes
                    // getJSONObject throw, and the catch keeps the entries added before it.
                    if (i == 2) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a contact from JSON: a name, an stpid and up to four PoChannel entries taken from the
 * "channel" array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactEntry {
	public String name;
	public String stpId;
	public List<PoChannel> channels = new ArrayList<PoChannel>();
	
	public ContactEntry(JSONObject json) {
		name = json.optString("name");
		stpId = json.optString("stpid");
		JSONArray array;
		try {
			array = json.optJSONArray("channel");
		
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					PoChannel video = new PoChannel(array.getJSONObject(i));
					// The entry at index 4 is built and then discarded, so only entries 0 to 3 are
					// kept. For example, a six-item array yields four channels.
					if (i == 4) {
						break;
					}
					channels.add(video);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Reads a link's url and title from JSON, plus the image URL from an optional img object.
 */
package unnamed;

import org.json.JSONObject;

public class LinkItem {

	public String title;
	public String url;
	public String imageUrl;

	public LinkItem(JSONObject data) {
		url = data.optString("url");
		title = data.optString("title");

		JSONObject img = data.optJSONObject("img");
		if (img != null) {
			imageUrl = img.optString("u");
		}
	}

}

/*
 * Serializable ad entry filled from the img, title and url keys of a JSON object.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class SinaAd implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageUrl;
	public String title;
	public String url;

	public SinaAd(JSONObject json) {
		// A null object leaves all three fields null, while missing keys give empty strings
		// through optString.
		if (json != null) {
			this.imageUrl = json.optString("img");
			this.title = json.optString("title");
			this.url = json.optString("url");
		}
	}
}

/*
 * Serializable category holding an id, a name and an icon address, built either from values or
 * from JSON.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class FeedCategory implements Serializable {

	public int categoryId;
	public String name;
	
	public String icon;
	
	public FeedCategory(String name, int categoryId) {
		this.name = name;
		this.categoryId = categoryId;
	}

	public FeedCategory() {

	}

	/**
	 * Missing keys give 0 for categoryId and an empty string for the name and the icon.
	 */
	public FeedCategory(JSONObject jsonObject) {
		this.categoryId = jsonObject.optInt("categoryId");
		this.name = jsonObject.optString("categoryName");
		this.icon=jsonObject.optString("icon");
	}
}

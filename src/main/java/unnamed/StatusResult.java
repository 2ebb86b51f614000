/*
 * Reads a status, a message and, on success, a list of named items from a JSON response.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusResult implements Serializable {

	public int status;

	public ArrayList<Item> items;

	public String message;

	public StatusResult(JSONObject json) {
		status = json.optInt("status");
		message = json.optString("msg");

		// items stays null unless status is 200 and "result" is an array. An empty array gives an
		// empty list.
		if (status == 200) {
			JSONArray index = json.optJSONArray("result");
			if (index != null) {
				ArrayList<Item> items = new ArrayList<Item>();
				int count = index.length();
				for (int i = 0; i < count; i++) {
					JSONObject item = index.optJSONObject(i);
					items.add(new Item(item));
				}

				this.items = items;
			}
		}
	}

	/**
	 * Inner, not static, so each Item holds a reference to the StatusResult that created it.
	 */
	public class Item implements Serializable {
		public String icon;
		public String name;
		public String type;
		public String url;

		public Item(JSONObject json) {

			icon = json.optString("icon");
			name = json.optString("name");
			type = json.optString("type");
			url = json.optString("url");

		}

		/**
		 * Items with equal names are equal; otherwise this falls back to identity.
		 */
		@Override
		public boolean equals(Object obj) {
			Item i = (Item) obj;
			if (name.equals(i.name)) {
				return true;
			}
			return super.equals(obj);
		}
	}

}

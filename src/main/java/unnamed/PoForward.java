/*
 * Holds one forward event parsed from JSON and stored in the "poforward" table.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable(tableName = "poforward")
public class PoForward implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String eventId;
	
	@DatabaseField
	public String forwardTimeNice;
	
	@DatabaseField
	public long forwardTime;
	
	@DatabaseField
	public String content;

	public User forwardUser;

	@DatabaseField
	public String channelId;

	/**
	 * forwardUser is always a new User. It is filled and tagged with the event id only when a
	 * "user" key exists. channelId stays null here until PoChannel.parseForward sets it.
	 */
	public PoForward(JSONObject json) {
		this.eventId = json.optString("sevtid");
		this.forwardTime = json.optLong("forwardTime");
		this.forwardTimeNice = json.optString("forwardTimeNice");
		this.content = json.optString("content");
		this.forwardUser = new User();
		if (json.has("user")) {
			this.forwardUser.updateBasicInfo(json.optJSONObject("user"));
			this.forwardUser.sourceTag = this.eventId;
		}
	}

	public PoForward() {
	}
}

/*
 * Turns a notification JSON object into flat display fields. parseNotification keeps the raw text,
 * reads "type", then reads the sub-object named after that type and copies its time, text, users
 * and channel. parseSimple reads a flat object with fewer fields instead. isWarning tests the
 * action that only "msg" entries set.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class Notification2 {
	/**
	 * Stays null until parsed. An unrecognised type leaves only rawJson and this value set.
	 */
	public String type = null;

	@DatabaseField
	public String rawJson;

	@DatabaseField
	public String extraJson;

	public String content;

	public String title;

	public String picture;

	public String extra;

	public String commentId;

	public String weiboId;

	public String weiboNick;

	public String weiboIcon;

	public long createTime;

	public String createTimeNice;

	public PoChannel channel;

	public User user;

	public User toUser;

	public User fromUser;

	public String activityPic;

	public boolean visible = true;

	public boolean isRead = true;

	public String msgType;

	public String action;

	public String data;

	public Notification2() {

	}

	public Notification2(JSONObject json) {
		parseNotification(json);
	}

	/**
	 * A null argument leaves the object unchanged. Fields are overwritten but never cleared, so
	 * reusing an object for a second JSON of another type keeps leftovers; for example, a
	 * comment's commentId survives parsing a follow.
	 */
	public void parseNotification(JSONObject json) {
		if (json != null) {
			// rawJson is set before the type check, so it holds the full input even when no branch
			// matches.
			rawJson = json instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(json) : json.toString();

			type = json.optString("type");
			if ("comment".equals(type)) {
				JSONObject s = json.optJSONObject("comment");
				if (s != null) {
					commentId = s.optString("scmtid");
					content = s.optString("content");
					createTime = s.optLong("createTime");
					createTimeNice = s.optString("createTimeNice");
					weiboId = s.optString("weiboId");
					weiboNick = s.optString("weiboNick");
					weiboIcon = s.optString("weiboIcon");

					if (s.has("channel")) {
						// PoChannel receives the comment object itself and looks for the "channel"
						// key inside it.
						channel = new PoChannel(s);
					}

					if (s.has("toUser")) {
						toUser = User.fromBasicJson(s.optJSONObject("toUser"));
					}

					if (s.has("fromUser")) {
						fromUser = User
								.fromBasicJson(s.optJSONObject("fromUser"));
					}

				}
			} else if ("atme".equals(type)) {
				JSONObject s = json.optJSONObject("atme");
				if (s != null) {

					content = s.optString("content");
					createTime = s.optLong("createTime");
					createTimeNice = s.optString("createTimeNice");

					if (s.has("user")) {
						user = User.fromBasicJson(s.optJSONObject("user"));
					}

					if (s.has("channel")) {
						channel = new PoChannel(s);
					}
				}
			} else if ("forward".equals(type)) {
				JSONObject s = json.optJSONObject("forward");
				if (s != null) {

					content = s.optString("content");

					// Forward entries use their own keys, forwardTime and forwardTimeNice. They
					// also put the author found under "user" into fromUser rather than user.
					createTime = s.optLong("forwardTime");
					createTimeNice = s.optString("forwardTimeNice");

					if (s.has("user")) {
						fromUser = User.fromBasicJson(s.optJSONObject("user"));
					}

					if (s.has("channel")) {
						channel = new PoChannel(s);
					}
				}
			} else if ("follow".equals(type)) {
				JSONObject s = json.optJSONObject("follow");
				if (s != null) {
					createTime = s.optLong("createTime");
					createTimeNice = s.optString("createTimeNice");

					if (s.has("fromUser")) {
						fromUser = User
								.fromBasicJson(s.optJSONObject("fromUser"));
					}
				}
			} else if ("like".equals(type)) {
				JSONObject s = json.optJSONObject("like");
				if (s != null) {
					createTime = s.optLong("createTime");
					createTimeNice = s.optString("createTimeNice");

					if (s.has("fromUser")) {
						fromUser = User
								.fromBasicJson(s.optJSONObject("fromUser"));
					}

					if (s.has("channel")) {
						channel = new PoChannel(s);
					}
				}
			} else if ("activity".equals(type)) {
				JSONObject s = json.optJSONObject("activity");
				if (s != null) {
					createTime = s.optLong("createTime");
					createTimeNice = s.optString("createTimeNice");
					content = s.optString("content");
					// The activity image goes to activityPic; picture is set only by parseSimple.
					activityPic = s.optString("pic");
					title = s.optString("title");
				}
			} else if ("msg".equals(type)) {
				JSONObject s = json.optJSONObject("msg");
				if (s != null) {
					// A message's text sits under "msg" inside the "msg" object.
					content = s.optString("msg");

					createTime = s.optLong("createTime");
					createTimeNice = s.optString("createTimeNice");
					msgType = s.optString("msgType");
					action = s.optString("action");
					data = s.optString("data");

					if (s.has("user")) {
						user = User.fromBasicJson(s.optJSONObject("user"));
					}
				}
			}
		}
	}

	/**
	 * True only when action is exactly "warn" or "delchan".
	 */
	public boolean isWarning() {
		return StringUtils.equalsSafely("warn", action)
				|| StringUtils.equalsSafely("delchan", action);
	}

	/**
	 * Returns null for null input. Reads top-level keys with no type dispatch and leaves rawJson,
	 * the users and the channel unset.
	 */
	public static Notification2 parseSimple(JSONObject json) {
		Notification2 n = null;
		if (json != null) {
			n = new Notification2();

			n.title = json.optString("title");
			n.content = json.optString("content");
			n.data = json.optString("data");
			n.picture = json.optString("pic");
			n.createTime = json.optLong("createTime");
			n.createTimeNice = json.optString("createTimeNice");
			n.type = json.optString("type");
		}

		return n;
	}
}

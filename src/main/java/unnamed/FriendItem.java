/*
 * Builds a friend record from a JSON object: the JSON constructor and fillFrom copy the raw JSON
 * text and selected user, count and channel values into public fields. Of these, rawJson,
 * sourceTag and token are ORMLite columns. Only the first two channel entries are mapped, into the
 * plain and the "second" field groups.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendItem {

	@DatabaseField
	public String rawJson;

	@DatabaseField
	public String sourceTag;

	@DatabaseField
	public String token;

	/**
	 * Boxed Long, so it stays null when the JSON has no updateTime key.
	 */
	public Long updateTime;
	public String suid;
	public String loginName;
	public String nickName;
	public String avatarUrl;
	public boolean isVerified;
	public int count;

	public String channelId;
	public int channelType;
	public String streamUrl;
	public String picUrl;
	public int viewCount;
	public int likeCount;

	public int reserved;

	public String secondChannelId;
	public int secondChannelType;
	public String secondStreamUrl;
	public String secondPicUrl;
	public int secondViewCount;
	public int secondLikeCount;

	public FriendItem(JSONObject data) {
		fillFrom(data);
	}

	public FriendItem() {
	}

	public void fillFrom(JSONObject data) {
		// Set before the null check, so a null argument resets rawJson to null but leaves every
		// other field unchanged.
		rawJson = (data instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) data) : null;

		if (data == null) {
			return;
		}

		if (data.has("updateTime")) {
			updateTime = data.optLong("updateTime");
		}

		if (data.has("cnt")) {
			count = data.optInt("cnt");
		}

		if (data.has("user")) {
			JSONObject user = data.optJSONObject("user");
			// Missing keys fall back to optString's empty string and optBoolean's false.
			suid = user.optString("suid");
			loginName = user.optString("loginName");
			nickName = user.optString("nick");
			avatarUrl = user.optString("icon");
			isVerified = user.optBoolean("v");
		}

		if (data.has("channel")) {
			JSONArray channel = data.optJSONArray("channel");

			int size = channel.length();

			for (int i = 0; i < size; i++) {

				// Every index above 0 reads entry 1, so entries past the second never reach any
				// field.
				if (i == 0) {
					JSONObject video = channel.optJSONObject(0);
					channelId = video.optString("scid");
					channelType = video.optInt("type");

					JSONObject pic = video.optJSONObject("pic");
					// The URL is plain concatenation, e.g. base "img/" and m "x.jpg" give
					// "img/x.jpg".
					picUrl = pic.optString("base") + pic.optString("m");

					JSONObject stream = video.optJSONObject("stream");
					// The stream URL appends the "and" suffix to the base in the same way.
					streamUrl = stream.optString("base") + stream.optString("and");

					JSONObject stat = video.optJSONObject("stat");
					viewCount = stat.optInt("vcnt");
					likeCount = stat.optInt("lcnt");

				} else {
					JSONObject video = channel.optJSONObject(1);
					secondChannelId = video.optString("scid");
					secondChannelType = video.optInt("type");

					JSONObject pic = video.optJSONObject("pic");
					secondPicUrl = pic.optString("base") + pic.optString("m");

					JSONObject stream = video.optJSONObject("stream");
					secondStreamUrl = stream.optString("base") + stream.optString("and");

					JSONObject stat = video.optJSONObject("stat");
					secondViewCount = stat.optInt("vcnt");
					secondLikeCount = stat.optInt("lcnt");
				}

			}
		}

	}
}

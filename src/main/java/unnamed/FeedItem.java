/*
 * Parses one feed entry and uses its "type" string to pick which nested payload to read: a
 * channel, topic, user, category id, link, ad or reward id. The JSON constructor sets the shared
 * display fields before that branch, while parseByType builds a payload for a type the caller
 * supplies.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem implements Serializable {
	public boolean isAd;
	public PoChannel channel;
	/**
	 * The no-argument constructor keeps this default, so isChannel returns true for such an object
	 * until type is changed.
	 */
	public String type = "channel";
	public TopicInfo topic;
	public String subtype;
	public User user;
	public String url;
	public int categoryId;
	public String imageUrl;
	public String title;
	public String color;
	public String buttonText;
	public String gitUrl;
	public SinaAd sinaAd;
	public String rewardId ;

	public FeedItem() {
		
	}
	
	public FeedItem(JSONObject json) throws JSONException {
		// optString returns an empty string for a missing key. An entry without "type" therefore
		// matches no branch and leaves every payload field at its default.
		this.type = json.optString("type");
		this.isAd = json.optBoolean("ad");
		this.imageUrl = json.optString("img");
		this.title = json.optString("title");
		this.color = json.optString("color");
		this.buttonText = json.optString("buttonText");
		this.gitUrl = json.optString("git");
		// The whole object goes to PoChannel, which finds its own nested channel data. The other
		// branches read only their named sub-object and skip it when absent.
		if (type.equals("channel")) {
			this.channel = new PoChannel(json);
		} else if (type.equals("topic")) {
			if (json.optJSONObject("topic") != null) {
				this.topic = new TopicInfo(json.optJSONObject("topic"));
			}
		} else if (type.equals("user")) {
			if (json.optJSONObject("user") != null) {
				this.user = new User(json.optJSONObject("user"));
			}
		} else if (type.equals("category")) {
			if (json.optJSONObject("category") != null) {
				this.categoryId = json.optJSONObject("category").optInt("id");
			}
		} else if (type.equals("in_url")) {
			if (json.optJSONObject("in_url") != null) {
				this.url = json.optJSONObject("in_url").optString("url");
			}
		} else if (type.equals("out_url")) {
			if (json.optJSONObject("out_url") != null) {
				this.url = json.optJSONObject("out_url").optString("url");
			}
		} else if (type.equals("sina_ad")) {
			if (json.optJSONObject("info") != null) {
				this.sinaAd = new SinaAd(json.optJSONObject("info"));
			}
		} else if (type.equals("reward")) {
			if (json.optJSONObject("reward") != null) {
				this.rewardId = json.optJSONObject("reward").optString("rewardId");
			}
		}else if (type.equals("local_url")){
			if (json.optJSONObject("local_url") != null) {
				this.url = json.optJSONObject("local_url").optString("android");
			}
		}
	}

	public boolean isTopicLike() {
		return type.equals("sub_topic") || type.equals("topic");
	}

	public boolean isChannel() {
		return type.equals("channel");
	}

	/**
	 * type must not be null. Unlike the constructor, this sets no display fields. For "forward"
	 * the channel gets type "forward", a PoForward and source "friend", so its isForward check
	 * returns true.
	 */
	public void parseByType(JSONObject json, String type) {
		this.type = type;
		if (type.equals("channel")) {
			this.channel = new PoChannel(json);
		} else if (type.equals("sub_topic")) {
			topic = new TopicInfo();
			topic.parseSubTopic(json);
		} else if (type.equals("forward")) {
			this.type = type;
			this.channel = new PoChannel(json);
			channel.type = type;
			channel.forward = new PoForward(json);
			channel.source = "friend";
		}
	}
}

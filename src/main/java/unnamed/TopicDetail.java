/*
 * Fills a topic page model from one JSON object: the topic itself, counts, the user, a channel,
 * related topics, theme details and join details.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetail {
	public TopicInfo topic;
	public int channelCount;
	public int likeCount;
	public User user;
	public PoChannel channel;
	public int commentCount;
	public List<TopicInfo> topics = new ArrayList<TopicInfo>();
	public int followState = 0;
	public boolean isHost;
	public int showTopic;
	public int themeId;
	public String themeName;
	public String themeSthid;
	public String themeUrl;
	public JoinInfo joinInfo;
	public int joinType;

	/**
	 * A null argument does nothing. All parsing sits in one try block, so an exception stops it
	 * midway and keeps the fields already set. For example, a non-object entry in "topics" makes
	 * getJSONObject throw, and the theme and join details, applied after the loop, are then never
	 * set.
	 */
	public void parseDetail(JSONObject json) {
		if (json != null) {
			try {

				topic = new TopicInfo();
				topic.parseTopic(json);
				// isfollow true gives 1; false or missing gives 0.
				followState = json.optBoolean("isfollow")?1:0;
				isHost = json.optBoolean("host");
				channelCount = json.optInt("channelCnt");
				showTopic = json.optInt("showTopic");
				likeCount = json.optInt("likeCnt");
				commentCount = json.optInt("commentCnt");
				user = new User(json.optJSONObject("user"));
				JSONObject channelJson = json.optJSONObject("channel");
				if (channelJson != null) {
					channel = new PoChannel(channelJson);
				}
				JSONObject themeObject = json.optJSONObject("theme");
				JSONObject joinInfoObj = json.optJSONObject("joinInfo");
				JSONArray array = json.optJSONArray("topics");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject typeJson = array.getJSONObject(i);
						TopicInfo topic = new TopicInfo();
						topic.parseListItem(typeJson);
						// topics is appended to but never cleared, so a second parse adds to the
						// first list.
						topics.add(topic);
					}
				}
				// Only the "android" sub-object of the theme is read.
				if (themeObject != null){
					JSONObject androidObject = themeObject.optJSONObject("android");
					if (androidObject != null) {
						themeSthid = androidObject.optString("sthid");
						themeId = androidObject.optInt("id");
						themeUrl = androidObject.optString("url");
						themeName = androidObject.optString("name");
					}
				}
				if (joinInfoObj != null) {
					JSONObject info = joinInfoObj.optJSONObject("info");
					// joinType is read even when there is no "info" object; in that case joinInfo
					// stays null.
					joinType = joinInfoObj.optInt("joinType");
					if (info != null) {
						joinInfo = new JoinInfo();
						joinInfo.sthid = info.optString("sthid");
						joinInfo.musicId = info.optString("music_id");
						joinInfo.musicUrl = info.optString("music_url");
						joinInfo.musicName = info.optString("music_name");
						joinInfo.eventId = info.optString("eventId");
						joinInfo.url = info.optString("url");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class JoinInfo{

		public String sthid;
		public String musicId;
		public String musicUrl;
		public String musicName;
		public String eventId;
		public String url;
	}
}

/*
 * Parses a ranked topic entry; the nested topic object fills only title, stpId and picUrl, and its
 * alias fields stay unset.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 话题排名项
 */
public class TopicRank {

	public TopicInfo topic;

	public int rank;

	public int isNew;
	public int rise;
	public String host;

	public TopicRank(JSONObject obj) {
		rank = obj.optInt("rank");
		rise = obj.optInt("rise");
		isNew = obj.optInt("new");
		host = obj.optString("host");
		topic = new TopicInfo();
		topic.updateTitleImage(obj.optJSONObject("topic"));
	}
}

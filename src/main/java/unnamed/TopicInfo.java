/*
 * Holds topic data from several JSON shapes and the database. The constructor and each update
 * method copy keys into the stored fields; each parse method then calls fillNames, which copies
 * stpId, the name and the picture into alias fields such as id, topicName, displayName and
 * coverUrl. The update methods alone do not refresh those aliases, so code that reads aliases
 * should go through a parse method or the JSON constructor.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String sthId;

	@DatabaseField
	public String stpId;

	@DatabaseField
	public String topic;

	@DatabaseField
	public String innerBanner;

	@DatabaseField
	public String banner;

	@DatabaseField
	public long lastModify;

	public User extra;

	@DatabaseField
	public String content;

	@DatabaseField
	public String nickName;

	@DatabaseField
	public String title;

	@DatabaseField
	public int count;

	@DatabaseField
	public String type;

	@DatabaseField
	public String picUrl;

	@DatabaseField
	public String picSmallUrl;

	public String lastModifyNice;

	@DatabaseField
	public String period;

	public int rank;

	public boolean isFlagged;

	public String ratio;
	/**
	 * 标记为类型
	 */
	public boolean isTypeFlag;

	/**
	 * 封面
	 */
	public String cover;
	public long createTime;
	public int level;

	public int sortOrder;

	public String topicId;
	public String id;
	public String stpid;
	public String name;
	public String topicName;
	public String displayName;
	public String description;
	public String coverUrl;
	public String imageUrl;
	public boolean isCollection;
	public String collectionName;
	public String author;
	public String playCount;
	public String updateTime;
	public int channelCount;
	public int likeCount;
	public int commentCount;
	public int viewCount;
	public boolean isNew;
	public User user;

	public TopicInfo(JSONObject obj) {
		count = obj.optInt("count");
		topic = obj.optString("topic");
		lastModify = obj.optLong("lastModify");
		content = obj.optString("content");
		nickName = obj.optString("info");
		type = obj.optString("type");
		banner = obj.optString("banner");
		innerBanner = obj.optString("innerbanner");
		title = obj.optString("title");
		picUrl = obj.optString("pic");
		stpId = obj.optString("stpid");
		sthId = obj.optString("sthid");
		period = obj.optString("period");
		// The same type key is read again as a boolean, separate from the string read into type.
		isTypeFlag = obj.optBoolean("type");
		// name is still null here, so fillNames derives it from topic, else title.
		fillNames();
	}

	public TopicInfo() {

	}

	/**
	 * Like the other update methods, overwrites only the listed fields, with org.json's
	 * empty-string default for missing keys, and does not refresh the aliases.
	 */
	public void updateDetail(JSONObject obj) {
		stpId = obj.optString("stpid");
		topic = obj.optString("topic");
		picUrl = obj.optString("pic");
		picSmallUrl = obj.optString("pic_s");
		content = obj.optString("desc");
		cover = obj.optString("cover");
	}

	public void updateAuthorStats(JSONObject obj) {
		stpId = obj.optString("stpid");
		picUrl = obj.optString("pic");
		nickName = obj.optString("nick");
		title = obj.optString("title");
		ratio = obj.optString("vcntNice");
		lastModifyNice = obj.optString("lastModifyTimeNice");
	}

	public void updateNameAndId(JSONObject obj) {
		content = obj.optString("name");
		stpId = obj.optString("stpid");
	}

	public void updateTitleAndId(JSONObject obj) {
		title = obj.optString("name");
		stpId = obj.optString("stpid");
	}

	public void updateTitleImage(JSONObject obj) {
		title = obj.optString("name");
		stpId = obj.optString("stpid");
		picUrl = obj.optString("img");
	}

	public void updateCoverAndTime(JSONObject obj) {
		stpId = obj.optString("stpid");
		title = obj.optString("name");
		picUrl = obj.optString("cover");
		createTime = obj.optLong("createTime");
	}

	/**
	 * Example: topic "" and title "T" give name "T" and title "T"; with cover "" and picUrl
	 * "p.jpg", coverUrl becomes "p.jpg". A name that is already set is kept.
	 */
	private void fillNames() {
		topicId = stpId;
		id = stpId;
		stpid = stpId;
		if (StringUtils.isEmpty(name)) {
			name = StringUtils.isNotEmpty(topic) ? topic : title;
		}
		// An empty title is filled from name.
		title = StringUtils.isNotEmpty(title) ? title : name;
		topicName = name;
		displayName = name;
		description = content;
		coverUrl = StringUtils.isNotEmpty(cover) ? cover : picUrl;
		imageUrl = picUrl;
	}

	public void parseTopic(JSONObject obj) {
		updateDetail(obj);
		fillNames();
	}

	public void parseListItem(JSONObject obj) {
		updateTitleAndId(obj);
		// Setting name before fillNames keeps the list item's name from being replaced by the
		// topic fallback.
		name = title;
		topic = name;
		fillNames();
	}

	public void parseSearchJson(JSONObject obj) {
		// name uses the name key, falling back to topic when name is absent.
		name = obj.optString("name", obj.optString("topic"));
		topic = name;
		stpId = obj.optString("stpid");
		count = obj.optInt("count");
		picUrl = obj.optString("pic");
		fillNames();
	}

	public void parseSubTopic(JSONObject obj) {
		stpId = obj.optString("stpid");
		name = obj.optString("name", obj.optString("topic"));
		topic = name;
		// The picture URL prefers img over pic; collectionName defaults to the parsed name.
		picUrl = obj.optString("img", obj.optString("pic"));
		cover = obj.optString("cover");
		content = obj.optString("desc");
		isCollection = obj.optBoolean("isCollection");
		collectionName = obj.optString("collectionName", name);
		fillNames();
	}

	public void parseColumnJson(JSONObject obj) {
		// Reuses updateAuthorStats, then maps nick to author, the vcntNice text to playCount and
		// the lastModifyTimeNice text to updateTime.
		updateAuthorStats(obj);
		name = title;
		author = nickName;
		playCount = ratio;
		updateTime = lastModifyNice;
		fillNames();
	}
}

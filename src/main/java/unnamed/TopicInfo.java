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

	/** 话题 id（stpid），与 stpId 相同 */
	public String topicId;
	public String id;
	public String stpid;
	/** 话题名 */
	public String name;
	public String topicName;
	public String displayName;
	/** 话题描述 */
	public String description;
	public String coverUrl;
	public String imageUrl;
	/** 合集 */
	public boolean isCollection;
	public String collectionName;
	/** 专栏：作者、播放数、更新时间 */
	public String author;
	public String playCount;
	public String updateTime;
	/** 关注的话题：视频数、赞、评论、播放，是否有更新 */
	public int channelCount;
	public int likeCount;
	public int commentCount;
	public int viewCount;
	public boolean isNew;
	/** 主持人 */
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
		isTypeFlag = obj.optBoolean("type");
		fillNames();
	}

	public TopicInfo() {

	}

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


	/** 把解析到的 stpId/topic/content/cover/picUrl 同步到页面使用的名字 */
	private void fillNames() {
		topicId = stpId;
		id = stpId;
		stpid = stpId;
		if (StringUtils.isEmpty(name)) {
			name = StringUtils.isNotEmpty(topic) ? topic : title;
		}
		topicName = name;
		displayName = name;
		description = content;
		coverUrl = StringUtils.isNotEmpty(cover) ? cover : picUrl;
		imageUrl = picUrl;
	}

	/** 话题详情（v2_topic.json 的 result 头部） */
	public void parseTopic(JSONObject obj) {
		updateDetail(obj);
		fillNames();
	}

	/** 话题详情中的推荐话题：name、stpid */
	public void parseListItem(JSONObject obj) {
		updateTitleAndId(obj);
		name = title;
		topic = name;
		fillNames();
	}

	/** 话题搜索结果（search_topic.json） */
	public void parseSearchJson(JSONObject obj) {
		name = obj.optString("name", obj.optString("topic"));
		topic = name;
		stpId = obj.optString("stpid");
		count = obj.optInt("count");
		picUrl = obj.optString("pic");
		fillNames();
	}

	/** 首页信息流中的子话题/话题合集（type=sub_topic） */
	public void parseSubTopic(JSONObject obj) {
		stpId = obj.optString("stpid");
		name = obj.optString("name", obj.optString("topic"));
		topic = name;
		picUrl = obj.optString("img", obj.optString("pic"));
		cover = obj.optString("cover");
		content = obj.optString("desc");
		isCollection = obj.optBoolean("isCollection");
		collectionName = obj.optString("collectionName", name);
		fillNames();
	}

	/** 专栏话题（column.json）：作者、播放数、更新时间 */
	public void parseColumnJson(JSONObject obj) {
		updateAuthorStats(obj);
		name = title;
		author = nickName;
		playCount = ratio;
		updateTime = lastModifyNice;
		fillNames();
	}
}

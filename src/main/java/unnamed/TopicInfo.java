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

}

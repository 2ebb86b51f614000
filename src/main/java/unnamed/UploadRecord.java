/*
 * Describes an upload record mapped to the videos table, where only annotated fields are stored
 * and the rest live in memory. Equality compares uniqueKey alone. toPoChannel copies the stored
 * fields into a PoChannel, builds its topic text from hashTags through the tagBuilder field, and
 * returns the task even if a step throws.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.girl.VideoApplication;

@DatabaseTable(tableName = "videos")
public class UploadRecord {

	public UploadRecord() {
	}

	public int status;
	public int progress;
	public int retryCount;

	public long id;
	public String dataPath;
	public String thumb;
	public String uploadThumb;
	public String key;
	public String scid;
	public int percent;
	public int uploadRate;
	public int videoStatus;
	public int targetStatus;
	public int type;
	public String locationText;
	public String topic;
	public String theme;
	public String themeId;
	public String themeTitle;
	public String themeTopic;
	public String projectPath;
	public String channel;
	public long createTime;
	public boolean showDialog;
	public boolean sendWeiboSina;
	public boolean sendWeiboTencent;
	public boolean sendWeiboQzone;
	public boolean sendWeiboMomo;
	public boolean shareToWeixinFriend;
	public boolean mv;
	public boolean paster;
	public boolean filter;
	public boolean music;
	public boolean cameraMusic;
	public boolean weiboShade;

	public String remoteKey;
	public String userId;
	public String cacheDir;

	public String tags;
	public String hashTags;
	private StringBuffer tagBuilder = new StringBuffer();
	public String location;

	public boolean isPublic;
	public boolean allowComment;
	public boolean allowShare;
	public boolean isHd;
	public boolean isMuted;

	@DatabaseField
	public long createdAt;

	@DatabaseField
	public String uniqueKey;

	@DatabaseField
	public String thumbUrl;

	@DatabaseField
	public String filePath;

	@DatabaseField
	public int duration;

	@DatabaseField
	public int width;

	@DatabaseField
	public int height;

	@DatabaseField
	public int fileSize;

	@DatabaseField
	public String title;

	@DatabaseField
	public String description;

	public String sourceUrl;

	public String outputPath;

	@DatabaseField
	public boolean isShared;

	@DatabaseField
	public boolean isUploaded;

	@DatabaseField
	public boolean isSynced;

	@DatabaseField
	public boolean isLocal;

	@DatabaseField
	public boolean isDeleted;

	@DatabaseField
	public boolean isCover;

	@Override
	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		// A record with no uniqueKey equals no other record, not even itself.
		if (uniqueKey == null) {
			return false;
		}

		return uniqueKey.equals(((UploadRecord) o).uniqueKey);
	}

	@Override
	public String toString() {
		// Prints description under the title label and remoteKey under the key label.
		return String.format("[POUpload]thumb:%s duration:%d title:%s key:%s", thumbUrl, duration, description, remoteKey);
	}

	public PoChannel toPoChannel() {
		PoChannel task = new PoChannel();

		try {

			// Fields cross over here: title becomes channelId, description the task title and
			// thumbUrl its subtitle; finishTime is the current clock time.
			task.channelId = title;

			task.finishTime = System.currentTimeMillis();
			task.title = description;

			task.length = duration;
			// The owner nick comes from VideoApplication.getDisplayName with an empty string
			// argument.
			task.ownerNick = VideoApplication.getDisplayName("");
			task.setOverrideUrl(filePath);
			task.subtitle = thumbUrl;

			if (StringUtils.isNotEmpty(hashTags)) {
				// Each piece between # signs is wrapped in its own pair: "#a#b" splits into "",
				// "a" and "b" and appends "###a##b#".
				String[] tagArr = hashTags.split("#");
				if (tagArr != null && tagArr.length > 0) {
					for (String tag : tagArr) {
						tagBuilder.append("#" + tag + "#");
					}
				}
			} else {
				task.topicInfo = "";
			}

			// Removes every literal "null" substring from the built text before storing it as
			// topicInfo.
			if (tagBuilder != null)
				task.topicInfo = tagBuilder.toString().replaceAll("null", "");

		} catch (Exception e) {
		}

		return task;
	}

}

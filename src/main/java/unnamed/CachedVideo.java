/*
 * Holds one video's record as an ORMLite row. Fields marked @DatabaseField map to columns.
 * pendingState, recommended, top, isHot, isNew, sortIndex and pageIndex carry no annotation and
 * exist only in memory.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class CachedVideo {
	@DatabaseField
	public boolean paused;

	@DatabaseField
	public String errorMessage;

	/**
	 * Not annotated, so ORMLite neither stores nor restores it, and a reloaded object has it at
	 * null.
	 */
	public transient String pendingState;

	@DatabaseField
	public transient String name;

	@DatabaseField
	public transient int progress;

	@DatabaseField
	public boolean completed;

	@DatabaseField
	public boolean downloaded;

	@DatabaseField
	public boolean uploaded;

	@DatabaseField
	public boolean failed;

	@DatabaseField
	public boolean cancelled;

	@DatabaseField
	public transient String localPath;

	@DatabaseField
	public transient String sourceUrl;

	@DatabaseField
	public transient String shareUrl;

	@DatabaseField
	public transient long fileSize;

	@DatabaseField
	public transient String videoTitle;

	@DatabaseField
	public transient String thumbUrl;

	@DatabaseField
	public transient String coverUrl;

	@DatabaseField
	public transient String sessionId;

	@DatabaseField
	public transient int resolution;

	@DatabaseField
	public transient String userName;

	@DatabaseField
	public transient String tag;

	/**
	 * generatedId makes the database assign localId when the row is created. Before that insert,
	 * the field holds the Java default of 0.
	 */
	@DatabaseField(generatedId = true)
	public transient long localId;

	@DatabaseField
	public transient String filePath;

	@DatabaseField
	public transient boolean selected;

	@DatabaseField
	public transient boolean hidden;

	/**
	 * Like the other unannotated fields down to pageIndex, these flags are not stored and come
	 * back at their Java defaults after a load.
	 */
	public boolean recommended;

	public boolean top;

	public boolean isHot;

	public boolean isNew;

	@DatabaseField
	public String channelIdText;

	public int sortIndex;

	public int pageIndex;

	/**
	 * Starts false on every new object; loading a row replaces it with the stored value.
	 */
	@DatabaseField
	public boolean autoPlay = false;

	@DatabaseField
	public String extraData;

	/**
	 * The Java name and the column name differ here: videoName is read and written through the
	 * "videoPath" column, so queries that name columns must use "videoPath".
	 */
	@DatabaseField(columnName = "videoPath")
	public String videoName;
	@DatabaseField
	public String capturePath;
	@DatabaseField
	public String key;
	@DatabaseField
	public int duration;
	@DatabaseField
	public int status;
	@DatabaseField
	public int videoType;
	@DatabaseField
	public int locationType;
	@DatabaseField
	public String location;
	@DatabaseField
	public String locationText;
	@DatabaseField
	public String title;
	@DatabaseField
	public String topics;
	@DatabaseField
	public String themeName;
	@DatabaseField
	public String themeTopic;
	@DatabaseField
	public boolean shareWeibo;
	@DatabaseField
	public boolean shareWeixinFriend;
	@DatabaseField
	public boolean shareQqZone;
	@DatabaseField
	public boolean shareMomo;
	@DatabaseField
	public boolean importImage;
	@DatabaseField
	public boolean importVideo;
	@DatabaseField
	public String importVideoPath;
	@DatabaseField
	public boolean isVoice;
	@DatabaseField
	public String screenshot;
	@DatabaseField
	public boolean hasTheme;
	@DatabaseField
	public boolean hasAtUsers;
	@DatabaseField
	public boolean hasAtNames;
	@DatabaseField
	public boolean hasRewardTopic;
	@DatabaseField
	public boolean hasRewardName;
	@DatabaseField
	public boolean hasRewardNote;
	@DatabaseField
	public String rewardId;
	@DatabaseField
	public String json;
}

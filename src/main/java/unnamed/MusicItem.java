/*
 * Serializable theme, music or paster entry used by lists, downloads and local storage. The
 * constructors fill it from theme-list JSON (through parseTheme), from a theme JSON that carries
 * audio and effect arrays, or from a single PasterInfo. merge then copies local fields onto an
 * entry. The status helpers read status and localState, where -1 is the unset default, 0 means
 * downloaded or local, and a status of 1 or 4 means downloading.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String sthId;
	public String scid;
	public String name;
	public String itemName;
	public String displayName;
	public String title;
	public String desc;
	public CharSequence description;
	public String icon;
	public String banner;
	public String channel;
	public String channelPic;
	public int channelId;
	public String folderName;
	public String category;
	public String typeName;
	public String updateAt;
	public int updateTime;
	public int type;
	public int sourceType;
	public int source;
	public int mediaType;
	public boolean isThemeItem;
	public boolean recommended;
	public boolean available;

	public String url;
	public String downUrl;
	public String downloadUrl;
	public String fileName;
	public String extension;
	public String downloadPath;
	public long rowId;
	/**
	 * -1 means no status yet; isDownloaded treats 0 as done, and isDownloading treats 1 or 4 as in
	 * progress.
	 */
	public int status = -1;
	public int state;
	public int progress;
	public int downloadProgress;
	public int localState = -1;
	public int downloadState = -1;
	public boolean pendingApply;
	public boolean pendingDownload;

	public String path;
	public String localPath;
	public String cachePath;
	public String filePath;
	public String coverPath;
	public String thumbName;
	public String imagePath;
	public String localInfo;

	public String cover;
	public String coverUrl;
	public String previewUrl;
	public String videoUrl;
	public String videoKey;
	public String videoPath;

	public String music;
	public String musicId;
	public String musicKey;
	public String musicUrl;
	public String musicName;
	public String musicTitle;
	public String musicFilePath;
	public String themeName;
	public String playName;
	public String topicId;
	public boolean needsMusicInfo;
	public List<ThemeAudio> audios;
	public List<ThemeEffect> effects;
	public ArrayList<PasterInfo> pasters;

	public int position;
	public int column;
	public boolean selected;
	public boolean isMarked;
	public boolean used;
	public boolean usedRecorded;
	public long sortKey;
	public long timestamp;

	public MusicItem() {
	}

	public MusicItem(JSONObject json, int sourceType) {
		parseTheme(json, sourceType);
	}

	public MusicItem(JSONObject json) {
		// isMP3 only decides which key supplies category: "category" when it is true,
		// "musicCategory" otherwise.
		boolean isMP3 = json.optBoolean("isMP3");
		name = json.optString("themeName");
		displayName = json.optString("themeDisplayName");
		title = json.optString("themeDisplayName");
		themeName = json.optString("themeName");
		musicName = json.optString("musicName");
		musicTitle = json.optString("musicTitle");
		category = isMP3 ? json.optString("category") : json.optString("musicCategory");
		sthId = json.optString("sthid");
		id = sthId;
		thumbName = json.optString("thumbName");
		JSONArray audioArray = json.optJSONArray("audios");
		// audios stays null when the key is missing, which hasThemeAudios reads as having no
		// audio; entries that are not objects are skipped.
		if (audioArray != null) {
			audios = new ArrayList<ThemeAudio>();
			for (int i = 0; i < audioArray.length(); i++) {
				JSONObject obj = audioArray.optJSONObject(i);
				if (obj != null) {
					ThemeAudio audio = new ThemeAudio();
					audio.name = obj.optString("name");
					audio.path = obj.optString("path");
					audios.add(audio);
				}
			}
		}
		JSONArray effectArray = json.optJSONArray("effects");
		// Effects follow the same rule: a missing array leaves the list null, and entries that are
		// not objects are skipped.
		if (effectArray != null) {
			effects = new ArrayList<ThemeEffect>();
			for (int i = 0; i < effectArray.length(); i++) {
				JSONObject obj = effectArray.optJSONObject(i);
				if (obj != null) {
					ThemeEffect effect = new ThemeEffect();
					effect.path = obj.optString("path");
					effect.iconPath = obj.optString("iconPath");
					effects.add(effect);
				}
			}
		}
	}

	public MusicItem(PasterInfo paster) {
		// Type 31 marks an item built from one paster. It is set even when paster is null, and
		// every other field then keeps its default.
		type = 31;
		if (paster != null) {
			sthId = paster.sthId;
			id = paster.sthId;
			name = paster.name;
			pasters = new ArrayList<PasterInfo>();
			pasters.add(paster);
		}
	}

	public void parseTheme(JSONObject json, int sourceType) {
		this.sourceType = sourceType;
		this.type = sourceType;
		scid = json.optString("scid");
		sthId = json.optString("sthid");
		id = sthId;
		icon = json.optString("icon");
		banner = json.optString("banner");
		channelPic = json.optString("channel_pic");
		channel = json.optString("channel");
		name = json.optString("name");
		title = name;
		// Spaces become underscores, and the result also becomes fileName; for example, "Summer
		// Love" becomes "Summer_Love". A missing key gives an empty name.
		folderName = json.optString("folder_name").replace(" ", "_");
		fileName = folderName;
		desc = json.optString("desc");
		description = desc;
		// One download URL fills url, downUrl and downloadUrl, so any of the three gives the same
		// value.
		downUrl = json.optString("downurl");
		url = downUrl;
		downloadUrl = downUrl;
		coverUrl = channelPic;
		updateAt = json.optString("update_at");
		musicName = json.optString("musicName");
		// True when musicName is missing or empty, because optString returns "" for a missing key.
		needsMusicInfo = StringUtils.isEmpty(musicName);
	}

	public boolean hasThemeAudios() {
		return audios != null && audios.size() > 0;
	}

	public boolean isDownloaded() {
		return localState == 0 || status == 0;
	}

	public boolean isDownloading() {
		return status == 1 || status == 4;
	}

	public boolean needsDownload() {
		return !isDownloaded();
	}

	public boolean isSelectable() {
		// An item is selectable only when it is neither downloaded nor downloading. For example,
		// status -1 with localState -1 is selectable, while status 4 is not.
		return !isDownloaded() && !isDownloading();
	}

	public boolean isLocal() {
		return localState == 0;
	}

	public boolean isValid() {
		return StringUtils.isNotEmpty(themeName);
	}

	/**
	 * Clears status and both progress counters but keeps localState, so an item with a local copy
	 * still reports as downloaded.
	 */
	public void reset() {
		status = -1;
		progress = 0;
		downloadProgress = 0;
	}

	/**
	 * Copies non-empty local fields onto this item and marks it as local. Empty or null values
	 * never erase existing ones, except musicTitle and musicFilePath, which are replaced together
	 * with musicName whenever musicName is present.
	 */
	public void merge(MusicItem item) {
		if (item == null) {
			return;
		}
		if (StringUtils.isNotEmpty(item.path)) {
			path = item.path;
		}
		if (StringUtils.isNotEmpty(item.coverPath)) {
			coverPath = item.coverPath;
		}
		if (StringUtils.isNotEmpty(item.thumbName)) {
			thumbName = item.thumbName;
		}
		if (StringUtils.isNotEmpty(item.musicName)) {
			musicName = item.musicName;
			musicTitle = item.musicTitle;
			musicFilePath = item.musicFilePath;
		}
		if (StringUtils.isNotEmpty(item.category)) {
			category = item.category;
		}
		if (item.audios != null) {
			audios = item.audios;
		}
		if (item.effects != null) {
			effects = item.effects;
		}
		if (item.pasters != null) {
			pasters = item.pasters;
		}
		// This is set only after the copying, so a null item returns early without being marked
		// local.
		localState = 0;
	}

	/**
	 * Audio entry read from the audios array, holding a name and a path.
	 */
	public static class ThemeAudio implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String path;
	}

	/**
	 * Effect entry read from the effects array, holding a path and an iconPath.
	 */
	public static class ThemeEffect implements Serializable {
		private static final long serialVersionUID = 1L;
		public String path;
		public String iconPath;
	}

	public static class FaceImageSource implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uri;
	}
}

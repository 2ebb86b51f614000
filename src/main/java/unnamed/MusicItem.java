package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配乐 / 主题 / MV / 滤镜素材：服务端列表项、本地下载的主题包和下载状态
 */
public class MusicItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 素材 id（sthid） */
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
	/** 素材类型：13 音乐，15 MV，16 配乐，30/31 面具，32 滤镜… */
	public int type;
	public int sourceType;
	public int source;
	public int mediaType;
	public boolean isThemeItem;
	public boolean recommended;
	public boolean available;

	// 下载
	public String url;
	public String downUrl;
	public String downloadUrl;
	public String fileName;
	public String extension;
	public String downloadPath;
	public long rowId;
	/** 下载状态：-1 未下载，0 完成，1 下载中，2/3 失败或取消，4 已开始 */
	public int status = -1;
	public int state;
	public int progress;
	public int downloadProgress;
	/** 本地状态：0 已在本地 */
	public int localState = -1;
	public int downloadState = -1;
	public boolean pendingApply;
	public boolean pendingDownload;

	// 本地文件
	public String path;
	public String localPath;
	public String cachePath;
	public String filePath;
	public String coverPath;
	public String thumbName;
	public String imagePath;
	public String localInfo;

	// 预览
	public String cover;
	public String coverUrl;
	public String previewUrl;
	public String videoUrl;
	public String videoKey;
	public String videoPath;

	// 主题包中的音乐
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

	// 列表状态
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

	/** 服务端的素材项 */
	public MusicItem(JSONObject json, int sourceType) {
		parseTheme(json, sourceType);
	}

	/** 本地主题包的配置（主题目录下的 名称.json） */
	public MusicItem(JSONObject json) {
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

	/** 单个面具包 */
	public MusicItem(PasterInfo paster) {
		type = 31;
		if (paster != null) {
			sthId = paster.sthId;
			id = paster.sthId;
			name = paster.name;
			pasters = new ArrayList<PasterInfo>();
			pasters.add(paster);
		}
	}

	/** 读取服务端的素材字段 */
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
		folderName = json.optString("folder_name").replace(" ", "_");
		fileName = folderName;
		desc = json.optString("desc");
		description = desc;
		downUrl = json.optString("downurl");
		url = downUrl;
		downloadUrl = downUrl;
		coverUrl = channelPic;
		updateAt = json.optString("update_at");
		musicName = json.optString("musicName");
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

	/** 可以开始下载：未下载也未在下载中 */
	public boolean isSelectable() {
		return !isDownloaded() && !isDownloading();
	}

	/** 已在本地，不需要下载 */
	public boolean isLocal() {
		return localState == 0;
	}

	public boolean isValid() {
		return StringUtils.isNotEmpty(themeName);
	}

	/** 下载失败或取消后恢复为未下载 */
	public void reset() {
		status = -1;
		progress = 0;
		downloadProgress = 0;
	}

	/** 合并解压后读到的本地主题信息 */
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
		localState = 0;
	}

	/** 主题中的一段音频 */
	public static class ThemeAudio implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String path;
	}

	/** 主题中的一个特效（背景图和图标） */
	public static class ThemeEffect implements Serializable {
		private static final long serialVersionUID = 1L;
		public String path;
		public String iconPath;
	}

	/** 换脸主题选中的人脸图片 */
	public static class FaceImageSource implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uri;
	}
}

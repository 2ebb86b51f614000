package unnamed;

/**
 * 主题列表中的一个主题（MV）：在 MusicItem 之上加主题页使用的字段
 */
public class MediaObject extends MusicItem {
	private static final long serialVersionUID = 1L;

	public String key;
	public String themeKey;
	public String content;
	public String imageUrl;
	public String tags;
	public String faceUri;
	public String savePath;
	public int duration;
	/** 下载状态：-1 未下载，0 完成，1 下载中 */
	public int downloadStatus = -1;
	public boolean isCached;
	public boolean unused;
	/** 在主题列表中的行和列 */
	public int groupIndex;
	public int itemIndex;

	@Override
	public boolean isDownloaded() {
		return downloadStatus == 0 || super.isDownloaded();
	}

	@Override
	public boolean isDownloading() {
		return downloadStatus == 1 || super.isDownloading();
	}
}

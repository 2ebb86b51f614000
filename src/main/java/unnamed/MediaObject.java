/*
 * Media entry that adds its own downloadStatus to MusicItem. A value of 0 or 1 there marks it as
 * downloaded or downloading; otherwise the inherited status and localState checks decide.
 */
package unnamed;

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
	public int downloadStatus = -1;
	public boolean isCached;
	public boolean unused;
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

/*
 * Converts the music items that CameraMusicApi returns for a type into MediaObject themes. Each
 * item field is copied into one or more MediaObject fields, and every result is marked as a theme
 * item. A null result from the lower call is passed on as null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ThemeApi extends BaseApi {

	public static ArrayList<MediaObject> getThemesByType(Context context, String token, String type,
			int page, int per, int sourceType) {
		ArrayList<MusicItem> items = CameraMusicApi.getThemesByType(context, token, type, page, per, sourceType);
		if (items == null) {
			return null;
		}
		ArrayList<MediaObject> themes = new ArrayList<MediaObject>();
		for (MusicItem item : items) {
			MediaObject theme = new MediaObject();
			theme.id = item.sthId;
			theme.sthId = item.sthId;
			theme.scid = item.scid;
			theme.name = item.name;
			theme.title = item.name;
			theme.icon = item.icon;
			theme.banner = item.banner;
			theme.coverUrl = item.banner;
			theme.imageUrl = item.channelPic;
			theme.content = item.channel;
			theme.videoUrl = item.scid;
			theme.themeName = item.folderName;
			theme.folderName = item.folderName;
			theme.tags = item.desc;
			theme.desc = item.desc;
			theme.themeKey = item.downUrl;
			theme.downUrl = item.downUrl;
			theme.url = item.downUrl;
			theme.duration = item.updateTime;
			theme.updateAt = item.updateAt;
			theme.sourceType = item.sourceType;
			theme.type = item.sourceType;
			theme.isThemeItem = true;
			// Local path and download state are copied only when localState is 0; otherwise those
			// fields keep MediaObject's defaults.
			if (item.localState == 0) {
				theme.localState = 0;
				theme.localPath = item.localPath;
				theme.savePath = item.localPath;
				theme.downloadStatus = 0;
			}
			themes.add(theme);
		}
		return themes;
	}
}

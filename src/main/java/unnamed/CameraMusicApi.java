/*
 * Static fetchers for the camera's music and theme catalogues. Each public method builds a query
 * map, adding the token only when it is non-empty, and sends it through the inherited get to
 * getBaseUrl plus a JSON endpoint name. It then turns the body's "result" array into MusicItem,
 * MusicGroupInfo, ThemeType, ThemeUpdate or TitleCategory objects. Items are checked against the
 * theme directory, so already-downloaded ones carry a local path. Several methods also copy the
 * first page into OrmDao tables, deleting earlier rows for the same type before inserting, so
 * those tables act as an offline copy shared between calls. Failures are logged and mostly
 * reported as null.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraMusicApi extends BaseApi {
	/**
	 * Loads one page of a music category and returns it as a single group. The int arguments are
	 * page, page size and category id, sent as page, per and categoryId. Returns null when the
	 * body is empty or anything throws. Otherwise musics holds each parsed entry, and sortOrder
	 * holds the response's update_at, or 0 when it is absent.
	 */
	public static MusicGroupInfo getMusicCategoryDetail(Context context, String str, int i, int i2, int i3) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("page", Integer.valueOf(i));
			hashMap.put("per", Integer.valueOf(i2));
			hashMap.put("categoryId", Integer.valueOf(i3));
			// The token parameter is reused from here on to hold the response body.
			str = get(getBaseUrl() + "music_camera.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				ArrayList arrayList = new ArrayList();
				JSONObject init = NBSJSONObjectInstrumentation.init(str);
				MusicGroupInfo musicGroupInfo = new MusicGroupInfo();
				JSONArray optJSONArray = init.optJSONArray("result");
				Integer valueOf = Integer.valueOf(0);
				// When the server reports update_at, the category's timestamp is stored as an
				// IdPair (left = category id, right = timestamp), looked up by categoryId. A
				// repeat call therefore updates the existing pair rather than adding another.
				if (init.has("update_at")) {
					valueOf = Integer.valueOf(init.optInt("update_at"));
					OrmDao ormDao = new OrmDao();
					HashMap hashMap2 = new HashMap();
					hashMap2.put("categoryId", Integer.valueOf(i3));
					IdPair idPair = (IdPair) ormDao.findByConditions(IdPair.class, hashMap2);
					if (idPair == null) {
						IdPair idPair2 = new IdPair();
						idPair2.left = i3;
						idPair2.right = valueOf.intValue();
						ormDao.create2(idPair2);
					} else {
						idPair.left = i3;
						idPair.right = valueOf.intValue();
						ormDao.update2(idPair);
					}
				}
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i4 = 0; i4 < length; i4++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i4);
						if (optJSONObject != null) {
							// Items are built with source type 16, the same value
							// getMusicCategoryList and getRecommendMusic use; music is read
							// separately here.
							MusicItem musicItem = new MusicItem(optJSONObject, 16);
							musicItem.music = optJSONObject.optString("music");
							// An empty path means no local copy was found. A non-empty one sets
							// localState to 0 and stores the path in cachePath, not localPath.
							str = ThemeFiles.findMusicVoicePath(context, VideoApplication.getThemeDir(), musicItem.folderName);
							if (!str.equals("")) {
								musicItem.localState = 0;
								musicItem.cachePath = str;
							}
							arrayList.add(musicItem);
						}
					}
				}
				// Only page 1 with at least one item replaces cached rows. For category 7 with
				// three items, VideoExtraRecord rows matching type 7 are deleted and three new
				// ones are inserted. Page 2 or an empty result leaves the table untouched.
				if (!(arrayList == null || arrayList.size() <= 0 || i != 1)) {
					OrmDao ormDao2 = new OrmDao();
					HashMap hashMap3 = new HashMap();
					hashMap3.put("type", Integer.valueOf(i3));
					ormDao2.deleteByConditions(VideoExtraRecord.class, hashMap3);
					int size = arrayList.size();
					for (int i5 = 0; i5 < size; i5++) {
						VideoExtraRecord videoExtraRecord = new VideoExtraRecord();
						// MusicItem fields go into generically named record columns. Whatever
						// reads VideoExtraRecord back depends on this mapping, and
						// getMusicCategoryList writes the same layout with a group id in thumbUrl
						// instead of the category id.
						videoExtraRecord.thumbUrl = String.valueOf(i3);
						videoExtraRecord.id = ((MusicItem) arrayList.get(i5)).sthId;
						videoExtraRecord.name = ((MusicItem) arrayList.get(i5)).icon;
						videoExtraRecord.avatar = ((MusicItem) arrayList.get(i5)).banner;
						videoExtraRecord.content = ((MusicItem) arrayList.get(i5)).channel;
						videoExtraRecord.coverUrl = ((MusicItem) arrayList.get(i5)).channelPic;
						videoExtraRecord.videoUrl = ((MusicItem) arrayList.get(i5)).scid;
						videoExtraRecord.musicName = ((MusicItem) arrayList.get(i5)).name;
						videoExtraRecord.location = ((MusicItem) arrayList.get(i5)).folderName;
						videoExtraRecord.tags = ((MusicItem) arrayList.get(i5)).desc;
						videoExtraRecord.createdAt = ((MusicItem) arrayList.get(i5)).downUrl;
						videoExtraRecord.duration = ((MusicItem) arrayList.get(i5)).updateTime;
						videoExtraRecord.extra = ((MusicItem) arrayList.get(i5)).music;
						ormDao2.create2(videoExtraRecord);
					}
				}
				// sortOrder carries the update_at captured above, or 0 when the response had none.
				musicGroupInfo.musics = arrayList;
				musicGroupInfo.sortOrder = valueOf.intValue();
				return musicGroupInfo;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Calls the same music_camera.json endpoint but reads result as a list of groups, each with a
	 * type, name, update_at and its own music array. Returns the groups, an empty list when result
	 * is missing, or null on an empty body or any exception. On page 1 the group list and every
	 * group's music are written to the local tables.
	 */
	public static ArrayList<MusicGroupInfo> getMusicCategoryList(Context context, String str, int i, int i2, int i3) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("page", Integer.valueOf(i));
			hashMap.put("per", Integer.valueOf(i2));
			hashMap.put("categoryId", Integer.valueOf(i3));
			str = get(getBaseUrl() + "music_camera.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray optJSONArray = NBSJSONObjectInstrumentation.init(str).optJSONArray("result");
				ArrayList arrayList = new ArrayList();
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i4 = 0; i4 < length; i4++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i4);
						MusicGroupInfo musicGroupInfo = new MusicGroupInfo();
						if (optJSONObject != null) {
							ThreeIdRecord ormDao;
							int optInt = optJSONObject.optInt("type");
							// The group's type becomes groupId and its name is kept in coverUrl;
							// the CategoryRecord written later copies coverUrl into its name.
							musicGroupInfo.groupId = optInt;
							musicGroupInfo.coverUrl = optJSONObject.optString("name");
							musicGroupInfo.sortOrder = optJSONObject.optInt("update_at");
							musicGroupInfo.musics = new ArrayList();
							OrmDao ormDao3 = new OrmDao();
							HashMap hashMap3 = new HashMap();
							hashMap3.put("type", Integer.valueOf(optInt));
							// A ThreeIdRecord (category id, group type, update_at) is inserted
							// only the first time a group type is seen; an existing record keeps
							// its old update_at.
							if (((ThreeIdRecord) ormDao3.findByConditions(ThreeIdRecord.class, hashMap3)) == null) {
								ormDao = new ThreeIdRecord();
								ormDao.first = i3;
								ormDao.second = optInt;
								ormDao.third = musicGroupInfo.sortOrder;
								ormDao3.create2(ormDao);
							}
							JSONArray optJSONArray2 = optJSONObject.optJSONArray("music");
							int length2 = optJSONArray2.length();
							for (optInt = 0; optInt < length2; optInt++) {
								JSONObject optJSONObject2 = optJSONArray2.optJSONObject(optInt);
								if (optJSONObject2 != null) {
									MusicItem musicItem = new MusicItem();
									musicItem.sourceType = 16;
									musicItem.name = optJSONObject2.optString("name");
									musicItem.icon = optJSONObject2.optString("icon");
									// Spaces in folder names become underscores, e.g. "Summer Mix"
									// becomes "Summer_Mix", and the theme-directory lookup below
									// uses the underscored name.
									musicItem.folderName = optJSONObject2.optString("folder_name").replace(" ", "_");
									musicItem.desc = optJSONObject2.optString("desc");
									musicItem.channelPic = optJSONObject2.optString("channel_pic");
									musicItem.channel = optJSONObject2.optString("channel");
									musicItem.scid = optJSONObject2.optString("scid");
									musicItem.sthId = optJSONObject2.optString("sthid");
									musicItem.music = optJSONObject2.optString("music");
									musicItem.downUrl = optJSONObject2.optString("downurl");
									// Found files are recorded in cachePath with localState 0, as
									// in getMusicCategoryDetail.
									str = ThemeFiles.findMusicVoicePath(context, VideoApplication.getThemeDir(), musicItem.folderName);
									if (!str.equals("")) {
										musicItem.localState = 0;
										musicItem.cachePath = str;
									}
									musicGroupInfo.musics.add(musicItem);
								}
							}
							arrayList.add(musicGroupInfo);
						}
					}
				}
				// Page 1 with groups rebuilds the cache. First, all CategoryRecord rows for the
				// category id are deleted; then each group's VideoExtraRecord rows are replaced.
				// With groups of types 3 and 5, rows for types 3 and 5 are deleted and
				// re-inserted, while rows of other types stay.
				if (!(arrayList == null || arrayList.size() <= 0 || i != 1)) {
					OrmDao ormDao2 = new OrmDao();
					OrmDao ormDao4 = new OrmDao();
					HashMap hashMap2 = new HashMap();
					hashMap2.put("categoryId", Integer.valueOf(i3));
					ormDao2.deleteByConditions(CategoryRecord.class, hashMap2);
					int size = arrayList.size();
					for (i = 0; i < size; i++) {
						CategoryRecord ormDao5 = new CategoryRecord();
						MusicGroupInfo musicGroupInfo2 = (MusicGroupInfo) arrayList.get(i);
						// hashMap2 is reused: the delete above has already consumed its categoryId
						// condition, so clearing it here only switches the condition to the group
						// type.
						hashMap2.clear();
						hashMap2.put("type", Integer.valueOf(musicGroupInfo2.groupId));
						ormDao4.deleteByConditions(VideoExtraRecord.class, hashMap2);
						ormDao5.categoryId = i3;
						ormDao5.groupName = musicGroupInfo2.groupName;
						ormDao5.name = musicGroupInfo2.coverUrl;
						ormDao5.type = String.valueOf(musicGroupInfo2.groupId);
						ormDao5.updateAt = musicGroupInfo2.sortOrder;
						ormDao2.create2(ormDao5);
						if (!(musicGroupInfo2.musics == null || musicGroupInfo2.musics.size() <= 0)) {
							int size2 = musicGroupInfo2.musics.size();
							for (int i5 = 0; i5 < size2; i5++) {
								VideoExtraRecord videoExtraRecord = new VideoExtraRecord();
								MusicItem musicItem2 = (MusicItem) musicGroupInfo2.musics.get(i5);
								// Rows are tagged with the group id, whereas
								// getMusicCategoryDetail tags its rows with its category argument.
								videoExtraRecord.thumbUrl = String.valueOf(musicGroupInfo2.groupId);
								videoExtraRecord.id = musicItem2.sthId;
								videoExtraRecord.name = musicItem2.icon;
								videoExtraRecord.avatar = musicItem2.banner;
								videoExtraRecord.content = musicItem2.channel;
								videoExtraRecord.coverUrl = musicItem2.channelPic;
								videoExtraRecord.videoUrl = musicItem2.scid;
								videoExtraRecord.musicName = musicItem2.name;
								videoExtraRecord.location = musicItem2.folderName;
								videoExtraRecord.tags = musicItem2.desc;
								videoExtraRecord.createdAt = musicItem2.downUrl;
								videoExtraRecord.duration = musicItem2.updateTime;
								videoExtraRecord.extra = musicItem2.music;
								ormDao4.create2(videoExtraRecord);
							}
						}
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Fetches recommended tracks with type 1 and returns them flagged as recommended; nothing is
	 * cached. Returns an empty list when result is absent, and null on an empty body or exception.
	 */
	public static ArrayList<MusicItem> getRecommendMusic(Context context, String str) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("type", "1");
			str = get(getBaseUrl() + "recommend_music_camera.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray optJSONArray = NBSJSONObjectInstrumentation.init(str).optJSONArray("result");
				Integer valueOf = Integer.valueOf(0);
				ArrayList arrayList = new ArrayList();
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i);
						if (optJSONObject != null) {
							MusicItem musicItem = new MusicItem(optJSONObject, 16);
							musicItem.music = optJSONObject.optString("music");
							// Unlike the category methods, a found file goes into localPath rather
							// than cachePath.
							str = ThemeFiles.findMusicVoicePath(context, VideoApplication.getThemeDir(), musicItem.folderName);
							if (!str.equals("")) {
								musicItem.localState = 0;
								musicItem.localPath = str;
							}
							musicItem.recommended = true;
							arrayList.add(musicItem);
						}
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Sends typeinfo as given and maps each result entry's type and cnt into a ThemeUpdate; no
	 * local writes happen.
	 */
	public static ArrayList<ThemeUpdate> getThemeUpdateCounts(Context context, String str, String str2) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("typeinfo", str2);
			str = get(getBaseUrl() + "update_theme_cnt.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray optJSONArray = NBSJSONObjectInstrumentation.init(str).optJSONArray("result");
				ArrayList arrayList = new ArrayList();
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i);
						if (optJSONObject != null) {
							ThemeUpdate themeUpdate = new ThemeUpdate();
							themeUpdate.type = optJSONObject.optString("type");
							themeUpdate.count = optJSONObject.optInt("cnt");
							arrayList.add(themeUpdate);
						}
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Requests category_list.json with the fixed type 1000 and returns each entry's id and name as
	 * a ThemeType; entries that are not objects are skipped.
	 */
	public static ArrayList<ThemeType> getCategoryList(Context context, String str) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("type", "1000");
			str = get(getBaseUrl() + "category_list.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray optJSONArray = NBSJSONObjectInstrumentation.init(str).optJSONArray("result");
				ArrayList arrayList = new ArrayList();
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i);
						ThemeType themeType;
						if (optJSONObject != null) {
							themeType = new ThemeType();
							themeType.typeId = optJSONObject.optString("id");
							themeType.typeName = optJSONObject.optString("name");
							arrayList.add(themeType);
						}
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Calls the same update_theme_cnt.json endpoint as getThemeUpdateCounts, but packs type and
	 * cnt into ThemeType's typeId and count.
	 */
	public static ArrayList<ThemeType> getUpdateCategories(Context context, String str, String str2) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("typeinfo", str2);
			str = get(getBaseUrl() + "update_theme_cnt.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray optJSONArray = NBSJSONObjectInstrumentation.init(str).optJSONArray("result");
				ArrayList arrayList = new ArrayList();
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i);
						ThemeType themeType;
						if (optJSONObject != null) {
							themeType = new ThemeType();
							themeType.typeId = optJSONObject.optString("type");
							themeType.count = optJSONObject.optInt("cnt");
							arrayList.add(themeType);
						}
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Fetches music categories and replaces the local TitleCategory table with them, returning the
	 * same objects.
	 */
	public static ArrayList<TitleCategory> getMusicCategories(Context context, String str) {
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("type", "1");
			str = get(getBaseUrl() + "music_camera_category.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray optJSONArray = NBSJSONObjectInstrumentation.init(str).optJSONArray("result");
				ArrayList arrayList = new ArrayList();
				if (optJSONArray != null) {
					OrmDao ormDao = new OrmDao();
					// The table is cleared only when result is an array: a response without it
					// keeps the old rows, while an empty array leaves the table empty. The clear
					// runs before parsing, so an exception mid-loop leaves only the categories
					// inserted so far.
					ormDao.clearTable(TitleCategory.class);
					int length = optJSONArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i);
						TitleCategory titleCategory;
						if (optJSONObject != null) {
							titleCategory = new TitleCategory();
							titleCategory.typeId = optJSONObject.optInt("id");
							titleCategory.typeName = optJSONObject.optString("name");
							// Optional keys are copied only when present, so absent ones keep
							// TitleCategory's defaults; count ends up holding the update_at value.
							if (optJSONObject.has("isSecondCategory")) {
								titleCategory.secondCategory = optJSONObject.optInt("isSecondCategory");
							}
							if (optJSONObject.has("update_at")) {
								titleCategory.count = optJSONObject.optInt("update_at");
							}
							ormDao.create2(titleCategory);
							arrayList.add(titleCategory);
						}
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Loads a page of themes from v6_theme.json for the type string str2. When z is true, only two
	 * items are requested and nothing is cached. Unlike the other fetchers, this never returns
	 * null: failures and empty bodies yield an empty list, dropping any items parsed before an
	 * exception.
	 */
	public static ArrayList<MusicItem> getThemeList(Context context, boolean z, String str, int i, int i2, String str2) {
		ArrayList<MusicItem> arrayList;
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("type", Integer.valueOf(13));
			hashMap.put("page", Integer.valueOf(i));
			// For example, z true with i2 of 20 sends per 2; the loop below then reuses i2 as its
			// index.
			if (z) {
				i2 = 2;
			}
			hashMap.put("per", Integer.valueOf(i2));
			hashMap.put("type", str2);
			str = get(getBaseUrl() + "v6_theme.json", hashMap);
			if (StringUtils.isNotEmpty(str)) {
				arrayList = new ArrayList();
				JSONObject init = NBSJSONObjectInstrumentation.init(str);
				JSONArray optJSONArray = init.optJSONArray("result");
				// A top-level updated_at is written as update_at onto the ThemeUpdate rows whose
				// type equals str2.
				if (init.has("updated_at")) {
					String optString = init.optString("updated_at");
					OrmDao ormDao = new OrmDao();
					HashMap hashMap2 = new HashMap();
					hashMap2.put("update_at", optString);
					ormDao.updateByField(ThemeUpdate.class, hashMap2, "type", str2);
				}
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (i2 = 0; i2 < length; i2++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
						if (optJSONObject != null) {
							MusicItem musicItem = new MusicItem(optJSONObject, 13);
							musicItem.itemName = optJSONObject.optString("name");
							// update_at is read twice: as text into updateAt, and as an int into
							// updateTime, which later fills the cached duration.
							musicItem.updateAt = optJSONObject.optString("update_at");
							musicItem.updateTime = optJSONObject.optInt("update_at");
							if (optJSONObject.has("music")) {
								musicItem.music = optJSONObject.optString("music");
							}
							if (optJSONObject.has("type_name")) {
								musicItem.typeName = optJSONObject.optString("type_name");
							}
							// Theme lookups go through findMusicPathInDownloads and store hits in
							// localPath.
							str = ThemeFiles.findMusicPathInDownloads(context, VideoApplication.getThemeDir(), musicItem.folderName);
							if (!str.equals("")) {
								musicItem.localState = 0;
								musicItem.localPath = str;
							}
							arrayList.add(musicItem);
						}
					}
				}
				// Caching happens only for page 1, a non-empty result and z false. VideoRecord
				// rows for the type are replaced, with the type string stored in extra.
				if (!(arrayList == null || arrayList.size() <= 0 || i != 1 || z)) {
					OrmDao ormDao2 = new OrmDao();
					HashMap hashMap3 = new HashMap();
					hashMap3.put("type", str2);
					ormDao2.deleteByConditions(VideoRecord.class, hashMap3);
					i2 = arrayList.size();
					for (i = 0; i < i2; i++) {
						VideoRecord videoRecord = new VideoRecord();
						videoRecord.extra = str2;
						videoRecord.id = ((MusicItem) arrayList.get(i)).sthId;
						videoRecord.name = ((MusicItem) arrayList.get(i)).icon;
						videoRecord.avatar = ((MusicItem) arrayList.get(i)).banner;
						videoRecord.content = ((MusicItem) arrayList.get(i)).channel;
						videoRecord.coverUrl = ((MusicItem) arrayList.get(i)).channelPic;
						videoRecord.videoUrl = ((MusicItem) arrayList.get(i)).scid;
						videoRecord.musicName = ((MusicItem) arrayList.get(i)).name;
						videoRecord.location = ((MusicItem) arrayList.get(i)).folderName;
						videoRecord.tags = ((MusicItem) arrayList.get(i)).desc;
						videoRecord.createdAt = ((MusicItem) arrayList.get(i)).downUrl;
						videoRecord.duration = ((MusicItem) arrayList.get(i)).updateTime;
						ormDao2.create2(videoRecord);
					}
				}
				return arrayList;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		arrayList = new ArrayList(0);
		return arrayList;
	}

	/**
	 * Builds on fetchV6ThemeJson and fills items field by field, with sourceType set to i3 and
	 * isThemeItem set. Returns null when the body is empty or fetching failed. If parsing throws
	 * after the list exists, the items parsed so far are returned.
	 */
	public static ArrayList<MusicItem> getThemesByType(Context context, String str, String str2, int i, int i2, int i3) {
		ArrayList<MusicItem> arrayList = null;
		try {
			String json = fetchV6ThemeJson(str, str2, i, i2);
			if (!StringUtils.isEmpty(json)) {
				JSONObject init = NBSJSONObjectInstrumentation.init(json);
				arrayList = new ArrayList<>();
				JSONArray optJSONArray = init.optJSONArray("result");
				if (init.has("updated_at")) {
					String optString = init.optString("updated_at");
					OrmDao ormDao = new OrmDao();
					HashMap<String, Object> hashMap = new HashMap<>();
					hashMap.put("update_at", optString);
					ormDao.updateByField(ThemeUpdate.class, hashMap, "type", str2);
				}
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i4 = 0; i4 < length; i4++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i4);
						if (optJSONObject != null) {
							MusicItem musicItem = new MusicItem();
							musicItem.scid = optJSONObject.optString("scid");
							musicItem.sthId = optJSONObject.optString("sthid");
							musicItem.icon = optJSONObject.optString("icon");
							musicItem.banner = optJSONObject.optString("banner");
							musicItem.channelPic = optJSONObject.optString("channel_pic");
							musicItem.channel = optJSONObject.optString("channel");
							musicItem.name = optJSONObject.optString("name");
							musicItem.folderName = optJSONObject.optString("folder_name").replace(" ", "_");
							musicItem.desc = optJSONObject.optString("desc");
							musicItem.downUrl = optJSONObject.optString("downurl");
							musicItem.updateAt = optJSONObject.optString("update_at");
							musicItem.sourceType = i3;
							musicItem.isThemeItem = true;
							// resolveDownloadPath receives the whole item and the type; a hit sets
							// both localPath and cachePath.
							String path = ThemeFiles.resolveDownloadPath(context, VideoApplication.getThemeDir(), musicItem, str2);
							if (!path.equals("")) {
								musicItem.localState = 0;
								musicItem.localPath = path;
								musicItem.cachePath = path;
							}
							arrayList.add(musicItem);
						}
					}
					// This block sits inside the result-array check, so a response without result
					// never touches VideoCacheRecord; page 1 with items replaces that type's rows.
					if (arrayList != null && arrayList.size() > 0 && i == 1) {
						OrmDao ormDao2 = new OrmDao();
						HashMap<String, Object> hashMap2 = new HashMap<>();
						hashMap2.put("type", str2);
						ormDao2.deleteByConditions(VideoCacheRecord.class, hashMap2);
						int size = arrayList.size();
						for (int i5 = 0; i5 < size; i5++) {
							VideoCacheRecord themeRecord = new VideoCacheRecord();
							themeRecord.extra = str2;
							themeRecord.id = arrayList.get(i5).sthId;
							themeRecord.name = arrayList.get(i5).icon;
							themeRecord.avatar = arrayList.get(i5).banner;
							themeRecord.content = arrayList.get(i5).channel;
							themeRecord.coverUrl = arrayList.get(i5).channelPic;
							themeRecord.videoUrl = arrayList.get(i5).scid;
							themeRecord.musicName = arrayList.get(i5).name;
							themeRecord.location = arrayList.get(i5).folderName;
							themeRecord.tags = arrayList.get(i5).desc;
							themeRecord.createdAt = arrayList.get(i5).downUrl;
							themeRecord.duration = arrayList.get(i5).updateTime;
							ormDao2.create2(themeRecord);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return arrayList;
	}

	/**
	 * Reads theme_list.json for a type id through fetchThemeListJson and stamps the top-level
	 * updated_at onto ThemeType rows whose typeid matches. It returns the items without caching
	 * them. Null means an empty body or a failure before the list was created; a later failure
	 * returns the partial list.
	 */
	public static ArrayList<MusicItem> getThemeListByTypeId(Context context, String str, String str2, int i, int i2, int i3) {
		ArrayList<MusicItem> arrayList = null;
		try {
			String json = fetchThemeListJson(str, str2, i, i2);
			if (!StringUtils.isEmpty(json)) {
				JSONObject init = NBSJSONObjectInstrumentation.init(json);
				arrayList = new ArrayList<>();
				JSONArray optJSONArray = init.optJSONArray("result");
				if (init.has("updated_at")) {
					String optString = init.optString("updated_at");
					OrmDao ormDao = new OrmDao();
					HashMap<String, Object> hashMap = new HashMap<>();
					hashMap.put("update_at", optString);
					ormDao.updateByField(ThemeType.class, hashMap, "typeid", str2);
				}
				if (optJSONArray != null) {
					int length = optJSONArray.length();
					for (int i4 = 0; i4 < length; i4++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i4);
						if (optJSONObject != null) {
							MusicItem musicItem = new MusicItem();
							musicItem.scid = optJSONObject.optString("scid");
							musicItem.sthId = optJSONObject.optString("sthid");
							musicItem.icon = optJSONObject.optString("icon");
							musicItem.banner = optJSONObject.optString("banner");
							musicItem.channelPic = optJSONObject.optString("channel_pic");
							musicItem.channel = optJSONObject.optString("channel");
							musicItem.name = optJSONObject.optString("name");
							musicItem.folderName = optJSONObject.optString("folder_name").replace(" ", "_");
							musicItem.desc = optJSONObject.optString("desc");
							musicItem.downUrl = optJSONObject.optString("downurl");
							musicItem.updateAt = optJSONObject.optString("update_at");
							musicItem.sourceType = i3;
							// Found files go to localPath only, through the same lookup the music
							// methods use.
							String path = ThemeFiles.findMusicVoicePath(context, VideoApplication.getThemeDir(), musicItem.folderName);
							if (!path.equals("")) {
								musicItem.localState = 0;
								musicItem.localPath = path;
							}
							arrayList.add(musicItem);
						}
					}
				}
			} else {
				arrayList = null;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return arrayList;
	}

	/**
	 * Returns the raw v6_theme.json body for the given token, type, page and page size, or null
	 * when the request throws; no parsing happens here.
	 */
	public static String fetchV6ThemeJson(String str, String str2, int i, int i2) {
		String result;
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("page", Integer.valueOf(i));
			hashMap.put("per", Integer.valueOf(i2));
			hashMap.put("type", str2);
			result = get(getBaseUrl() + "v6_theme.json", hashMap);
		} catch (Exception e) {
			Logger.log(e);
			result = null;
		}
		return result;
	}

	/**
	 * Same as fetchV6ThemeJson but against theme_list.json, used by getThemeListByTypeId.
	 */
	public static String fetchThemeListJson(String str, String str2, int i, int i2) {
		String result;
		try {
			HashMap hashMap = new HashMap();
			if (StringUtils.isNotEmpty(str)) {
				hashMap.put("token", str);
			}
			hashMap.put("page", Integer.valueOf(i));
			hashMap.put("per", Integer.valueOf(i2));
			hashMap.put("type", str2);
			result = get(getBaseUrl() + "theme_list.json", hashMap);
		} catch (Exception e) {
			Logger.log(e);
			result = null;
		}
		return result;
	}
}

/*
 * Fetches users, channels, topics and related lists from the server and turns the JSON replies
 * into app model objects. Most methods follow one path: build a parameter map, call the inherited
 * get with getBaseUrl() plus an endpoint name, and parse the body. Each element of the "result"
 * array (or "data", or a nested list) then goes through a User, PoChannel or other factory into
 * the response's items. Failure handling differs: many methods catch everything and return null,
 * while others throw on a non-200 status so callers can tell an error from an empty body.
 * getFriendList chains paged getFollowList calls with a contact lookup and writes the merged list
 * to ObjectCache. getMyShotChannel stores the raw reply in preferences and hands parsing to the
 * public parseShotChannel, which also accepts such a cached string.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper on top of MiaopaiApi, whose get and getBaseUrl do the transport. No instance
 * state is kept, so calls share only the application-wide token and the caches they read or write.
 */
public class UserRelationApi extends MiaopaiApi {

	/**
	 * 推荐关注列表
	 * 
	 * @param token
	 * @param refresh
	 */
	public static PagedResponse<User> getRecommendFollowIds(String token,
			boolean refresh) {
		// Stays null when the body is empty or anything throws, so callers must null-check before
		// reading items.
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				headers.put("token", token);
			}
			// The refresh flag goes out as the integer 1 or 0 rather than as a boolean.
			if (refresh) {
				headers.put("refresh",1);
			} else {
				headers.put("refresh",0);
			}
			String json = get(getBaseUrl() + "v5_recommend_follow_ids.json",
					headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User.fromWeiboInfoJson(jarr.getJSONObject(i));
						// Marks the ends of the list. With three users, index 0 gets isDirty,
						// index 2 gets isLocal and index 1 gets neither. With a single user only
						// isDirty is set, because the else branch is skipped when i is 0.
						if (i == 0) {
							it.isDirty = true;
						} else if (i == jarr.length() - 1) {
							it.isLocal = true;
						}
						// Every user from this endpoint is tagged userType 1, whereas
						// getWeiboFriends and parseUser tag users 0.
						it.userType = 1;
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 推荐关注（未登录）
	 */
	public static PagedResponse<User> logEvent(String token) {
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				headers.put("token", token);
			}
			String json = get(getBaseUrl() + "recommend_follows_unlogin.json",headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				// Here the list sits one level deeper, under result.list. A reply without a result
				// object leaves js null, so the call ends in the catch and returns a null
				// response.
				JSONObject js = jobj.optJSONObject("result");
				JSONArray jarr = js.optJSONArray("list");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User.fromWeiboInfoJson(jarr.getJSONObject(i));
						it.userType = 1;
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 微博好友
	 * 
	 * @param token
	 */
	public static PagedResponse<User> getWeiboFriends(String token) {
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			// The token is put even when null or empty, unlike the recommendation calls above,
			// which omit it.
			headers.put("token", token);
			String json = get(getBaseUrl() + "v3_weibofriends.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User
								.fromWeiboRelation(jarr.getJSONObject(i));
						// Same end-marking as getRecommendFollowIds, but with isLoaded on the
						// first user and isSynced on the last.
						if (i == 0) {
							it.isLoaded = true;
						} else if (i == jarr.length() - 1) {
							it.isSynced = true;
						}
						it.userType = 0;
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 微博好友获取
	 * 
	 * @param token
	 * @param joins
	 */
	public static PagedResponse<User> getSinaFriends(String token, int joins) {
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("token", token);
			// joins is forwarded unchanged as an int; this method adds no per-item flags or
			// userType.
			headers.put("joins", joins);
			String json = get(getBaseUrl() + "v2_sinafriends.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User.fromChannelJson(jarr.getJSONObject(i));
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 搜索用户
	 * 
	 * @param keyword
	 * @param token
	 * @param page
	 * @param per
	 */
	public static PagedResponse<User> searchUsers(String keyword, String token,
			int page, int per) {
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				headers.put("token", token);
			}
			headers.put("keyword", keyword);
			headers.put("fmt", "v2");
			// page and per are passed to the server for paging; the client does no paging of its
			// own.
			headers.put("page", page);
			headers.put("per", per);
			String json = get(getBaseUrl() + "search-user.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User
								.fromVideoUserJson(jarr.getJSONObject(i));
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 搜索提示
	 * @param keyword
	 */
	public static PagedResponse<User> getSearchHints(String keyword) {
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("keyword", keyword);

			String json = get(getBaseUrl() + "search_hint.json", headers);

			// isStatusOk is checked before the emptiness test, and hints are read from data rather
			// than result.
			if (ResponseParser.isStatusOk(json) && !StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				JSONArray jarr = jobj.optJSONArray("data");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User.fromSimpleJson(jarr.getJSONObject(i));
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	
	
	/**
	 * 关注，粉丝
	 * 
	 * @param action
	 * @param token
	 * @param suid
	 * @param page
	 * @param pageSize
	 * @throws Exception
	 */
	public static RelationEntry getRelationPage(String action, String token,
			String suid, int page, int pageSize) throws Exception {
		// Null is returned only for an empty body. Any status other than 200 throws instead, so
		// callers can tell an error from no data.
		RelationEntry response = null;
		HashMap<String, Object> headers = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(token)) {
			headers.put("token", token);
		}
		if (StringUtils.isNotEmpty(suid)) {
			headers.put("suid", suid);
		}
		headers.put("page", page);
		headers.put("per", pageSize);
		headers.put("f_type", "v2");
		// action is a path relative to the base URL, such as v2relation/follow.json when called
		// from getFollowList.
		String json = get(getBaseUrl() + action, headers);
		if (!StringUtils.isEmpty(json)) {
			JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
			// A missing status reads as 0 through optInt and so also takes the throwing branch.
			if (jobj.optInt("status") == 200) {
				response = new RelationEntry(jobj);
				// The header object describes the user whose list this is and becomes
				// response.target.
				if (jobj.has("header")) {
					JSONObject header = jobj.optJSONObject("header");
					response.target = new User(header);
				}
				if (jobj.has("relation")) {
					response.target.relation = jobj.optInt("relation");
				}
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User
								.fromUserJson(jarr.getJSONObject(i));
						response.items.add(it);
					}
				}
			} else {
				throw new Exception("error");
			}
		}
		return response;
	}

	/**
	 * 获取我的手机联系人
	 * 
	 * @param token
	 * @param page
	 * @param pageSize
	 */
	public static PagedResponse<User> getSmsInviteList(String token, int page,
			int pageSize) {
		PagedResponse<User> response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			if (!StringUtils.isEmpty(token)) {
				headers.put("token", token);
			}
			String json = get(getBaseUrl() + "smsinvitelist.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<User>(jobj);
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						User it = User.fromPhoneContact(jarr.getJSONObject(i));
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 关注列表
	 * 
	 * @param token
	 * @param suid
	 * @param page
	 * @param pageSize
	 * @throws Exception
	 */
	public static RelationEntry getFollowList(String token, String suid,
			int page, int pageSize) throws Exception {
		// Only picks the endpoint path; paging, null and exception behaviour are those of
		// getRelationPage.
		String action = "v2relation/follow.json";
		return getRelationPage(action, token, suid, page, pageSize);
	}

	/** 粉丝列表 */
	public static RelationEntry getFansList(String token, String suid,
			int page, int pageSize) throws Exception {
		// Same as getFollowList with the fans endpoint.
		String action = "v2relation/fans.json";
		return getRelationPage(action, token, suid, page, pageSize);
	}

	/**
	 * 移除粉丝
	 */
	public static boolean removeFan(String token, String userId) {
		// Defaults to false, so an empty body, a non-200 status and any exception all report
		// failure.
		boolean success = false;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("token", token);
			headers.put("suid", userId);
			String json = get(getBaseUrl() + "rmfans.json", headers);
			if (!StringUtils.isNotEmpty(json))
				return false;
			JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
			if (jobj.optInt("status") == 200) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 联系人与朋友们
	 * 
	 * @param context
	 * @param suid
	 * @param token
	 */
	public static List<CachedUser> getFriendList(Context context, String suid,
			String token) {

		// Pages start at 1 and are fetched 50 at a time until a page fails, throws or comes back
		// empty. For example, 120 follows load as pages 1 to 3 holding 50, 50 and 20 users, and if
		// page 4 then returns no items the loop stops.
		int page = 1;
		ListResponse<User> idolResponse = null;
		List<CachedUser> idols = new ArrayList<CachedUser>();
		do {
			try {
				idolResponse = UserRelationApi.getFollowList(token, suid, page,
						50);
			} catch (Exception ex) {
				ex.printStackTrace();
				// A thrown error becomes null so that the check below breaks out, instead of
				// looping on the same page.
				idolResponse = null;
			}
			if (idolResponse != null && idolResponse.status == 200
					&& idolResponse.items != null
					&& idolResponse.items.size() > 0) {
				for (User i : idolResponse.items) {
					idols.add(new CachedUser(i));
				}
			} else {
				break;
			}
			page++;
		} while (true);

		// 联系人与朋友们
		List<CachedUser> phoneFriends = new ArrayList<CachedUser>();
		if (phoneFriends == null || phoneFriends.size() == 0) {
			// Only the first page of up to 50 contacts is requested, so contacts beyond it are not
			// merged.
			PagedResponse<User> tempContext = ContactsFriendApi.getFriendContacts(token, 1, 50);
			for (User item : tempContext.items) {
				phoneFriends.add(new CachedUser(item));
			}
		}

		// Follows are added first and contacts after, then the sort reorders the combined list.
		// Users present in both sources are not deduplicated.
		List<CachedUser> users = new ArrayList<CachedUser>();
		if (idols.size() > 0)
			users.addAll(idols);
		if (phoneFriends.size() > 0)
			users.addAll(phoneFriends);
		// The friends cache is written only for a non-empty result, so an empty fetch leaves any
		// earlier cached list in place.
		if (users.size() > 0) {
			ResourceComparator comparator = new ResourceComparator();
			Collections.sort(users, comparator);
			ObjectCache.save(context, users, "friends");
		}
		return users;
	}

	/**
	 * 获取频道
	 * 
	 * @param ids
	 * @throws Exception
	 */
	public static List<PoChannel> getBatchChannels(String ids) throws Exception {
		HashMap<String, Object> headers = new HashMap<String, Object>();
		List<PoChannel> channels = new ArrayList<PoChannel>();
		// ids goes out as one scids value; any joining of several ids is left to the caller.
		headers.put("scids", ids);
		String json = get(getBaseUrl() + "batch_channels.json", headers);
		// An empty body yields an empty list rather than null, while a non-200 status throws.
		if (!StringUtils.isNotEmpty(json))
			return channels;
		Logger.debug("XY", "没登录json=" + json);
		JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
		if (jobj.optInt("status") == 200) {
			JSONObject object = NBSJSONObjectInstrumentation.init(json);
			if (object != null) {
				JSONArray array = object.optJSONArray("result");
				StatCollector collector = new StatCollector(true);
				if (array != null && array.length() > 0) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject js = array.getJSONObject(i);
						if (js != null) {
							PoChannel channel = new PoChannel(js);
							channels.add(channel);
							// One stat record is queued per parsed channel, keyed by its
							// channelId.
							collector.recordMessage(10002, channel.channelId);
						}
					}
				}
			}
		} else {
			throw new Exception("error");
		}
		return channels;
	}

	/**
	 * 喜欢的片断
	 * 
	 * @param suid
	 * @param page
	 * @param likeChannelId
	 * @param isPullToRefresh
	 * @throws Exception
	 */
	public static List<PoChannel> getLikedVideos(String suid, int page,
			String likeChannelId, boolean isPullToRefresh) throws Exception {
		List<PoChannel> channels = new ArrayList<PoChannel>();
		HashMap<String, Object> headers = new HashMap<String, Object>();
		// Uses the application's current token rather than taking one as a parameter.
		headers.put("token", VideoApplication.getToken());
		headers.put("suid", suid);
		headers.put("page", page);
		// Page size is fixed at 20; lastid is sent only when non-empty, alongside page.
		headers.put("per", 20);
		if (StringUtils.isNotEmpty(likeChannelId)) {
			headers.put("lastid", likeChannelId);
		}
		headers.put("likeStat", 1);
		String json = get(getBaseUrl() + "liked_video.json", headers);
		if (!StringUtils.isNotEmpty(json))
			return channels;
		JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
		if (jobj.optInt("status") == 200) {
			JSONObject object = NBSJSONObjectInstrumentation.init(json);
			if (object != null) {
				JSONArray array = object.optJSONArray("result");
				StatCollector collector = new StatCollector(true);
				if (array != null && array.length() > 0) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject js = array.getJSONObject(i);
						if (js != null) {
							PoChannel channel = new PoChannel(js);
							// Every liked video is stamped with selfMark 6 before it is added.
							channel.selfMark = 6;
							channels.add(channel);

							collector.recordMessage(10002, channel.channelId);
						}
					}
				}
			}
		} else {
			throw new Exception("error");
		}
		return channels;
	}

	/**
	 * 转发秒拍列表
	 */
	public static RelationGroup getForwardList(String sUid, int page,
			int pageSize) {

		// All failures, including the non-200 exception thrown below, land in this method's own
		// catch, so callers only ever see null for an error.
		RelationGroup response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("token", VideoApplication.getToken());
			headers.put("suid", sUid);
			headers.put("page", page);
			headers.put("per", pageSize);
			headers.put("f_type", "v2");
			headers.put("likeStat", 1);

			String json = get(getBaseUrl() + "forward.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				if (jobj.optInt("status") == 200) {
					response = new RelationGroup(jobj);
					if (jobj.has("header")) {
						JSONObject header = jobj.optJSONObject("header");
						response.target = new User(header);
					}
					if (jobj.has("relation")) {
						response.target.relation = jobj.optInt("relation");
					}

					JSONArray jarr = jobj.optJSONArray("result");

					if (jarr != null && jarr.length() > 0) {
						int len = jarr.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = jarr.getJSONObject(i);
							if (obj != null) {
								// Each entry wraps its data in a card object, which feeds both the
								// PoChannel constructor and parseForward for the forward part.
								JSONObject card = obj.optJSONObject("card");
								PoChannel it = new PoChannel(card);
								it.type = "forward";
								// 解析forward部分数据
								it.parseForward(card);
								it.formattedTime = "";
								// The item is added before its forward user is filled in. Because
								// the list holds the same object, the field copies below still
								// show up in items.
								response.items.add(it);
								// 设置用户信息
								if (it != null && it.forward != null) {
									if (response != null && response.target != null) {
										// When both the forward and the header user exist, the
										// forwarding user on each card is overwritten with the
										// header user's nick, icon, verification flags and suid.
										it.forward.forwardUser.nick = response.target.nick;
										it.forward.forwardUser.icon = response.target.icon;
										it.forward.forwardUser.verified = response.target.verified;
										it.forward.forwardUser.orgV = response.target.orgV;
										it.forward.forwardUser.suid = response.target.suid;
									}
								}
							}
						}
					}
				} else {
					throw new Exception("error");
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 获取我的秒拍频道
	 * 
	 * @param sUid
	 * @param page
	 * @param isRefresh
	 * @throws Exception
	 */

	public static RelationGroup getMyShotChannel(String sUid, int page,
			boolean isRefresh) throws Exception {
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("token", VideoApplication.getToken());
		headers.put("suid", sUid);
		headers.put("page", page);
		headers.put("per", 20);
		headers.put("likeStat", 1);
		headers.put("f_type", "v2");
		headers.put("live", 1);
		String json = get(getBaseUrl() + "shot_channel.json", headers);
		// The raw reply is cached under cache_my_videos only when it is non-empty, has status 200
		// and the call is a refresh. Calls with isRefresh false never overwrite it.
		if (StringUtils.isNotEmpty(json)
				&& NBSJSONObjectInstrumentation.init(json).optInt("status") == 200
				&& isRefresh) {
			// The key is removed first and then the new string is saved under the same key.
			PrefsHelper.removeMuKeys(new String[] { "cache_my_videos" });
			PrefsHelper.saveString("cache_my_videos", json);
		}
		// Parsing runs whether or not the reply was cached, so a non-200 reply throws from
		// parseShotChannel.
		return parseShotChannel(json);
	}

	/**
	 * 解析数据
	 * 
	 * @param json
	 * @throws Exception
	 */
	public static RelationGroup parseShotChannel(String json) throws Exception {
		// Returns null for an empty string and throws for a non-200 status, so a cached copy must
		// have status 200 to be rebuilt.
		RelationGroup response = null;
		if (!StringUtils.isEmpty(json)) {
			JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
			if (jobj.optInt("status") == 200) {
				response = new RelationGroup(jobj);
				if (jobj.has("header")) {
					JSONObject header = jobj.optJSONObject("header");
					response.target = new User(header);
				}
				if (jobj.has("relation")) {
					response.target.relation = jobj.optInt("relation");
				}

				// items is replaced with a fresh list before filling.
				response.items = new ArrayList<PoChannel>();
				JSONArray array = jobj.optJSONArray("result");
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						PoChannel it = new PoChannel();
						JSONObject obj = array.optJSONObject(i);
						it.parseMyChannel(obj);
						it.formattedTime = "";
						response.items.add(it);
						final String channelId = it.channelId;
						// Each channel also appends one banner item built from its channelId, in
						// the same order as items.
						BannerItem bi = new BannerItem(1, 10003, channelId);
						response.bannerItems.add(bi);
					}
				}
			} else {
				throw new Exception("error");
			}
		}
		return response;
	}

	/**
	 * 共同关注列表
	 * 
	 * @param token
	 * @param suid
	 * @param page
	 * @param pgSize
	 * @param lastid
	 * @param nick
	 */
	public static RelationGroup getMutualFollowUsers(String token, String suid,
			int page, int pgSize, String lastid, String nick) {
		RelationGroup response = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				headers.put("token", token);
			}
			headers.put("page", page);
			headers.put("per", pgSize);
			headers.put("ver", "mulfollowv2");
			// lastid is put even when null.
			headers.put("lastid", lastid);
			// A non-empty nick is URL-encoded and sent in place of suid. suid is sent only when
			// nick is empty.
			if (StringUtils.isNotEmpty(nick)) {
				headers.put("nick", StringUtils.urlEncode(nick));
			} else {
				headers.put("suid", suid);
			}
			String json = get(getBaseUrl() + "v2_user.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				// Unlike getRelationPage, the status is not checked here, so any non-empty body
				// builds a RelationGroup.
				response = new RelationGroup(jobj);

				JSONObject header = jobj.optJSONObject("header");
				response.target = new User(header);
				int ee = jobj.optInt("relation");
				response.target.relation = ee;

				// The reply's total is stored in target.createdAt, and relation is set on both the
				// target and the group.
				response.target.createdAt = jobj.optInt("total");
				response.relation = jobj.optInt("relation");
				response.items = new ArrayList<PoChannel>();

				JSONArray array = jobj.optJSONArray("result");
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject obj = array.optJSONObject(i);
						PoChannel it = new PoChannel(obj);
						response.items.add(it);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return response;
	}

	/**
	 * 作者Json对象
	 * 
	 * @param userObj
	 */
	public static User parseUser(JSONObject userObj) {
		// Returns null for a null object. Otherwise fields are read with opt getters, so missing
		// keys give empty strings, false or the defaults of User.
		User u = null;
		if (userObj != null) {
			u = new User();
			u.userType = 0;
			u.icon = userObj.optString("icon");
			u.nick = userObj.optString("nick");
			u.suid = userObj.optString("suid");
			u.loginName = userObj.optString("loginName");
			u.verified = userObj.optBoolean("v");
			JSONObject weiboInfo = userObj.optJSONObject("weiboInfo");
			if (weiboInfo != null) {
				if (weiboInfo.has("vReason")) {
					u.verifyReason = weiboInfo.optString("vReason");
				}
			}
			// The channel is built from the whole author object, not from its channel value.
			if (userObj.has("channel")) {
				u.channel = new PoChannel(userObj);
			}
			if (userObj.has("videoCount")) {
				u.userVideoCount = userObj.optInt("videoCount");
			}
			if (userObj.has("relation")) {
				u.relation = userObj.optInt("relation");
			}
			if (userObj.has("name")) {
				u.remark = userObj.optString("name");
			}
		}
		return u;
	}

	/**
	 * 好友们秒拍
	 * 
	 * @param token
	 * @param maxid
	 * @param pgsize
	 * @param fSeq
	 * @throws Exception
	 */

	public static PagedResponse<FriendItem> getFriendLikes(String token,
			long maxid, int pgsize, String fSeq) throws Exception {
		PagedResponse<FriendItem> response = null;
		HashMap<String, Object> headers = new HashMap<String, Object>();
		// Only null falls back to the application token. An empty string stays empty and is then
		// left out of the parameters.
		if (token == null) {
			token = VideoApplication.getToken();
		}
		if (StringUtils.isNotEmpty(token)) {
			headers.put("token", token);
		}
		headers.put("vend", "miaopai");
		headers.put("per", pgsize);
		// maxid is sent as time only when positive, so 0 sends no time value.
		if (maxid > 0) {
			headers.put("time", maxid);
		}
		if (StringUtils.isNotEmpty(fSeq)) {
			headers.put("act", fSeq);
		}
		String json = get(getBaseUrl() + "v2_friendlike.json", headers);
		if (StringUtils.isNotEmpty(json)) {
			// A body failing isStatusOk returns null without throwing, while parse errors
			// propagate to the caller.
			if (ResponseParser.isStatusOk(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				response = new PagedResponse<FriendItem>(jobj);
				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						JSONObject jz = jarr.getJSONObject(i);
						FriendItem it = new FriendItem(jz);
						// Each item is stamped with the application token current at parse time,
						// not with the token argument.
						it.token = VideoApplication.getToken();
						response.items.add(it);
					}
				}
			}
		}
		return response;
	}

	/**
	 * 获取用户分类
	 */

	public static PagedResponse<ArrayList<User>> getUserCategories(String token) {
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("token", token);
			String json = get(getBaseUrl() + "user_category.json", headers);
			if (StringUtils.isNotEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				// only_one is read once and passed to every user's parser.
				boolean onlyOnecategory = jobj.optBoolean("only_one");
				PagedResponse<ArrayList<User>> response = new PagedResponse<ArrayList<User>>(
						jobj);
				JSONArray jarr = jobj.optJSONArray("result");

				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						// result is an array of arrays, and each inner array becomes one list
						// entry. For example, [[a,b],[c]] gives two lists of sizes 2 and 1.
						JSONArray jz = jarr.optJSONArray(i);
						ArrayList<User> tempUsers = new ArrayList<User>();
						for (int j = 0; j < jz.length(); j++) {
							User u = User.fromCategoryJson(
									jz.optJSONObject(j), onlyOnecategory);
							tempUsers.add(u);
						}
						response.items.add(tempUsers);
					}
					// Reached only when result is an array. An empty body, a missing result array
					// or a JSONException all return null.
					return response;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取推荐关注
	 * 
	 * @param types
	 */

	public static PagedResponse<User> getInterestRecommend(String token,
			String types) {
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("token", token);
			headers.put("types", types);
			String json = get(getBaseUrl() + "interestrec.json", headers);
			if (StringUtils.isNotEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				JSONArray jarr = jobj.optJSONArray("result");
				// A missing result array returns null rather than an empty response.
				if (jarr == null) {
					return null;
				}
				PagedResponse<User> response = new PagedResponse<User>(jobj);

				if (jarr != null) {
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						JSONArray jz = jarr.optJSONArray(i);
						for (int j = 0; j < jz.length(); j++) {
							User u = User.fromRecommendJson(jz
									.optJSONObject(j));
							// Inner groups are flattened into one list, and the first user of each
							// group gets categoryName category. For example, [[a,b],[c]] yields a,
							// b, c with a and c marked.
							if (j == 0) {
								u.categoryName = "category";
							}
							// A relation of 0 is rewritten to 7 for each recommended user; other
							// values are kept.
							if (u.relation == 0) {
								u.relation = 7;
							}
							response.items.add(u);
						}
					}
				}
				return response;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据分类id获取用户
	 * 
	 * @param token
	 * @param id
	 * @param size
	 */
	public static ArrayList<User> getCategoryUsers(String token, String id,
			String size) {
		// An empty id returns null without any request.
		if (StringUtils.isNotEmpty(id)) {
			try {
				HashMap<String, Object> headers = new HashMap<String, Object>();
				headers.put("token", token);
				headers.put("id", id);
				if (StringUtils.isNotEmpty(size)) {
					headers.put("size", 10);
				}
				String json = get(getBaseUrl() + "user_category_byId.json",
						headers);
				if (StringUtils.isNotEmpty(json)) {
					JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
					JSONObject result = jobj.optJSONObject("result");
					if (result != null) {
						ArrayList<User> categoryUsers = new ArrayList<User>();
						// The users sit inside result under a key equal to the requested id.
						JSONArray jarr = result.optJSONArray(id);
						if (jarr != null && jarr.length() > 0) {
							for (int i = 0; i < jarr.length(); i++) {
								JSONObject category = jarr.optJSONObject(i);
								User u = User.fromCategoryIdJson(category, id);
								categoryUsers.add(u);
							}
						}

						// A present result with no matching array returns an empty list, as
						// opposed to the null of the other failure paths.
						return categoryUsers;
					}

				}

			} catch (JSONException e) {
				Logger.logError(e);
			}
		}
		return null;

	}

	/**
	 * 随机获取好友
	 * 
	 * @param suid
	 */

	public static User getRandomFriend(String suid) {
		User user = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			// The token key is always present and holds an empty string when the application has
			// no token.
			headers.put(
					"token",
					StringUtils.isNotEmpty(VideoApplication.getToken()) ? VideoApplication
							.getToken() : "");
			if (StringUtils.isNotEmpty(suid)) {
				headers.put("suid", suid);
			}
			String json = get(getBaseUrl() + "v5_randfriends.json", headers);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				JSONObject result = jobj.optJSONObject("result");
				user = User.fromGenderJson(result);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return user;
	}

	/**
	 * 获取推荐的配乐
	 */
	public static MusicItem getRecommendTheme(int author) {
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			headers.put("token", VideoApplication.getToken());
			headers.put("type", author);
			String json = get(getBaseUrl() + "v6_recommend_theme.json", headers);
			if (!StringUtils.isNotEmpty(json))
				return null;
			JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
			// A missing or non-200 status returns null, as does an empty body.
			if (jobj == null || jobj.optInt("status") != 200) {
				return null;
			}

			JSONArray jarr = jobj.optJSONArray("result");
			// Only the first theme in result is used. author is sent as type and is also passed to
			// parseTheme.
			if (jarr != null && jarr.length() > 0
					&& jarr.getJSONObject(0) != null) {
				MusicItem item = new MusicItem();
				item.parseTheme(jarr.getJSONObject(0), author);
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据用户id获取话题
	 * 
	 * @param suid
	 * @param page
	 * @param pageSize
	 * @throws Exception
	 */
	public static ContactsResponse getAttendTopics(String suid, int page,
			int pageSize) throws Exception {
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("token", VideoApplication.getToken());
		headers.put("suid", suid);
		// page and per go out as strings here, unlike the int values in the other paged calls.
		headers.put("page", String.valueOf(page));
		headers.put("per", String.valueOf(pageSize));
		headers.put("f_type", "v2");
		// The request sits outside the try, so exceptions from get reach the caller, while parsing
		// errors below are caught and logged.
		String json = get(getBaseUrl() + "attend_topic.json", headers);
		try {
			// 解析
			if (!StringUtils.isNotEmpty(json)) {
				// Thrown only to jump to the catch below. An empty body, a non-200 status and an
				// empty result all end in null.
				throw new Exception("error");

			} else {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);

				if (jobj.optInt("status") != 200) {

					throw new Exception("error");
				}

				ContactsResponse response = new ContactsResponse(jobj);

				if (jobj.has("header")) {
					JSONObject user = jobj.optJSONObject("header");

					response.contact = new User(user);
				}

				JSONArray jarr = jobj.optJSONArray("result");
				if (jarr != null && jarr.length() > 0) {
					// items is assigned only when result has entries, and only then is the
					// response returned.
					response.items = new ArrayList<ContactEntry>();
					int len = jarr.length();
					for (int i = 0; i < len; i++) {
						JSONObject jz = jarr.getJSONObject(i);
						ContactEntry it = new ContactEntry(jz);

						response.items.add(it);
					}

					return response;
				}
			}
		} catch (Exception e) {
			Logger.warn("e:" + e.getMessage());
		}
		return null;

	}

	/**
	 * 根据话题id获取视频
	 * 
	 * @param suid
	 * @param stpid
	 * @param page
	 * @param pageSize
	 * @throws Exception
	 */
	public static List<PoChannel> getAttendTopicVideos(String suid,
			String stpid, int page, int pageSize) throws Exception {
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("token", VideoApplication.getToken());
		headers.put("suid", suid);
		headers.put("stpid", stpid);
		headers.put("page", String.valueOf(page));
		headers.put("per", String.valueOf(pageSize));
		String json = get(getBaseUrl() + "v6_attend_topic_video.json", headers);
		// An empty body or an empty result gives null, while a non-200 status throws.
		if (!StringUtils.isNotEmpty(json)) {
			return null;
		}
		JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
		if (jobj.optInt("status") != 200) {
			throw new Exception("error");
		}

		JSONArray jarr = jobj.optJSONArray("result");
		if (jarr != null && jarr.length() > 0) {
			List<PoChannel> items = new ArrayList<PoChannel>();
			int len = jarr.length();
			for (int i = 0; i < len; i++) {
				JSONObject jz = jarr.getJSONObject(i);
				PoChannel it = new PoChannel(jz);

				items.add(it);
			}
			return items;
		}
		return null;
	}

	/**
	 * Loads a user profile and, as a side effect, stores several of its counts in application-wide
	 * storage. Returns null on an empty body or any exception.
	 */
	public static User getUserInfo(String suid) {
		User user = null;
		try {
			HashMap<String, Object> headers = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(suid)) {
				// The suid argument is sent under the token key, and only when non-empty.
				headers.put("token", suid);
			}
			headers.put("f_type", "v2");
			headers.put("extend", "1");
			String json = get(getBaseUrl() + "v2_userinfo.json", headers);
			if (StringUtils.isNotEmpty(json)) {
				JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
				JSONObject result = jobj.optJSONObject("result");
				user = new User(result);
				// 保存
				VideoApplication.saveFollowCount(user.followCount);
				VideoApplication.saveRewardJoinCount(user.rewardJoinCount);
				VideoApplication.saveRewardRaiseCount(user.rewardRaiseCount);
				VideoApplication
						.saveLong(User.FieldKey.likeChannelCnt.toString(),
								user.likeChannelCount);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return user;
	}
}

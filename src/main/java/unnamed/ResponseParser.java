/*
 * Turns JSON response text from the server into app objects and settings. Several parsers first
 * check that "status" is 200 and only then copy fields. On empty, short or unparsable text they
 * return null, an empty string, -1 or false, while parseCategories lets parse errors reach the
 * caller. parseUser passes the parsed object to applyUserFields, which fills a User the caller
 * supplies in a fixed order, so a key read later overwrites one read earlier. Some parsers also
 * write preferences or application flags while parsing, so calling them changes settings beyond
 * the value they return.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.MessageSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/** update user info */
	public static void parseUser(final String data, User user) {
		// Text shorter than three characters after trimming, such as "{}", is rejected before
		// parsing, and the user is left untouched.
		if (data == null || data.trim().length() < 3 || user == null) {
			return;
		}
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(data);
			if (json.has("status")) {
				// The status is stored even when it is not 200, so callers can read the failure
				// code from the user; the other fields are copied only on 200.
				user.status = json.getInt("status");
				if (user.status == 200) {
					applyUserFields(json, user);
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Each field is set only when its key is present, except a few read with opt defaults. A
	 * JSONException from a get call ends the copy early and leaves the fields already assigned in
	 * place. The inner try blocks keep a bad "mediaCnt", "sinaPaike", "qWeibo" or "renWeibo"
	 * object from stopping the rest.
	 */
	public static void applyUserFields(JSONObject json, User user) {
		Logger.log("XY", "user json received");
		if (user == null) {
			return;
		}
		try {
			// optBoolean defaults to true here, so a response without "sms_gen" marks the user
			// visible.
			user.isVisible = json.optBoolean("sms_gen", true);
			if (json.has("fansCnt")) {
				user.fansCount = json.getLong("fansCnt");
			}
			if (json.has("followCnt")) {
				user.followCount = json.getLong("followCnt");
			}
			if (json.has("topicCnt")) {
				user.topicCount = json.optInt("topicCnt");
			}
			if (json.has("followTopicCnt")) {
				user.followTopicCount = json.getLong("followTopicCnt");
			}
			user.phone = json.optString("phone");
			if (json.has("cover")) {
				user.cover = json.getString("cover");
			}
			// optLong gives 0 when "sinaExpire" is missing, so an earlier expiry value is cleared
			// rather than kept.
			user.weiboTime = json.optLong("sinaExpire");
			if (json.has("isFirstLogin")) {
				user.firstLogin = json.getBoolean("isFirstLogin");
			}
			if (json.has("gold")) {
				user.gold = json.optInt("gold");
			}
			try {
				if (json.has("mediaCnt")) {
					JSONObject sb = json.getJSONObject("mediaCnt");
					if (sb.has("total")) {
						user.mediaTotal = sb.getInt("total");
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
			// A top-level "total" is read after "mediaCnt.total", so when both exist the top-level
			// count wins.
			if (json.has("total")) {
				user.mediaTotal = json.getInt("total");
			}
			user.likedVideo = json.optInt("liked_video");
			if (json.has("v")) {
				user.verified = json.getBoolean("v");
			}
			if (json.has("org_v")) {
				user.orgV = json.optInt("org_v");
			}
			if (json.has("weiboInfo")) {
				json.getJSONObject("weiboInfo");
			}
			if (json.has("ext")) {
				// A cover inside "ext" overwrites the top-level "cover" read above. The url, desc,
				// email, gender and area in "ext" are later overwritten by their top-level keys
				// when those exist.
				JSONObject sina = json.getJSONObject("ext");
				if (sina.has("cover")) {
					user.cover = sina.getString("cover");
				}
				if (sina.has("url")) {
					user.url = sina.getString("url");
				}
				if (sina.has("desc")) {
					user.desc = sina.getString("desc");
				}
				if (sina.has("email")) {
					user.email = sina.getString("email");
				}
				if (sina.has("gender")) {
					// A non-empty gender string goes through optInt, so "1" gives 1 and a
					// non-numeric "x" gives 0. An empty string gives -1.
					user.gender = StringUtils.isNotEmpty(sina.optString("gender")) ? sina.optInt("gender") : -1;
				}
				if (sina.has("area")) {
					user.area = sina.getString("area");
				}
			}
			if (json.has("bindSinaPaike")) {
				user.isWeiboBound = json.getBoolean("bindSinaPaike");
			}
			if (json.has("sinaPaikeId")) {
				user.weiboId = json.getString("sinaPaikeId");
			}

			if (json.has("unbindSinaPaike")) {
				user.unbindWeibo = json.getBoolean("unbindSinaPaike");
			}

			if (json.has("bindQWeibo")) {
				user.isTencentBound = json.getBoolean("bindQWeibo");
			}
			if (json.has("unbindQWeibo")) {
				user.unbindTencent = json.getBoolean("unbindQWeibo");
			}

			if (json.has("bindRenWeibo")) {
				user.isRenrenBound = json.getBoolean("bindRenWeibo");
			}
			if (json.has("unbindRenren")) {
				user.unbindRenren = json.getBoolean("unbindRenren");
			}
			try {
				if (json.has("sinaPaike")) {
					JSONObject qweibo = json.getJSONObject("sinaPaike");
					if (qweibo.has("weiboNick")) {
						user.weiboNick = qweibo.getString("weiboNick");
					}

					if (qweibo.has("weiboToken")) {
						user.setExtraInfo(qweibo.getString("weiboToken"));
						// a token starting with "2." may carry "token|secret" in the secret field
						if (user.getExtraInfo().startsWith("2.")) {
							if (qweibo.has("weiboTokenSecret")) {
								user.weiboName = qweibo.getString("weiboTokenSecret");
								String as[] = user.weiboName.split("[|]");
								if (as != null && as.length > 1) {
									user.setExtraInfo(user.weiboName.split("[|]")[0]);
									user.weiboName = user.weiboName.split("[|]")[1];
								}
							}
						} else {
							if (qweibo.has("weiboTokenSecret")) {
								user.weiboName = qweibo.getString("weiboTokenSecret");
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			}

			if (json.has("qWeibo")) {
				try {
					// The nick, token and secret of "qWeibo" go into the user's note, tag and
					// label fields. Errors here are only printed, not logged.
					JSONObject qweibo = json.getJSONObject("qWeibo");
					if (qweibo.has("weiboNick")) {
						user.note = qweibo.getString("weiboNick");
					}
					if (qweibo.has("weiboToken")) {
						user.tag = qweibo.getString("weiboToken");
					}
					if (qweibo.has("weiboTokenSecret")) {
						user.label = qweibo.getString("weiboTokenSecret");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				if (json.has("renWeibo")) {
					// The nick, token and secret of "renWeibo" go into caption, summary and title.
					JSONObject renWeibo = json.getJSONObject("renWeibo");
					if (renWeibo.has("weiboNick")) {
						user.caption = renWeibo.getString("weiboNick");
					}

					if (renWeibo.has("weiboToken")) {
						user.summary = renWeibo.getString("weiboToken");
					}

					if (renWeibo.has("weiboTokenSecret")) {
						user.title = renWeibo.getString("weiboTokenSecret");
					}
				}

			} catch (Exception e) {
				Logger.logException(e);
			}

			if (json.has("msgCnt")) {
				// The "msgCnt" value is stored in lastActive.
				user.lastActive = json.getLong("msgCnt");
			}
			if (json.has("icon")) {
				user.icon = json.getString("icon");
			}
			if (json.has("loginName")) {
				user.loginName = json.getString("loginName");
			}
			if (json.has("nick")) {
				user.nick = json.getString("nick");
			}
			if (json.has("suid")) {
				// suid and token overwrite any earlier values only when the response carries them,
				// so a partial update keeps the current session fields.
				user.suid = json.getString("suid");
			}
			if (json.has("token")) {
				user.token = json.getString("token");
			}
			if (json.has("url")) {
				user.url = json.getString("url");
			}
			if (json.has("desc")) {
				user.desc = json.getString("desc");
			}
			if (json.has("email")) {
				user.email = json.getString("email");
			}
			if (json.has("gender")) {
				user.gender = StringUtils.isNotEmpty(json.optString("gender")) ? json.optInt("gender") : -1;
			}
			if (json.has("area")) {
				user.area = json.getString("area");
			}
			if (json.has("otherLoginMode")) {
				user.otherLoginMode = json.getInt("otherLoginMode");
			}
			// A top-level "weiboId" or "weiboNick" overrides the values taken from "sinaPaikeId"
			// and "sinaPaike" above.
			if (json.has("weiboId")) {
				user.weiboId = json.getString("weiboId");
			}
			if (json.has("weiboNick")) {
				user.weiboNick = json.getString("weiboNick");
			}
			if (json.has("gold")) {
				// A "gold" value was already set with optInt. getInt here throws on a non-numeric
				// value, which skips every key after it.
				user.gold = json.getInt("gold");
			}
			if (json.has("mediaForward")) {
				// "mediaForward" fills version, "time_limit" fills sortOrder and
				// "uploaded_contacts" fills isPinned.
				user.version = json.optInt("mediaForward");
			}

			if (json.has("time_limit")) {
				user.sortOrder = json.optInt("time_limit");
			}

			if (json.has("uploaded_contacts")) {
				user.isPinned = json.optBoolean("uploaded_contacts");
			}
			if (json.has("remind_set")) {// 消息推送设置

				// The three settings are read with getInt and saved one at a time. If "comment" is
				// missing, the fans setting is already saved and the comment and like settings are
				// not. Since this block comes last, the user fields above are already applied.
				JSONObject setJson = json.getJSONObject("remind_set");
				int fansSet = setJson.getInt("fans");
				MessageSettingActivity.setFansRemind(VideoApplication.getInstance(), fansSet);
				int commetSet = setJson.getInt("comment");
				MessageSettingActivity.setCommentRemind(VideoApplication.getInstance(), commetSet);
				int likeSet = setJson.getInt("like");
				MessageSettingActivity.setLikeRemind(VideoApplication.getInstance(), likeSet);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Returns a VersionInfo only for a status of 200. Any other status, short input or exception
	 * gives null.
	 */
	public static VersionInfo parseVersionInfo(String result) {
		try {
			if (StringUtils.isEmpty(result) || result.trim().length() < 3) {
				return null;
			}
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			if (json.has("status") && json.getInt("status") == 200) {
				VersionInfo info = new VersionInfo();
				info.force = json.optBoolean("force");
				info.location = json.optString("location");
				info.msg = json.optString("msg");
				// This always holds 200 here, because the check above passed.
				info.status = json.optInt("status");
				info.ver = json.optInt("ver");
				info.text = json.optString("text");
				info.debug = json.optBoolean("debug");
				info.message = json.optString("message");
				// The debug flag is applied to the application and saved under "version_debug"
				// before returning. Each successful call therefore replaces the previous debug
				// setting.
				VideoApplication.setFlagOverride(info.debug);
				PrefsHelper.setDefaultBoolean("version_debug", info.debug);
				return info;
			}
		} catch (Exception e0) {
			e0.printStackTrace();
		}
		return null;
	}

	/**
	 * A missing "result" array gives an empty list. Unparsable text throws to the caller instead
	 * of being caught.
	 */
	public static List<CategoryItem> parseCategories(String result) throws Exception {
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		JSONObject root = NBSJSONObjectInstrumentation.init(result);
		JSONArray array = root.optJSONArray("result");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					// The index passed is the position in the array, counting skipped non-object
					// entries. For [obj, 5, obj] the items get indices 0 and 2.
					list.add(new CategoryItem(i, new FeedCategory(obj)));
				}
			}
		}
		return list;
	}

	/**
	 * optInt gives 0 when "status" is missing, so such a response counts as not OK, the same as
	 * empty or unparsable text.
	 */
	public static boolean isStatusOk(String result) {
		try {
			if (StringUtils.isNotEmpty(result)) {
				JSONObject json = NBSJSONObjectInstrumentation.init(result);
				if (json.optInt("status") == 200) {
					return true;
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return false;
	}

	/**
	 * Returns "" for empty input, a parse failure or a missing "msg", so callers cannot tell these
	 * cases apart.
	 */
	public static String getMessage(String result) {
		try {
			if (StringUtils.isNotEmpty(result)) {
				if (NBSJSONObjectInstrumentation.init(result) != null) {
					return NBSJSONObjectInstrumentation.init(result).optString("msg");
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return "";
	}

	/**
	 * Same approach as getMessage, but reads "nick"; "" covers empty input, a parse failure and a
	 * missing key.
	 */
	public static String getNick(String result) {
		try {
			if (StringUtils.isNotEmpty(result)) {
				if (NBSJSONObjectInstrumentation.init(result) != null) {
					return NBSJSONObjectInstrumentation.init(result).optString("nick");
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return "";
	}

	/**
	 * Empty or unparsable input gives -1, but a parsed response with no "error" key gives 0 from
	 * optInt.
	 */
	public static int getErrorCode(String result) {
		try {
			if (StringUtils.isNotEmpty(result)) {
				if (NBSJSONObjectInstrumentation.init(result) != null) {
					return NBSJSONObjectInstrumentation.init(result).optInt("error");
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return -1;
	}

	/**
	 * 消息统计
	 */
	public static PublishInfo parseMessageCounts(String result) {
		try {
			if (StringUtils.isNotEmpty(result)) {
				JSONObject json = NBSJSONObjectInstrumentation.init(result);
				// Any Exception below, including one thrown at runtime, is caught at the end and
				// turns the whole result into null.
				if (json.has("status") && json.getInt("status") == 200) {
					PublishInfo info = new PublishInfo();
                    try {
                        // The server's "debug" flag is saved as "upload_log". A failure here is
                        // swallowed so the rest of the parse continues.
                        PrefsHelper.saveBoolean("upload_log", json.optBoolean("debug"));
                    }catch (Exception e){
                    }
                    PrefsHelper.saveBoolean("maa",json.optBoolean("maa"));
					info.filePath = json.optString("uip");
					info.timestamp = json.optLong("retry");
					//视频时长限制
					info.status = json.optInt("time_limit");
					info.retryCount = json.optInt("user_group");
					// Only limits from 10 to 60 are saved, multiplied by 1000. For example 30 is
					// stored as 30000, while 5 or 0 leaves the stored limit unchanged.
					if(info.status >= 10 && info.status <= 60 ) {
						PrefsHelper.putMuInt("video_time_limit", info.status * 1000);
					}
					//user_group
					PrefsHelper.putMuInt("user_group",info.retryCount);
					JSONObject json0;

					if (json.has("fans")) {
						json0 = json.optJSONObject("fans");
						if (json0 != null) {
							info.fans.count = json0.optInt("cnt");
							info.fans.text = json0.optString("text");
							info.fans.action = json0.optString("action");
						}
						// The sender details sit in a nested "fan" object. When "fans" is not an
						// object, the nested lookup is skipped.
						json0 = json0 != null ? json0.optJSONObject("fan") : null;
						if (json0 != null) {
							info.fans.suid = json0.optString("suid");
							info.fans.loginName = json0.optString("loginName");
							info.fans.nick = json0.optString("nick");
							info.fans.icon = json0.optString("icon");
							info.fans.verified = json0.optString("v");
						}
					}
					if (json.has("sysmsg")) {
						json0 = json.optJSONObject("sysmsg");
						if (json0 != null) {
							info.sysMsg.count = json0.optInt("cnt");
							info.sysMsg.text = json0.optString("text");
							info.sysMsg.action = json0.optString("action");
							info.sysMsg.data = json0.optString("data");
						}
					}
					if (json.has("like")) {
						json0 = json.optJSONObject("like");
						if (json0 != null) {
							info.like.count = json0.optInt("cnt");
							info.like.text = json0.optString("text");
							info.like.action = json0.optString("action");
							info.like.data = json0.optString("data");
						}
					}
					if (json.has("atme")) {
						json0 = json.optJSONObject("atme");
						if (json0 != null) {
							info.atMe.count = json0.optInt("cnt");
							info.atMe.text = json0.optString("text");
							info.atMe.action = json0.optString("action");
							info.atMe.data = json0.optString("data");
						}
					}
					if (json.has("new_friend")) {
						json0 = json.optJSONObject("new_friend");
						if (json0 != null) {
							// For "new_friend" and "feed" only the count is read; text, action and
							// data keep their defaults.
							info.newFriend.count = json0.optInt("cnt");
						}
					}
					if (json.has("feed")) {
						json0 = json.optJSONObject("feed");
						if (json0 != null) {
							info.feed.count = json0.optInt("cnt");
						}
					}
					if (json.has("comment")) {
						json0 = json.optJSONObject("comment");
						if (json0 != null) {
							info.comment.count = json0.optInt("cnt");
							info.comment.text = json0.optString("text");
							info.comment.action = json0.optString("action");
							info.comment.data = json0.optString("data");
						}
					}
					if (json.has("donate")) {
						json0 = json.optJSONObject("donate");
						if (json0 != null) {
							info.donate.count = json0.optInt("cnt");
							info.donate.text = json0.optString("text");
							info.donate.action = json0.optString("action");
							info.donate.data = json0.optString("data");
						}
					}
					if (json.has("talent")) {
						json0 = json.optJSONObject("talent");
						if (json0 != null) {
							info.talent.count = json0.optInt("cnt");
							info.talent.text = json0.optString("text");
							info.talent.action = json0.optString("action");
							info.talent.data = json0.optString("data");
						}
					}

					/** 微博推荐好友 */
					if (json.has("weibo_friend")) {
						json0 = json.optJSONObject("weibo_friend");
						if (json0 != null) {
							info.weiboFriend.count = json0.optInt("cnt");
							info.weiboFriend.text = json0.optString("text");
							info.weiboFriend.action = json0.optString("action");
							info.weiboFriend.data = json0.optString("data");
						}
					}
					if (json.has("push")) {
						json0 = json.optJSONObject("push");
						if (json0 != null) {

						}
					}

					// "open_live_list" is saved to preferences as "open_live" as well as being
					// returned in isPrivate.
					info.isPrivate = json.optBoolean("open_live_list");
					PrefsHelper.setDefaultBoolean("open_live", info.isPrivate);
                    // "tranferSwitch" is copied to isDraft and "shotShow" to title.
                    info.isDraft = json.optBoolean("tranferSwitch");
                    info.title=json.optString("shotShow");

					return info;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for null or short text, a non-200 status, a missing "newIcon" or a parse
	 * failure.
	 */
	public static String getNewIcon(String result) {
		String icon = null;
		if (result != null && result.trim().length() >= 3) {
			try {
				JSONObject json = NBSJSONObjectInstrumentation.init(result);
				if (json.has("status") && json.getInt("status") == 200) {
					if (json.has("newIcon")) {
						icon = json.getString("newIcon");
					}
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		return icon;
	}

	public static String placeholder = "";

}

/*
 * Wraps the follow-related server calls as static methods. Each builds a parameter map, sends it
 * through the inherited get or post helper, and turns the JSON reply into a BaseResponse,
 * ListResponse or RelationInfo. Follow and unfollow branch on VideoApplication.isLoggedIn(). A
 * guest's follows are kept locally in UserStore and answered with a success JSON read from a
 * string resource. A logged-in user's follows are posted to follow.json. syncFollowList later
 * pushes the guest's stored users to the server in one call and clears the store on status 200,
 * and syncChannelMarks does the same for likes held by LikeRecordManager.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注相关接口
 *
 */

public class FollowApi extends BaseApi {
	
    /**
     * 删除评论
     */
    public static BaseResponse removeComment(String scmtid, String token) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("scmtid", scmtid);
            params.put("token", token);
            // Sent as a POST carrying _method=delete, the common way to ask for a delete through a
            // form post.
            params.put("_method", "delete");
            String result = post(getBaseUrl() + "comment.json", params);
            Logger.debug("[SnsAPI]removeComment:" + result);
            // An empty reply falls through to return null, as does any exception, so a null result
            // covers both request and parse failures.
            if (!StringUtils.isEmpty(result)) {
            	JSONObject rootData = NBSJSONObjectInstrumentation.init(result);
                return new BaseResponse(rootData);
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }
        return null;
    }
    
    /**
     * Fetches v2_sinafriends.json and maps each element of the reply's result array with
     * User.fromWeiboUserJson. Returns null when the reply is empty or parsing fails before the
     * response object exists. If an element fails later, the list filled so far is returned.
     */
    public static ListResponse<User> getSinaFriends(String token){
    	ListResponse<User> followMeListResponse = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", token);

			String result = get(getBaseUrl() + "v2_sinafriends.json", params);
			if (!StringUtils.isEmpty(result)) {
				JSONObject root = NBSJSONObjectInstrumentation.init(result);
				followMeListResponse = new ListResponse<User>(root);
				JSONArray dataArray = root.optJSONArray("result");
				if (dataArray != null) {
					int len = dataArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject dataObject = dataArray.getJSONObject(i);
						User user = User.fromWeiboUserJson(dataObject);
						followMeListResponse.items.add(user);
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
    	return followMeListResponse;
    }
    
    /**
     * Batch form of followUserWithSource. In guest mode it saves the whole list to UserStore and
     * uses suid only as the label. When logged in, it posts only suid and source, not the users
     * list.
     */
    public static RelationInfo followUsers(String suid, String token,
			String source, List<User> users) {
		RelationInfo info = null;
		try {
			// 游客模式
			if (!VideoApplication.isLoggedIn()) {
				UserStore.saveAll(users);
				if (VideoApplication.getInstance() != null) {
					// The canned success reply is a JSON string resource, so a guest gets a
					// RelationInfo shaped like a server reply without any network call; info stays
					// null if the application instance is gone.
					JSONObject json = NBSJSONObjectInstrumentation.init(VideoApplication
							.getInstance().getString(R.string.follow_success));
					info = new RelationInfo(json);
					info.label = suid;
				}
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("token", token);
				params.put("suid", suid);
				if (StringUtils.isNotEmpty(source)) {
					params.put("source", source);
				}
				String result = post(getBaseUrl() + "follow.json", params);
				if (!StringUtils.isEmpty(result)) {
					JSONObject root = NBSJSONObjectInstrumentation.init(result);
					if (root != null) {
						info = new RelationInfo(root);
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return info;
	}
    
    public static RelationInfo followUser(String suid, String token, User user) {
    	return followUserWithSource(suid, token, "", user);
	}
    
	/**
	 * 关注用户
	 */
	public static RelationInfo followUserWithSource(String suid, String token,
			String source, User user) {
		RelationInfo info = null;
		try {
			// 游客模式
			if (!VideoApplication.isLoggedIn()) {
				// A missing user, or one with an empty suid, is replaced by a bare User holding
				// only the suid argument, so the local store gets an entry it can identify.
				if (null == user || !StringUtils.isNotEmpty(user.suid)) {
					user = new User();
					user.suid = suid;
				}
				UserStore.save(user);
				if (VideoApplication.getInstance() != null) {
					JSONObject json = NBSJSONObjectInstrumentation.init(VideoApplication
							.getInstance().getString(R.string.follow_success));
					info = new RelationInfo(json);
					info.label = suid;
				}
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("token", token);
				params.put("suid", suid);
				// source is optional; an empty value, as passed by followUser, leaves the
				// parameter out entirely.
				if (StringUtils.isNotEmpty(source)) {
					params.put("source", source);
				}
				String result = post(getBaseUrl() + "follow.json", params);
				if (!StringUtils.isEmpty(result)) {
					JSONObject root = NBSJSONObjectInstrumentation.init(result);
					if (root != null) {
						info = new RelationInfo(root);
						// label is set to the suid so the result names the user it refers to.
						info.label = suid;
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return info;
	}

	/**
	 * 取消关注用户
	 */
	public static RelationInfo unfollowUser(String suid, String token, User user) {
		RelationInfo info = null;
		try {
			// 游客模式
			if (!VideoApplication.isLoggedIn()) {
				// Unlike following, only a null user is replaced here; a user with an empty suid
				// is passed to UserStore.remove as it is.
				if (null == user) {
					user = new User();
					user.suid = suid;
				}
				UserStore.remove(user);
				if (VideoApplication.getInstance() != null) {
					JSONObject json = NBSJSONObjectInstrumentation.init(VideoApplication
							.getInstance()
							.getString(R.string.delete_follow_success));
					info = new RelationInfo(json);
					info.label = suid;
				}
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("token", token);
				params.put("suid", suid);
				// Same follow.json endpoint as following, turned into an unfollow by
				// _method=delete.
				params.put("_method", "delete");

				String result = post(getBaseUrl() + "follow.json", params);
				if (!StringUtils.isEmpty(result)) {
					JSONObject root = NBSJSONObjectInstrumentation.init(result);
					if (root != null) {
						info = new RelationInfo(root);
						info.label = suid;
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return info;
	}

	/**
	 * 同步游客本地关注到服务器
	 */
	public static void syncFollowList() {
		try {
			// Every stored suid is joined with a comma after it, e.g. users a and b give "a,b,".
			// The whole string is then sent as one suid value through followUser.
			List<User> users = UserStore.loadAll();
			StringBuilder builder = new StringBuilder();
			for (User user : users) {
				builder.append(user.suid);
				builder.append(",");
			}
			String suids = new String(builder);
			// length > 1 skips the call when the store is empty (length 0); the last character,
			// the trailing comma, is cut off.
			if (suids.length() > 1) {
				String userStr = suids.substring(0, suids.length() - 1);
				RelationInfo aRelationInfo = followUser(userStr,
						VideoApplication.getToken(), null);
				// The local store is cleared only on status 200, so after a failed sync the guest
				// follows remain for a later attempt.
				if (aRelationInfo.status == 200) {
					UserStore.clearAll();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量同步赞
	 */
	public static void syncChannelMarks() {
		LikeRecordManager likeRecordManager = new LikeRecordManager();
		// Returns early when there are no like records, so no request is sent.
		long count = likeRecordManager.countLikes("");
		if (count == 0) {
			return;
		}
		String scids = likeRecordManager.getScidList("");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", VideoApplication.getToken());
		params.put("scids", scids);
		// The post itself is outside the try block; only the parsing and clearing below are
		// guarded.
		String result = post(getBaseUrl() + "batch_channel_mark", params);
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = NBSJSONObjectInstrumentation.init(result);

				// Local like records are removed only after a status 200 reply, read through
				// RelationInfo. A parse failure is ignored and the records stay.
				if (json != null && new RelationInfo(json).status == 200) {
					Logger.info("XY","同步点赞json=" + result);
					likeRecordManager.removeAllForUser("");
				}
			} catch (Exception e) {
			}
		}
	}
	
}

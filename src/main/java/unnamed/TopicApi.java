/*
 * Static helpers that call the video service's JSON endpoints for topics, topic channels,
 * rankings, followed topics and recommended users. Each method fills a HashMap of request
 * parameters, sends it through the inherited get or post, and reads the reply's integer "status"
 * and its "result" array into model objects. Read methods differ in how they fail: some throw,
 * some log and return null, and some return an empty or partly filled list. Write methods map the
 * reply status to an int code or a boolean. The class keeps no state, and the session token is
 * read from VideoApplication.getToken() at each call that sends it.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; get, post and getBaseUrl come from BaseApi.
 */
public class TopicApi extends BaseApi
{

	// 分类频道列表
	public static List<PoChannel> getCategoryChannels(int cateId, int page) throws Exception
	{
		// The page size is fixed at 20 here. An empty reply gives null and a non-200 status
		// throws, because both cases are handled in parseChannels.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("per", 20);
		params.put("type", "news");
		params.put("cateid", cateId);
		params.put("extend", 1);
		return parseChannels(get(getBaseUrl() + "mp_cate_channel.json", params));
	}

	// 分类频道分页（extra 未使用）
	public static TopicPage getCategoryChannelPage(int cateId, String extra, int page, String lastId) throws Exception
	{
		// Stays null when the reply is empty, so callers must handle a null page as well as an
		// exception.
		TopicPage channelPage = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("per", 20);
		params.put("token", VideoApplication.getToken());
		params.put("type", "news");
		params.put("cateid", cateId);
		params.put("extend", 1);
		// lastid is sent only when non-empty, so the first page can pass null or "" and later
		// pages pass the id of the last item already loaded.
		if (StringUtils.isNotEmpty(lastId))
		{
			params.put("lastid", lastId);
		}
		// This call uses its own absolute URL instead of getBaseUrl(), unlike the other calls in
		// this class.
		String result = get("https://api.video.example/m/mp_cate_channel.json", params);
		if (NBSJSONObjectInstrumentation.init(result).optInt("status") != HttpStatus.SC_OK)
		{
			throw new Exception("error");
		}
		if (StringUtils.isNotEmpty(result))
		{
			JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
			if (rootObj.optInt("status") != HttpStatus.SC_OK)
			{
				throw new Exception("error");
			}
			// The TopicPage is created with the category id first and then filled from the whole
			// root object, not only from "result".
			channelPage = new TopicPage(cateId);
			channelPage.parse(rootObj);
		}
		return channelPage;
	}

	// 解析频道列表，只保留 type 为 channel 的条目
	public static List<PoChannel> parseChannels(String result) throws Exception
	{
		// A null or empty reply gives null, while a 200 reply without a "result" array gives an
		// empty list, so callers can tell the two apart.
		List<PoChannel> channels;
		if (StringUtils.isEmpty(result))
		{
			channels = null;
		}
		else
		{
			channels = new ArrayList<PoChannel>();
			JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
			if (rootObj.optInt("status") != HttpStatus.SC_OK)
			{
				throw new Exception("error");
			}
			JSONArray items = rootObj.optJSONArray("result");
			if (items != null)
			{
				int size = items.length();
				for (int i = 0; i < size; i++)
				{
					JSONObject item = items.getJSONObject(i);
					// A missing "type" defaults to "", so such items are dropped. The match
					// ignores case: items typed "channel", "user" and "CHANNEL" yield 2 channels.
					if (item.optString("type", "").equalsIgnoreCase("channel"))
					{
						channels.add(new PoChannel(item));
					}
				}
			}
		}
		return channels;
	}

	/**
	 * Requests one item and returns the first element of "result" without checking "status". Any
	 * exception is logged and null is returned.
	 */
	public static TopicInfo getHotTopic()
	{
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("per", 1);
			String result = get(getBaseUrl() + "v2_hottopic.json", params);

			if (!StringUtils.isEmpty(result))
			{
				JSONObject json = NBSJSONObjectInstrumentation.init(result);

				JSONArray items = json.optJSONArray("result");
				if (items != null && items.length() > 0)
				{
					JSONObject item = items.getJSONObject(0);

					TopicInfo topic = new TopicInfo(item);

					return topic;
				}
			}
		}
		catch (Exception ex)
		{
			Logger.printException(ex);
		}
		return null;
	}
	
	// 所有话题
	public static PagedResponse<TopicInfo> getAllTopics()
	{
		// Stays null if the reply is empty or the root cannot be parsed. It is assigned before the
		// loop, so a failure on a later item returns the topics already added.
		PagedResponse<TopicInfo> res = null;
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Sends only per=5 and no page, so the call always fetches the first page.
			params.put("per", 5);
			String result = get(getBaseUrl() + "all-topic.json", params);

			if (!StringUtils.isEmpty(result))
			{
				JSONObject json = NBSJSONObjectInstrumentation.init(result);

				res = new PagedResponse<TopicInfo>(json);

				JSONArray items = json.optJSONArray("result");
				if (items != null)
				{
					int count = items.length();
					for (int i = 0; i < count; i++)
					{
						res.items.add(new TopicInfo(items.getJSONObject(i)));
					}
				}
			}
		}
		catch (Exception ex)
		{
			Logger.printException(ex);
		}
		return res;
	}
	
	// 热门话题列表
	public static List<TopicInfo> getHotTopicList(Context context, int page, int per) throws Exception
	{
		// Returned empty when the reply or its "result" is empty. A non-200 status throws an
		// exception whose message is empty.
		List<TopicInfo> topics = new ArrayList<TopicInfo>();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("per", per);

		String url = getBaseUrl() + "v2_hottopic.json";
		String result = get(url, params);

		if (StringUtils.isEmpty(result))
		{
			return topics;
		}

		JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
		if (rootObj == null || rootObj.optInt("status") != HttpStatus.SC_OK)
		{
			throw new Exception("");
		}

		JSONArray resultArray = rootObj.optJSONArray("result");
		if (resultArray == null || resultArray.length() <= 0)
		{
			return topics;
		}
		int size = resultArray.length();
		for (int i = 0; i < size; i++)
		{
			// Each entry keeps its topic under a nested "data" object. Entries that are not
			// objects or that lack "data" are skipped, not failed.
			if (resultArray.optJSONObject(i) != null && resultArray.optJSONObject(i).optJSONObject("data") != null)
			{
				JSONObject data = resultArray.optJSONObject(i).optJSONObject("data");
				topics.add(new TopicInfo(data));
			}
		}
		return topics;
	}
	
	// 话题排行榜
	public static List<TopicRank> getTopicRank(int page, int per, int type)
	{
		List<TopicRank> topicRanks = new ArrayList<TopicRank>();
		// One collector is shared across the loop, so each ranked topic is recorded as it is
		// added.
		StatCollector stat = new StatCollector(true);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("per", per);

		try
		{
			// type 0 selects the new-topic ranking, and any other value selects the general
			// ranking.
			String url = getBaseUrl() + (type == 0 ? "new_topic_rank.json" : "topic_rank.json");
			String str = get(url, params);

			if (!StringUtils.isEmpty(str))
			{
				JSONObject rootObj = NBSJSONObjectInstrumentation.init(str);
				if (rootObj != null && rootObj.optInt("status") == HttpStatus.SC_OK)
				{
					JSONArray resultArray = rootObj.optJSONArray("result");
					if (resultArray != null && resultArray.length() > 0)
					{
						int size = resultArray.length();
						for (int i = 0; i < size; i++)
						{
							JSONObject rankObj = resultArray.optJSONObject(i);
							TopicRank topicRank = new TopicRank(rankObj);
							topicRanks.add(topicRank);
							stat.recordUniqueVisit(2, topicRank.topic.stpId);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Errors are only printed, so the caller gets whatever ranks were added before the
			// failure, possibly none.
			e.printStackTrace();
		}

		return topicRanks;
	}
	
	// 主持人排行
	public static List<TopicInfo> getHostRank(int page, int per)
	{
		List<TopicInfo> topics = new ArrayList<TopicInfo>();
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("page", page);
			params.put("per", per);
			String url = getBaseUrl() + "host_rank.json";
			String str = get(url, params);

			if (!StringUtils.isEmpty(str))
			{
				JSONObject rootObj = NBSJSONObjectInstrumentation.init(str);

				if (rootObj != null && rootObj.optInt("status") == HttpStatus.SC_OK)
				{
					JSONArray hosts = rootObj.optJSONArray("result");
					if (hosts != null && hosts.length() > 0)
					{
						int size = hosts.length();
						for (int i = 0; i < size; i++)
						{
							JSONObject host = hosts.getJSONObject(i);
							TopicInfo topicInfo = new TopicInfo(host);
							// The host's user is attached only when the item has a "user" key.
							// Otherwise topicInfo.user keeps whatever the TopicInfo constructor
							// gave it.
							if (host.has("user"))
							{
								JSONObject user = host.getJSONObject("user");
								User e = new User();
								e.updateFullInfo(user);
								topicInfo.user = e;
							}
							topics.add(topicInfo);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return topics;
	}

	// 话题详情
	public static CardItem getTopicDetail(Context context, String topicId, String topicName, String scheme, String lastId, int page) throws Exception,
			ForbiddenException
	{
		// Every filter is optional and is added only when non-empty, so the server receives only
		// the lookups the caller supplied, by id, by name or both.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(VideoApplication.getToken()))
		{
			params.put("token", VideoApplication.getToken());
		}

		if (StringUtils.isNotEmpty(topicId))
		{
			params.put("stpid", topicId);
		}
		if (StringUtils.isNotEmpty(topicName))
		{
			// Every '#' is removed before URL-encoding, so "#abc#" is sent as the encoding of
			// "abc".
			params.put("topicname", StringUtils.urlEncode(topicName.replace("#", "")));
		}

		if (StringUtils.isNotEmpty(scheme))
		{
			params.put("type", scheme);
		}

		if (StringUtils.isNotEmpty(lastId))
		{
			params.put("lastid", lastId);
		}
		params.put("page", page);
		params.put("per", 20);

		String url = getBaseUrl() + "v2_topic.json";

		String result = get(url, params);
		// The reply is parsed with no emptiness check, so a parse failure propagates as an
		// exception to the caller.
		JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);

		// Three outcomes: 200 builds the CardItem, 403 throws ForbiddenException, and any other
		// status throws an Exception whose message is the raw reply.
		if (HttpStatus.SC_OK == rootObj.optInt("status"))
		{
			CardItem cardItem = new CardItem(rootObj);

			JSONArray channelsArray = rootObj.optJSONArray("result");
			if (channelsArray != null)
			{
				int size = channelsArray.length();
				for (int i = 0; i < size; i++)
				{
					// Each result entry becomes a PoChannel appended to the card's items, in
					// server order.
					JSONObject channel = channelsArray.getJSONObject(i);
					PoChannel poChannel = new PoChannel(channel);
					cardItem.items.add(poChannel);
				}
			}
			if (rootObj.has("extend"))
			{
				JSONArray feedsArray = rootObj.optJSONArray("extend");
				if (feedsArray != null)
				{
					try
					{
						// The extend list is replaced only for a non-empty array, so an empty
						// "extend" leaves what the CardItem constructor set.
						if (feedsArray.length() > 0)
						{
							// Requires cardItem.detail2.user to be non-null. A JSONException while
							// reading feeds is swallowed, and feeds added before it are kept.
							cardItem.detail2.user.extendList = new ArrayList<FeedItem>();
							for (int i = 0; i < feedsArray.length(); i++)
							{
								JSONObject feed = feedsArray.getJSONObject(i);
								FeedItem feedItem = new FeedItem(feed);
								cardItem.detail2.user.extendList.add(feedItem);
							}
						}
					}
					catch (JSONException e)
					{
					}
				}
			}
			return cardItem;
		}
		else if (HttpStatus.SC_FORBIDDEN == rootObj.optInt("status"))
		{
			throw new ForbiddenException();
		}
		else
		{
			throw new Exception(result);
		}
	}

	public static List<UserChannels> getRecommendUsers(int page, String type) throws Exception
	{
		// Returns null for an empty reply or an empty result array, and throws on a non-200
		// status.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", VideoApplication.getToken());
		params.put("isweight", 1);
		params.put("page", page);
		params.put("type", type);
		params.put("per", 20);

		String result = get(getBaseUrl() + "v5_rec2_user.json", params);

		if (StringUtils.isNotEmpty(result))
		{
			JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
			if (rootObj.optInt("status") != HttpStatus.SC_OK)
			{
				throw new Exception("error");
			}
			JSONArray array = rootObj.optJSONArray("result");

			if (array != null && array.length() > 0)
			{
				List<UserChannels> users = new ArrayList<UserChannels>();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject user = array.getJSONObject(i);
					users.add(new UserChannels(user));
				}
				return users;
			}
		}
		return null;
	}

	// 专栏话题列表
	public static List<TopicInfo> getColumnTopics(int act, int page) throws Exception
	{
		// Same pattern as the recommended users. Each entry is read by parseColumnJson into a
		// TopicInfo created with the no-argument constructor.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("act", act);
		params.put("page", page);
		params.put("per", 20);

		String result = get(getBaseUrl() + "column.json", params);

		if (StringUtils.isNotEmpty(result))
		{
			JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
			if (rootObj.optInt("status") != HttpStatus.SC_OK)
			{
				throw new Exception("error");
			}
			JSONArray array = rootObj.optJSONArray("result");

			if (array != null && array.length() > 0)
			{
				List<TopicInfo> topic = new ArrayList<TopicInfo>();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject topObject = array.getJSONObject(i);

					TopicInfo to = new TopicInfo();
					to.parseColumnJson(topObject);
					topic.add(to);
				}
				return topic;
			}
		}
		return null;
	}

	/**
	 * @param topic
	 *            : 话题stpid
	 * @return : 0：成功，1：失败，403、404：对应的服务端状态码
	 **/
	public static int modifyTopic(String topic, String info, String scid, String hostsuid, String recommendtopic)
	{
		// Starts as 1, so an empty reply, an exception or an unmapped status all report failure.
		// For example, status 404 returns 404, while status 500 returns 1.
		int retCode = 1;
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", VideoApplication.getToken());
			params.put("stpid", topic);
			// Each optional field is sent only when non-empty, so an empty value leaves that field
			// out of the request.
			if (StringUtils.isNotEmpty(info))
			{
				params.put("info", info);
			}
			if (StringUtils.isNotEmpty(scid))
			{
				params.put("scid", scid);
			}
			if (StringUtils.isNotEmpty(hostsuid))
			{
				params.put("hostsuid", hostsuid);
			}
			if (StringUtils.isNotEmpty(recommendtopic))
			{
				params.put("recommendtopic", recommendtopic);
			}
			String result = post(getBaseUrl() + "topic_modify.json", params);
			if (StringUtils.isNotEmpty(result))
			{

				JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
				if (rootObj.optInt("status") == HttpStatus.SC_OK)
				{
					retCode = 0;
				}
				else if (rootObj.optInt("status") == HttpStatus.SC_FORBIDDEN)
				{
					retCode = 403;
				}
				else if (rootObj.optInt("status") == HttpStatus.SC_NOT_FOUND)
				{
					retCode = 404;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retCode;
	}

	/**
	 * @param topic
	 *            : 话题stpid
	 * @return : 0：成功，1：失败，403：对应的服务端状态码
	 **/
	public static int deleteRecommendTopic(String topic, String recommendtopic)
	{
		// Posts to the same endpoint as modifyTopic, with recommendtype=delete. Only 200 and 403
		// are mapped, so a 404 returns 1.
		int retCode = 1;
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", VideoApplication.getToken());
			params.put("stpid", topic);
			params.put("recommendtype", "delete");

			if (StringUtils.isNotEmpty(recommendtopic))
			{
				params.put("recommendtopic", recommendtopic);
			}
			String result = post(getBaseUrl() + "topic_modify.json", params);
			if (StringUtils.isNotEmpty(result))
			{

				JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
				if (rootObj.optInt("status") == HttpStatus.SC_OK)
				{
					retCode = 0;
				}
				else if (rootObj.optInt("status") == HttpStatus.SC_FORBIDDEN)
				{
					retCode = 403;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retCode;
	}

	/**
	 * @param type
	 *            ： 作为 _method 参数提交
	 * @param stpid
	 *            : 话题id
	 * @return : true:成功，false:失败
	 **/
	public static boolean followTopic(String type, String stpid)
	{
		// The same endpoint serves following and, through get in getFollowedTopics, listing. The
		// action is chosen by the _method value supplied by the caller.
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", VideoApplication.getToken());
			params.put("stpid", stpid);
			params.put("_method", type);

			String result = post(getBaseUrl() + "follow-topic.json", params);

			if (StringUtils.isNotEmpty(result))
			{
				JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
				if (rootObj.optInt("status") == HttpStatus.SC_OK)
				{
					return true;
				}
			}
		}
		catch (Exception ex)
		{
			// Only the exception message is logged, and the method falls through to return false.
			Logger.log("" + ex.getMessage());
		}
		return false;
	}

	// 已关注的话题
	public static List<TopicInfo> getFollowedTopics(int page)
	{
		List<TopicInfo> topics = new ArrayList<TopicInfo>();
		try
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", VideoApplication.getToken());
			params.put("page", page);
			params.put("per", 20);

			String result = get(getBaseUrl() + "follow-topic.json", params);

			if (StringUtils.isNotEmpty(result))
			{
				JSONObject rootObj = NBSJSONObjectInstrumentation.init(result);
				if (rootObj.optInt("status") == HttpStatus.SC_OK)
				{
					JSONArray array = rootObj.optJSONArray("result");
					if (array != null)
					{
						int size = array.length();
						for (int i = 0; i < size; i++)
						{
							JSONObject current = array.getJSONObject(i);

							// Fields are copied by hand from the reply's own key names. A missing
							// key yields 0, "" or false through the opt getters instead of
							// failing.
							TopicInfo topicInfo = new TopicInfo();
							topicInfo.channelCount = current.optInt("channelCnt");
							topicInfo.likeCount = current.optInt("likeCnt");
							topicInfo.commentCount = current.optInt("commentCnt");
							topicInfo.count = current.optInt("count");
							topicInfo.topic = current.optString("topic");
							topicInfo.stpid = current.optString("stpid");
							topicInfo.isNew = current.optBoolean("isnew");
							if (current.has("user"))
							{
								JSONObject user = current.getJSONObject("user");
								User e = new User();
								e.updateFullInfo(user);
								topicInfo.user = e;
							}
							topics.add(topicInfo);

						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("" + e.getMessage());
		}
		return topics;
	}
	
	// 搜索话题
	public static PagedResponse<TopicInfo> searchTopics(String keyword, int more,int per,int page)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keyword);
		params.put("more", more);
		params.put("per", per);
		params.put("page", page);
		
		// The request is outside the try, so only JSON parsing and item building are covered by
		// the catch below.
		String result = get(getBaseUrl() + "search_topic.json", params);
		
		PagedResponse<TopicInfo> pageRes = null;
		
		try
		{
			if (!StringUtils.isEmpty(result))
			{
				JSONObject json = NBSJSONObjectInstrumentation.init(result);
				
				// Assigned before the items are read, so a failure partway returns a response
				// holding the topics parsed so far. An empty reply returns null.
				pageRes = new PagedResponse<TopicInfo>(json);
				
				JSONArray items = json.optJSONArray("result");
				if (items != null)
				{
					int count = items.length();
					
					for (int i = 0; i < count; i++)
					{
						// Search results use their own parser, parseSearchJson, instead of the
						// TopicInfo JSON constructor.
						TopicInfo topic = new TopicInfo();
						topic.parseSearchJson(items.getJSONObject(i));
						pageRes.items.add(topic);
					}
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return pageRes;
	}
	
}

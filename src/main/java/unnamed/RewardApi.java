/*
 * Fetches reward lists, reward videos and reward details as JSON from the base URL and copies
 * their fields into DraftGroup, DraftEntry, ParsedList and DraftSource objects, often into fields
 * whose names differ from the JSON keys. A second group of methods handles payment orders.
 * createPayOrder picks an order endpoint by pay type. queryOrder goes through postSignedRequest,
 * which adds version, timestamp and uuid parameters plus headers from buildHeaders.
 * updateRewardFavor posts a favor, unfavor or eliminate action for one video within a reward.
 */
package unnamed;

import android.content.Context;

import com.github.kevinsawicki.http.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardApi extends BaseApi {

	private static Map<String, String> stringCache = new HashMap<String, String>();
	
	/**
	 * 获取悬赏列表
	 */
	public static DraftGroup getRewardList(Context context, String token,
			boolean me, boolean my, String filter,int page, int size) {
		DraftGroup group = null;
		try {

			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			// me, my and filter are exclusive in that order: me sends joinerUid, otherwise my
			// sends raiserUid, otherwise filter goes as orderType.
			if(me){
				params.put("joinerUid", true);
			}
			else if (my){
				params.put("raiserUid", true);
			}else{
				params.put("orderType", filter);
			}
			params.put("pageIndex", page);
			params.put("pageSize", size);

			String url = getBaseUrl() + "getRewardList.json";
			String jsonString = get(url, params);
			if(StringUtils.isNotEmpty(jsonString)){
				// The group is created before the reply is checked, but a reply without a result
				// object returns null instead.
				group = new DraftGroup();
				JSONObject root = NBSJSONObjectInstrumentation.init(jsonString);
				root = root.optJSONObject("result");
				if(root == null){
					return null;
				}
				
					if(root.has("total")){
						group.total = root.optInt("total");
					}
					if(root.has("listSize")){
						// The DraftGroup fields are reused for these values: listSize is stored in
						// page and totalBonus in key.
						group.page = root.optInt("listSize");
					}
					if(root.has("totalBonus")){
						group.key = root.optString("totalBonus");
					}
					
					
					JSONArray jarray = root.optJSONArray("list");
					if(jarray != null){
						group.entries = new ArrayList<DraftEntry>();
						JSONObject jb;
						int len = jarray.length();
						for (int i = 0; i < len; i++) {
							jb = jarray.optJSONObject(i);
							if (jb != null) {
								DraftEntry entry = new DraftEntry();
								// Reward fields are put into DraftEntry slots whose names do not
								// match them: name holds srwid, coverPath desc, musicPath
								// totalBonus, createdAt timeRemain, subtitle endTime and text
								// startTime.
								entry.name = jb.optString("srwid");
								entry.coverPath = jb.optString("desc");
								entry.musicPath = jb.optString("totalBonus");
								entry.createdAt = jb.optLong("timeRemain");
								
								entry.subtitle = jb.optString("endTime");
								entry.text = jb.optString("startTime");
								
								if(jb.has("displayStatus")){
									entry.status = jb.optInt("displayStatus");
								}
								if(jb.has("videoList")){
									// tags collects one picture URL per video, joining the pic
									// object's base and m strings, e.g. base "h/" and m "a.jpg"
									// give "h/a.jpg".
									entry.tags = new ArrayList<String>();
									JSONArray pics = jb.optJSONArray("videoList");
									
									if(pics!=null && pics.length()>0){
										int picLen = pics.length();
										for (int j = 0; j < picLen; j++) {
											// If a videoList element is not an object,
											// optJSONObject gives null and the next call throws;
											// the catch below then returns the group filled so
											// far.
											JSONObject object = pics.optJSONObject(j);
											object = object.optJSONObject("pic");
											if(object != null){
												String base = object.optString("base");
												String url1 = object.optString("m");
												
												entry.tags.add(base+url1);
											}
										}
									}
								}

								
								// videoSum is stored in location, myBonus in topic and rank in
								// author.
								entry.location = jb.optString("videoSum");
								entry.topic = jb.optString("myBonus");
								entry.author = jb.optString("rank");
								
								if(jb.has("raiserInfo")){
									JSONObject raiseInfo = jb.optJSONObject("raiserInfo");
									entry.extra = new DraftExtra();
									entry.extra.suid = raiseInfo.optString("suid");
									entry.extra.loginName = raiseInfo.optString("loginName");
									entry.extra.nick = raiseInfo.optString("nick");
									entry.extra.icon = raiseInfo.optString("icon");
									entry.extra.oldIcon = raiseInfo.optString("oldIcon");
									entry.extra.verified = raiseInfo.optBoolean("v");
									entry.extra.orgV = raiseInfo.optInt("org_v");
									entry.extra.topNum = raiseInfo.optString("topNum");
									entry.extra.info = raiseInfo.optString("info");
									entry.extra.status = raiseInfo.optString("status");
									entry.extra.gold = raiseInfo.optString("gold");
									entry.extra.talentV = raiseInfo.optString("talentV");
									entry.extra.talentName = raiseInfo.optString("talentName");
									// bindDisplay runs only after every raiser field has been
									// copied.
									entry.extra.bindDisplay();
								}
								group.entries.add(entry);
							}
						}
					}
					
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return group;
	}
	
	public static ParsedList getRewardVideos(Context context, String token, String srwid,String filter,
	                                         int page, int size) {
		// Same as getRewardVideosWithListener with no listener attached to the items.
		return getRewardVideosWithListener(context, token, srwid, filter, page, size, null);
	}

	public static ParsedList getRewardVideosWithListener(Context context, String token, String srwid,String filter,
	                                         int page, int size, DraftRow listener) {
		ParsedList parsedList = null;
		// pendingList is built while parsing and copied to parsedList only at the end. The catch
		// block returns it as it stands: total may already be set, but items are attached only
		// after the loop finishes.
		ParsedList pendingList = null;
		try {
			ArrayList<ParsedItem> parsedItems = null;

			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			
			params.put("srwid", srwid);
			params.put("filter", filter);
			params.put("pageIndex", page);
			params.put("pageSize", size);


			String url = getBaseUrl() + "getRewardVideos.json";
			String jsonString = get(url, params);
			if(StringUtils.isNotEmpty(jsonString)){
				pendingList = new ParsedList();
				JSONObject root = NBSJSONObjectInstrumentation.init(jsonString);
				if(root != null){
					root = root.optJSONObject("result");
					
					if(root != null){
						JSONArray jarray = root.optJSONArray("list");
						if(root.has("listSize")){
							// total takes listSize, the size of this page's list, not a grand
							// total.
							pendingList.total = root.optInt("listSize");
						}
						
						parsedItems = new ArrayList<ParsedItem>();
						if(jarray != null){
							JSONObject jb;
							int len = jarray.length();
							for (int i = 0; i < len; i++) {
								jb = jarray.optJSONObject(i);
								if (jb != null) {
									ParsedItem parsedItem = null;
									// Only entries with a channel key become items; others are
									// skipped. bonus goes to coverUrl, rank to shareUrl, exp to
									// isLocal and favourite to isSelected.
									if(jb.has("channel")){
										parsedItem = new ParsedItem(jb);
										if(parsedItem!=null){
											parsedItem.coverUrl = jb.optString("bonus");
											parsedItem.listener = listener;
											parsedItem.shareUrl = jb.optString("rank");
											if(jb.has("exp")){
												parsedItem.isLocal = jb.optBoolean("exp");
											}
											if(jb.has("favourite")){
												parsedItem.isSelected = jb.optBoolean("favourite");
											}
										}
									}
									
									if(parsedItem != null){
										parsedItems.add(parsedItem);
									}
								}
							}
						}
						
						if(parsedItems!=null){
							pendingList.items = parsedItems;
						}
						// parsedList stays null when the reply is empty, does not parse into an
						// object, or has no result object.
						parsedList = pendingList;
					}
				}
			}
		} catch (Exception ex) {
			// 解析出错时返回已解析的部分
			parsedList = pendingList;
			Logger.log(ex);
		}
		return parsedList;
	}
	
	
	/*
	 * 根据srwid获取悬赏详情
	 */
	public static DraftSource getRewardDetail(Context context, String token,
			String srwid) {
		DraftSource source = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			params.put("srwid", srwid);
			String url = getBaseUrl() + "getRewardDetail.json";
			String jsonString = get(url, params);
			if(StringUtils.isNotEmpty(jsonString)){
				JSONObject root = NBSJSONObjectInstrumentation.init(jsonString);
				// Returns null for an empty reply, a null root or a reply without a result key.
				if(root==null) return source;
				
				if(root.has("result")){
					root = root.optJSONObject("result");
				}
				else{
					return source;
				}
				
				if(root != null){
					source = new DraftSource();
					source.srwid = srwid;
					
					// startTime and timeRemains are read as numbers, while endTime is kept as a
					// string.
					source.startTime = root.optLong("startTime");
					source.endTime = root.optString("endTime");
					source.timeRemains = root.optLong("timeRemains");
					
					source.desc = root.optString("desc");
					source.totalBonus = root.optString("totalBonus");
					if(root.has("displayStatus")){
						source.displayStatus = root.optInt("displayStatus");
					}
					
					source.myVideoCnt = root.optInt("myVideoCnt");
					source.totalVideoCnt = root.optInt("totalVideoCnt");

					if(root.has("coverMedium")){
						source.coverMedium = root.optString("coverMedium");
					}
					if(root.has("coverBig")){
						source.coverBig = root.optString("coverBig");
					}
					// coverBig falls back to coverMedium when only the medium cover is present.
					if(StringUtils.isEmpty(source.coverBig) && !StringUtils.isEmpty(source.coverMedium)){
						source.coverBig = source.coverMedium;
					}
					
					if(root.has("topicinfo")){
						JSONArray topics = root.optJSONArray("topicinfo");
						if(topics !=null && topics.length()>0){
							source.topicInfo = new ArrayList<String>();
							for(int i=0; i<topics.length(); i++){
								String topic = topics.getString(i);
								if(topic!=null){
									// Each topic is wrapped in # marks, e.g. "dance" becomes
									// "#dance#".
									source.topicInfo.add("#" + topic + "#");
								}
							}
						}		
					}
					
					if(root.has("raiserInfo")){
						JSONObject raiseInfo = root.optJSONObject("raiserInfo");
						source.raiser = new DraftExtra();
						source.raiser.suid = raiseInfo.optString("suid");
						source.raiser.loginName = raiseInfo.optString("loginName");
						source.raiser.nick = raiseInfo.optString("nick");
						source.raiser.icon = raiseInfo.optString("icon");
						source.raiser.oldIcon = raiseInfo.optString("oldIcon");
						source.raiser.verified = raiseInfo.optBoolean("v");
						source.raiser.orgV = raiseInfo.optInt("org_v");
						source.raiser.topNum = raiseInfo.optString("topNum");
						source.raiser.info = raiseInfo.optString("info");
						source.raiser.status = raiseInfo.optString("status");
						source.raiser.gold = raiseInfo.optString("gold");
						source.raiser.talentV = raiseInfo.optString("talentV");
						source.raiser.talentName = raiseInfo.optString("talentName");
					}
					// applyDetail runs after every field, including the raiser, is filled.
					source.applyDetail();
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return source;}

	private static String createWeixinOrder(HashMap<String, Object> params){
		// Posts the order parameters to a fixed payment host instead of the base URL, with false
		// as the option flag of postWithOptions.
		String url = "https://pay.example/m/weixin_unified_order.json";
		String jsonString = postWithOptions(url, params,false);
		return jsonString;
	}

	private static String createAlipayOrder(HashMap<String, Object> params){
		// Same as the helper above, against the second order endpoint.
		String url = "https://pay.example/m/alipay_unified_order.json";
		String jsonString = postWithOptions(url, params,false);
		return jsonString;
	}

	public static String queryOrder(HashMap<String, Object> params){
		String url = "https://pay.example/m/query_order.json";
		// Unlike order creation, order queries go through postSignedRequest, which adds the common
		// parameters and headers.
		String jsonString = postSignedRequest(url, params);
		return jsonString;
	}

	/**
	 * Changes and returns the same map. timestamp is in whole seconds, e.g. 12,345 ms gives 12,
	 * and a null uuid becomes an empty string.
	 */
	public static HashMap<String, Object> addCommonParams(HashMap<String, Object> params, UUID uuid) {
		params.put("version", VideoApplication.getInstance().versionName);
		params.put("timestamp", System.currentTimeMillis() / 1000);
		params.put("uuid", uuid != null ? uuid.toString() : "");
		return params;
	}

	public static String postSignedRequest(String url,HashMap<String, Object> params) {
		String result;
		// With no application instance the result is an empty string; with no network it is the
		// network-error JSON resource. In both cases no request is made.
		if (VideoApplication.getInstance() == null
				|| !NetworkUtils.isAnyNetworkConnected(VideoApplication.getInstance())) {
			if (VideoApplication.getInstance() == null) {
				result = "";
			} else {
				result = VideoApplication.getInstance().getString(
						R.string.network_error_msg_json);
			}
		} else {

			if(params == null) {
				// A null map is replaced so the common parameters can still be added.
				params = new HashMap<>();
			}

			try {
				UuidProvider uuidProvider = new UuidProvider(
						VideoApplication.getAppContext());
				UUID uuid = uuidProvider.getUuid();
				params = RewardApi.addCommonParams(
						params, uuid);

				// version and timestamp are read back from the map so the headers carry the same
				// values as the form body.
				String version = params.get("version") + "";
				String timeStamp = params.get("timestamp") + "";

				Map<String, String> headers = buildHeaders(url, uuid, version,
						timeStamp, null);

				// 构造带签名头的请求
				HttpRequest request = HttpRequest.post((CharSequence) url)
						.headers(headers).acceptGzipEncoding().uncompress(true)
						.readTimeout(5000).connectTimeout(1500);
				request.form(params);
				result = readResponse(request, url);
				Logger.info("post:" + url + "|" + result);

				// Each request and reply is also written to the file log under the api tag.
				logEvent("post:" + url + "|" + result);
			} catch (Exception e) {
				if (Logger.isEnabled()) {
					Logger.log(e);
				}
				// Any failure during the request yields the check-order-timeout resource string
				// rather than an exception, or an empty string without an application instance.
				if (VideoApplication.getInstance() == null) {
					result = "";
				} else {
					result = VideoApplication.getInstance().getString(
							R.string.checkorder_timeout_msg_json);
				}
			}
		}
		return result;
	}
	
	public static String createPayOrder(HashMap<String, Object> params, int payType) {
		String jsonStr = null;
		// payType 10 and 11 select the two order endpoints; any other value returns null without a
		// request.
		if (payType == 10) {
			jsonStr =  createWeixinOrder(params);
		} else if (payType == 11) {
			jsonStr = createAlipayOrder(params);
		}
		return jsonStr;
	}
	
	private static void logEvent(String content){
		// Constructing FileLogger2 is the whole call; the instance is not kept.
		new FileLogger2(content, "api");
	}
	
	public static String updateRewardFavor(String token, String gowid,String wtid, int action) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			// gowid is sent as srwid and wtid as scid.
			params.put("srwid", gowid);
			params.put("scid", wtid);
			// action 0, 1 and 2 send post_favor, delete_favor and eliminate; any other value posts
			// with no action parameter.
			switch (action) {
			case 0:
				params.put("action", "post_favor");
				break;
			case 1:
				params.put("action", "delete_favor");
				break;
			case 2:
				params.put("action", "eliminate");
				break;
			default:
				break;
			}
			jsonStr = post(getBaseUrl() + "reward_channel_operation.json", params);
		} catch (Exception ex) {
			Logger.log(ex);
			// An exception returns an empty string rather than null.
			jsonStr = "";
		}
		return jsonStr;
	}
}

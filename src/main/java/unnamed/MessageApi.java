/*
 * Wraps notification-related calls: reporting a device id, fetching a page of one of several
 * message kinds, fetching a page of activity entries, and building a local placeholder list. Each
 * network call builds a parameter map, sends it with the inherited get, and parses the reply. Each
 * element of the reply's result array is wrapped in Notification2 inside a PagedResponse.
 * Exceptions are logged and give false or a null response instead of being thrown.
 */
package unnamed;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知相关的api
 */
public class MessageApi extends BaseApi {

	/**
	 * Returns true only when the reply's status field reads "200"; an empty reply, any other
	 * status or an exception all give false.
	 */
	public static boolean reportDeviceId(String token, String id) {
       	try {
        	HashMap<String, Object> params = new HashMap<String, Object>();
            // The token is optional and left out when empty.
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            params.put("id", id);

        	String result = get(getBaseUrl() + "rpt_devid.json", params);
        	if (!StringUtils.isEmpty(result)) {
        		JSONObject root = NBSJSONObjectInstrumentation.init(result);
        		// optString yields an empty string when status is absent, which the check below
        		// treats as failure.
        		String status = root.optString("status");
				
        		if(StringUtils.isNotEmpty(status) && status.equals("200")){
        			return true;
        		}
        		
        	}
            
            return false;
        } catch (Exception ex) {
            Logger.log(ex);
        }

        return false;
    }
	
	/**
     * 获取消息列表
     */
    public static PagedResponse<Notification2> getMessageList(String token,long atime,
    														int size, int page, String act, String type) {
    	PagedResponse<Notification2> messages = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            
            // suid is taken from the application, not from an argument, so the list belongs to the
            // current user.
            params.put("suid", VideoApplication.getSuid());

            // A non-positive atime leaves time out of the request, e.g. atime 0 sends no time
            // parameter.
            if(atime > 0){
            	params.put("time", atime);
            }
            
            if(StringUtils.isNotEmpty(act)){
            	params.put("act", act);
            }
            
            params.put("page", page);
            params.put("per", size);
            
            String result;
            // type selects the endpoint: "msg", "comment", "atme" and "follow" each have their own
            // file, and any other value goes to the like list. Only the atme request adds
            // f_type=v2.
            if(StringUtils.equalsSafely(type, "msg")){
            	result = get(getBaseUrl() + "v2_sysmsg.json", params);
            }else if(StringUtils.equalsSafely(type, "comment")){
            	result = get(getBaseUrl() + "v2_replyme.json", params);
            }else if(StringUtils.equalsSafely(type, "atme")){
            	params.put("f_type", "v2");
            	result = get(getBaseUrl() + "v2_atme.json", params);
            }else if(StringUtils.equalsSafely(type, "follow")){
            	result = get(getBaseUrl() + "v2_followme.json", params);
            }else{
            	result = get(getBaseUrl() + "v2_likeme.json", params);
            }
            
            Log.d("Test++", "suid="+VideoApplication.getSuid()
            		+ "time="+atime+"act="+act+"per="+size+"pageInde="+page);
            
            if (!StringUtils.isEmpty(result)) {
            	JSONObject root = NBSJSONObjectInstrumentation.init(result);
                messages = new PagedResponse<Notification2>(root);
                JSONArray dataArray = root.optJSONArray("result");
                // An empty or missing result array leaves the PagedResponse with no items rather
                // than returning null.
                if(dataArray != null && dataArray.length()>0){
                	int len = dataArray.length();
                	for (int i = 0; i < len ; i++) {
                		JSONObject dataObject = dataArray.getJSONObject(i);
                		Notification2 notification = new Notification2(dataObject);
                		// extraJson of each notification is overwritten with the current token.
                		notification.extraJson = VideoApplication.getToken();
                		messages.items.add(notification);
                	}
                }
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }

        return messages;
    }
    
    /**
     * Builds a one-item list locally, with no network call; the single AdInfo is constructed with
     * argument 2.
     */
    public static ListResponse<AdInfo> getPlaceholderList() {
    	ListResponse<AdInfo> messages = null;
        try {
        	messages = new ListResponse<AdInfo>();
        	messages.items.add(new AdInfo(2));
        } catch (Exception ex) {
            Logger.log(ex);
        }

        return messages;
    }
    
    public static PagedResponse<Notification2> getActivityList(String token,
			int page, int pageSize) {
		PagedResponse<Notification2> messages = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (!StringUtils.isEmpty(token)) {
				params.put("token", token);
			}

			// Unlike getMessageList, no suid is sent, and paging uses the same page and per keys.
			params.put("page", page);
			params.put("per", pageSize);

			String result;
			result = get(getBaseUrl() + "v2_activity.json", params);
			if (!StringUtils.isEmpty(result)) {
				JSONObject root = NBSJSONObjectInstrumentation.init(result);
				messages = new PagedResponse<Notification2>(root);
				JSONArray dataArray = root.optJSONArray("result");
				if (dataArray != null) {
					int len = dataArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject dataObject = dataArray.getJSONObject(i);
						// Activity items are built with Notification2.parseSimple rather than the
						// full constructor used by getMessageList.
						Notification2 notification = Notification2
								.parseSimple(dataObject);
						messages.items.add(notification);
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}

		return messages;
	}
    
    
}

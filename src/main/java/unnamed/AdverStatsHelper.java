/*
 * Sends analytics events to Umeng through MobclickAgent, one static method per tracked user
 * action. Each method builds the event id and, where needed, a small String-to-String attribute
 * map, then hands both to MobclickAgent.onEvent. Most methods return early on a null Context and
 * send nothing. A few methods add values read from VideoApplication, such as the channel or the
 * login state. The class holds no state, so the methods can be called in any order.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.yixia.girl.VideoApplication;

import java.util.HashMap;

/**
 * 统计帮助类，手动发送事件
 */
public class AdverStatsHelper {

    /**
     * General entry point: the label is used as the event id. A non-null map goes to the attribute
     * overload of onEvent; a null map sends a bare event with no attributes.
     */
    public static void sendEvent(final Context context, final String label, final HashMap<String, String> hashMap) {

        if(context==null){
            return;
        }

        if (hashMap != null) {
            MobclickAgent.onEvent(context, label, hashMap);
        } else {
            MobclickAgent.onEvent(context, label);
        }
    }

	/**
	 * Wraps one eventName→value pair as the only attribute of event id. For example, ("e", "k",
	 * "v") sends event "e" with {k=v}.
	 */
	public static void sendEventWithParam(final Context context, final String id, final String eventName, final String value){
		if (context == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String,String>();
        hashMap.put(eventName, value);
        if (hashMap != null) {
            MobclickAgent.onEvent(context, id, hashMap);
        } else {
            MobclickAgent.onEvent(context, id);
        }
	}
	
    /**
     * Convenience form that passes a null map, so the bare overload of onEvent is used.
     */
    public static void sendEvent(final Context context, final String label) {
        sendEvent(context, label, null);
    }

    /*
     * 基本行为统计
     */
    // 点击搜索
    public static void sendSearchClick(final Context context) {
        // These four click events carry no attributes. Unlike most methods below, they pass the
        // Context straight through without a null check.
        MobclickAgent.onEvent(context, "click_search");
    }

    // 点击好友搜索
    public static void sendFriendSearchClick(final Context context) {
        MobclickAgent.onEvent(context, "click_friend_search");
    }

    // 点击反馈
    public static void sendFeedbackClick(final Context context) {
        MobclickAgent.onEvent(context, "click_feedback");
    }

    // 点击关注
    public static void sendFollowClick(final Context context) {
        MobclickAgent.onEvent(context, "click_followmiaopai");
    }

    // 上传视频耗时
    public static void sendUploadTime(final Context context, long time) {
        if (context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // __ct__ carries the elapsed milliseconds as text. For example, a start 1500 ms ago gives
        // "1500". The difference is cast to int, so it fits only for spans below 2^31 ms, about
        // 24.8 days.
        hashMap.put("__ct__", String.valueOf((int) (System.currentTimeMillis() - time)));
        MobclickAgent.onEvent(context, "upload_time", hashMap);
    }

    // 分享activity耗时
    public static void sendVideoShareActivityTime(final Context context, long time) {
        if (context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Same duration encoding as sendUploadTime, reported under a separate event id.
        hashMap.put("__ct__", String.valueOf((int) (System.currentTimeMillis() - time)));
        MobclickAgent.onEvent(context, "video_share_activity_time", hashMap);
    }

    // 上传相关
    public static void sendUploadOther(final Context context, String key, String value) {
        if (context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The caller chooses the attribute key, so one event id can carry different kinds of
        // upload detail.
        hashMap.put(key, value);
        MobclickAgent.onEvent(context, "upload_other", hashMap);
    }

    /**
     * 注册信息
     */
    public static void sendRegisterSuccess(final Context context) {
        if (context == null) {
            return;
        }

        // Any exception from reading the channel or sending the event is caught and dropped, so a
        // failed report never reaches the caller.
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("channel", VideoApplication.getChannel());
            MobclickAgent.onEvent(context, "register_success", hashMap);
        } catch (Exception ex) {

        }
    }

    /**
     * 登录
     */
    public static void sendLogin(final Context context, String type) {
        if (context == null) {
            return;
        }
        // The login type goes into the "type" attribute. The following click reporters use the
        // same "type" key and differ only in the event id.
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", type);
            MobclickAgent.onEvent(context, "Login", hashMap);
        } catch (Exception ex) {

        }
    }

    /**
     * 消息统计
     */
    public static void sendMessagesClick(final Context context, String type) {
        if (context == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", type);
            MobclickAgent.onEvent(context, "Messages_click", hashMap);
        } catch (Exception ex) {

        }
    }

    /**
     * 首页Tab栏统计
     */
    public static void sendHomepageTabClick(final Context context, String type) {
        if (context == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", type);
            MobclickAgent.onEvent(context, "FragmentHompageTabs_click", hashMap);
        } catch (Exception ex) {

        }
    }

    /**
     * Tab栏统计
     */
    public static void sendTabbarClick(final Context context, String type) {
        if (context == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", type);
            MobclickAgent.onEvent(context, "TabbarClick", hashMap);
        } catch (Exception ex) {

        }
    }

    /**
     * 消息Tab栏统计
     */
    public static void sendMessageClicks(final Context context, String type) {
        if (context == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", type);
            MobclickAgent.onEvent(context, "message_clicks", hashMap);
        } catch (Exception ex) {

        }
    }

    /**
     * 上传视频类型统计
     */
    public static void sendUploadVideoType(final Context context, String type) {
        if (context == null) {
            return;
        }
        // From here the "type" reporters have no try/catch, so an exception raised while sending
        // reaches the caller.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        MobclickAgent.onEvent(context, "upload_video_type", hashMap);
    }

    /**
     * 录像按钮统计
     */
    public static void sendRecordClick(final Context context, String type) {
        if (context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        MobclickAgent.onEvent(context, "record_click", hashMap);
    }

    /**
     * 设置按钮统计
     */
    public static void sendSettingClick(final Context context, String type) {
        if (context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        MobclickAgent.onEvent(context, "setting", hashMap);
    }

    /**
     * 视频分享统计
     */
    public static void sendPlanShare(final Context context, String to) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("to", to);
        // loginType joins the share target with the current login state. For example, to="abc"
        // gives "abc_Login" when logged in and "abc_UnLogin" otherwise.
        param.put("loginType", VideoApplication.isLoggedIn() ? to + "_Login" : to + "_UnLogin");
        MobclickAgent.onEvent(context, "PlanShare", param);
    }

    /**
     * 邀请好友统计
     */
    public static void sendInviteClick(final Context context, String to) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("to", to);
        // Same two attributes as sendPlanShare, reported under a separate event id.
        param.put("loginType", VideoApplication.isLoggedIn() ? to + "_Login" : to + "_UnLogin");
        MobclickAgent.onEvent(context, "invite_click", param);
    }

    /**
     * 启动页广告展示
     */
    public static void sendScreenAdShow(final Context context) {
        if (context == null) {
            return;
        }
        // The three splash-ad events below carry no attributes and are told apart only by event
        // id.
        MobclickAgent.onEvent(context, "ScreendADShow");
    }

    /**
     * 跳过广告展示
     */
    public static void sendScreenAdSkip(final Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "ScreendADSkip");
    }

    /**
     * 点击广告
     */
    public static void sendScreenAdTap(final Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "ScreendADTap");
    }

    public static void sendHotVideoClick(final Context context, String topic) {
        if (context == null) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("topic", topic);

        // The topic string is sent as the single "topic" attribute.
        MobclickAgent.onEvent(context, "hot_video_click", param);
    }

    /**
     * 点击推送uri - 话题
     */
    public static void sendPushRequestTopic(final Context context, String topic) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("topic", topic);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 他人主页
     */
    public static void sendPushRequestUser(final Context context, String user) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("user", user);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 用户首页
     */
    public static void sendPushRequestTopUser(final Context context, String top_user) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("top_user", top_user);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 视频详情
     */
    public static void sendPushRequestVideoDetail(final Context context, String video_detail) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("video_detail", video_detail);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 视频首页
     */
    public static void sendPushRequestTopVideo(final Context context, String top_video) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("top_video", top_video);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 广场达人
     */
    public static void sendPushRequestSquareTalent(final Context context, String square_talent) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("square_talent", square_talent);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 消息
     */
    public static void sendPushRequestMessage(final Context context, String message) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("message", message);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 启动应用
     */
    public static void sendPushRequestLaunchApp(final Context context, String launch_app) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("launch_app", launch_app);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 点击推送uri - 上传完成
     */
    public static void sendPushRequestUploadComplete(final Context context, String upload_complete) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("upload_complete", upload_complete);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * Uses the same "upload_complete" key and event id as sendPushRequestUploadComplete, so the
     * two calls produce identical events.
     */
    public static void sendPushRequestUploadFinished(final Context context, String upload_complete) {
        if (context == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("upload_complete", upload_complete);

        MobclickAgent.onEvent(context, "push_request_click", param);
    }

    /**
     * 首页banner广告统计
     */
    public static void sendHomeBannerAdTap(final Context context) {
        if (context == null) {
            return;
        }
        // The no-attribute events below differ only in event id.
        MobclickAgent.onEvent(context, "HomeBannerADTap");
    }

    /**
     * 点击话题征集
     */
    public static void sendTopicCollectionClick(final Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "ClickTopicCollection");
    }

    /**
     * 双击点赞
     */
    public static void sendDoubleClickGood(final Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "DoubleClickGood");
    }
    /**
     * 发送视频界面onDetachedFromWindow个数
     */
    public static void sendDetachedEvent(final Context context, final String type, final String channel) {
        if (context == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        // Type and channel are sent as two separate attributes, so they can be filtered apart.
        hashMap.put("channel", channel);
        MobclickAgent.onEvent(context, "onDetachedFromWindow", hashMap);
    }

    /**
     * 发送硬件加速情况
     */
    public static void sendHardwareAccelerated(final Context context, final String type, final String channel, boolean isHardwareAccelerated) {
        // The event is dropped both when the Context is null and when StringUtils.isEmpty reports
        // type as empty.
        if (context == null || StringUtils.isEmpty(type)) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        hashMap.put("channel", channel);
        // The boolean is sent as the text "true" or "false".
        hashMap.put("isHardwareAccelerated", String.valueOf(isHardwareAccelerated));
        MobclickAgent.onEvent(context, "isHardwareAccelerated", hashMap);
    }

    public static void sendFeedTabClick(final Context context, final String channelType) {
        if (context == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The next three methods all use the attribute key "tab". They differ only in event id and
        // in what the value means: a feed channel type, or a page name.
        hashMap.put("tab", channelType);
        MobclickAgent.onEvent(context, "clickFeedTbas", hashMap);
    }

    public static void sendGoDetailFromHomePage(final Context context, final String channelType) {
        if (context == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("tab", channelType);
        MobclickAgent.onEvent(context, "goDetailFromHomePage", hashMap);
    }

    public static void sendVideoPlayPage(final Context context, final String pageName) {
        if (context == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("tab", pageName);
        MobclickAgent.onEvent(context, "videoPlayInWhichPage", hashMap);
    }

    /**
     * 进入话题页
     */
    public static void sendGoTopicPage(final Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "goTopicPage");

    }

    /**
     * 点击话题的参与录制按钮
     */
    public static void sendTopicJoinRecordClick(final Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "clickTopicJoinRecordButton");
    }

    /**
     * 从其他app启动时带过来的字段统计
     */
    public static void sendStartFromOtherApp(final Context context, final String value) {
        if (context == null) {
            return;
        }
        // This overload of onEvent takes a String rather than a map, so value is sent as the
        // event's label, not as a keyed attribute.
        MobclickAgent.onEvent(context, "start_from_other_app", value);
    }
}

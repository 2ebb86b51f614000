/*
 * Parses an advertising configuration response into three groups of settings, saves them under the
 * "adver" preference name, and rebuilds one group at a time from those saved values. The JSON
 * constructor reads result.init_ad, result.hot_ad and result.msg_ad in that order, fills the
 * matching public fields and then calls saveAdConfig with itself. The int constructor reads the
 * stored keys back for a single group. The two sides are linked only by the preference key
 * strings, so a key renamed in one place must be renamed in the other.
 */
package unnamed;

import com.yixia.girl.VideoApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {

	/**
	 * Filled from init_ad.is_ad when parsing. On the restore path the same stored value is read
	 * into showEnabled instead, so this field stays false there.
	 */
	public boolean adShow;
	public boolean sinaShow = false;
	public int showTime;
	public String showType;
	public String showData;
	public String messageType;
	public String messageData;
	public int timeInterval;

	/**
	 * Three image addresses from the init_ad.info keys s, m and b. They are kept only in memory
	 * and are not among the keys saveAdConfig writes.
	 */
	public String longImageUrl;
	public String largeImageUrl;
	public String normalImageUrl;
	/**
	 * Set only by the restore constructor, from the "adver_image" key. The JSON constructor never
	 * assigns it.
	 */
	public String imageUrl;
	/**
	 * Restore-side copy of the stored "adver_show" flag, which is written from adShow.
	 */
	public boolean showEnabled;

	public String messageImage;
	public boolean messageShow;
	public String homeImage;
	public boolean homeShow;
	/**
	 * Read from hot_ad.info.time, but it is neither saved nor restored, so it is set only on
	 * instances built from JSON.
	 */
	public int homeTime;
	public String homeShowType;
	public String homeShowData;


	/**
	 * Without a "result" key, nothing is parsed or saved, and every field keeps its default of
	 * false, 0 or null.
	 */
	public AdInfo(JSONObject json, String type) {
		// 闪屏展示广告
		if (json.has("result")) {
			// getJSONObject and getString throw JSONException when a key is missing. For example,
			// a response lacking hot_ad keeps the init_ad fields already set, skips msg_ad and
			// never reaches saveAdConfig. The exception is only logged.
			try {
				JSONObject jsonObject = json.getJSONObject("result");
				JSONObject init_ad = jsonObject.getJSONObject("init_ad");

				// optBoolean yields false for a missing or non-boolean value, so an absent is_ad
				// turns the group off and its info object is then not required.
				adShow = init_ad.optBoolean("is_ad");
				sinaShow = init_ad.optBoolean("sina_ad");
				if (adShow) {
					JSONObject info = init_ad.getJSONObject("info");
					longImageUrl = info.optString("s");
					normalImageUrl = info.optString("m");
					largeImageUrl = info.optString("b");
					showType = info.optString("type");
					showData = info.optString("data");
					// optInt gives 0 when the key is absent, so a missing time or time_interval is
					// stored as 0.
					showTime = info.optInt("time");
					timeInterval = info.optInt("time_interval");
				}
				JSONObject hot_ad = jsonObject.getJSONObject("hot_ad");
				homeShow = hot_ad.optBoolean("is_ad");
				if (homeShow) {
					JSONObject info = hot_ad.getJSONObject("info");
					homeImage = info.optString("pic");
					homeTime = info.optInt("time");
					homeShowType = info.optString("type");
					homeShowData = info.optString("data");
				}

				JSONObject jsonTemp = jsonObject.getJSONObject("msg_ad");
				messageShow = jsonTemp.optBoolean("is_ad");
				if (messageShow) {
					JSONObject info = jsonTemp.getJSONObject("info");
					// Unlike the other groups, these use getString, so a missing pic, type or data
					// aborts the parse before saving. The other groups fall back to empty strings
					// through optString.
					messageImage = info.getString("pic");
					messageType = info.getString("type");
					messageData = info.getString("data");

				}

				// Reached only after all three groups parse without an exception. It stores the
				// current field values, including null strings for groups whose flag was false.
				saveAdConfig(this);
			} catch (JSONException e) {
				Logger.logError(e);
			}
		}

	}

	/**
	 * Each key is removed and then written, one key at a time, under the "adver" name with the
	 * application instance as context. Values come from the given instance rather than from this,
	 * though the only caller shown passes this.
	 */
	private void saveAdConfig(AdInfo adver) {
		//闪屏展示广告
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show");
		SessionHelper.putBooleanPref(VideoApplication.getInstance(), "adver", "adver_show", adver.adShow);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_sina_show");
		SessionHelper.putBooleanPref(VideoApplication.getInstance(), "adver", "adver_sina_show", adver.sinaShow);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_time");
		SessionHelper.putIntPref(VideoApplication.getInstance(), "adver", "adver_show_time", adver.showTime);
		
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "time_interval");
		SessionHelper.putIntPref(VideoApplication.getInstance(), "adver", "time_interval", adver.timeInterval);
		
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_type");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_show_type", adver.showType);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_data");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_show_data",adver.showData);

		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_image_message");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_image_message",adver.messageImage);
		
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_message");
		SessionHelper.putBooleanPref(VideoApplication.getInstance(), "adver", "adver_show_message", adver.messageShow);
		
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_type_message");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_show_type_message",adver.messageType);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_data_message");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_show_data_message", adver.messageData);
		
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_home");
		SessionHelper.putBooleanPref(VideoApplication.getInstance(), "adver", "adver_show_home", adver.homeShow);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_image_home");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_image_home",adver.homeImage);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_type_home");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_show_type_home", adver.homeShowType);
		SessionHelper.removePref(VideoApplication.getInstance(), "adver", "adver_show_data_home");
		SessionHelper.putStringPref(VideoApplication.getInstance(), "adver", "adver_show_data_home",adver.homeShowData);
	}

	/**
	 * Leaves every field at its default; nothing is read from JSON or preferences.
	 */
	public AdInfo() {
	}

	/**
	 * Restores one group from the values saveAdConfig stored: 0 is the init_ad group, 1 the hot_ad
	 * group and 2 the msg_ad group. Any other type reads nothing and leaves all fields at their
	 * defaults.
	 */
	public AdInfo(int type) {
		switch (type) {
			case 0:// 闪屏
				// adver_show is written from adShow but read back into showEnabled, so adShow
				// itself stays false here.
				showEnabled = SessionHelper.getBooleanPref(VideoApplication.getInstance(), "adver", "adver_show");
				sinaShow = SessionHelper.getBooleanPref(VideoApplication.getInstance(), "adver", "adver_sina_show");
				imageUrl = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_image");
				showData = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_show_data");
				showType = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_show_type");
				showTime = SessionHelper.getIntPref(VideoApplication.getInstance(), "adver", "adver_show_time");
				timeInterval = SessionHelper.getIntPref(VideoApplication.getInstance(), "adver", "time_interval");
				break;
			case 1://首页
				homeShow = SessionHelper.getBooleanPref(VideoApplication.getInstance(), "adver", "adver_show_home");
				homeImage = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_image_home");
				homeShowType = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_show_type_home");
				homeShowData = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_show_data_home");
				break;
			case 2://消息
				messageShow = SessionHelper.getBooleanPref(VideoApplication.getInstance(), "adver", "adver_show_message");
				messageData = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_show_data_message");
				messageImage = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_image_message");
				messageType = SessionHelper.getStringPref(VideoApplication.getInstance(), "adver", "adver_show_type_message");
				break;
		}

	}
}

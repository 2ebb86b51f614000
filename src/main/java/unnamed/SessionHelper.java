/*
 * Persists and reads the signed-in user's profile and a list of saved accounts in
 * SharedPreferences, gates actions behind login, and turns incoming deep-link URIs into screen
 * launches. The profile is written key by key into the USERINFO preferences file, while
 * saveAccountInfo keeps a JSON array of account records in the ACCOUNT file with the latest login
 * first. The generic put/get helpers open the named file in multi-process mode on each call and
 * commit synchronously. handleUrlScheme reads the URI's query parameters, chooses a target by the
 * numeric "type" value, and calls requireLoginDefault before the branches that need a session. The
 * rest are standalone helpers for regex matching, MD5 hex digests, and duration and count
 * formatting.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.find.TopicCollectionActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.home.VideoFunctionForMusicDFragment;
import com.yixia.girl.ui.login.LoginActivity;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.record.VideoPreviewActivity2;
import com.yixia.girl.ui.record.VideoRecorderPreFilterActivity;
import com.yixia.girl.ui.record.xkx.VideoRecorderActivityX;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.RewardforSystemAvtivity;
import com.yixia.star.R;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.User.FieldKey;

public class SessionHelper {
  /**
   * Four content URIs, each pointing at the "favorites" path of a different launcher settings
   * authority; they are built once when the class loads.
   */
  private static final Uri LAUNCHER_URI =
      new Uri.Builder().scheme("content").authority("com.android.launcher.settings").path(
          "favorites").build();
  private static final Uri LAUNCHER2_URI =
      new Uri.Builder().scheme("content").authority("com.android.launcher2.settings").path(
          "favorites").build();
  private static final Uri HTC_LAUNCHER_URI =
      new Uri.Builder().scheme("content").authority("com.htc.launcher.settings").path(
          "favorites").build();
  private static final Uri DELL_LAUNCHER_URI =
      new Uri.Builder().scheme("content").authority("com.dell.launcher.settings").path(
          "favorites").build();
  // Largest value for each decimal digit count
  static final int[] SIZE_TABLE = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999,
      999999999, Integer.MAX_VALUE};

  /**
   * Only delegates to clearUserInfo, so it empties the whole USERINFO file and leaves the ACCOUNT
   * file untouched.
   */
  public static void resetUserInfo(VideoApplication vApp) {
    SessionHelper.clearUserInfo(vApp);
  }

  /**
   * Does nothing on a null activity. The launch goes through startActivityForResultClearTop, so
   * the result comes back to this activity's onActivityResult under requestCode.
   */
  public static void startLoginForResult(Activity ac, int requestCode) {
    if (ac != null) {
      Intent intent = new Intent(ac, LoginActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivityForResultClearTop(ac, intent, requestCode);
    }
  }

  /**
   * Adds FLAG_ACTIVITY_CLEAR_TOP to any non-null intent before starting it for a result, so an
   * instance of the target already on the back stack is brought forward and the activities above
   * it are finished.
   */
  public static void startActivityForResultClearTop(Activity ac, Intent intent, int requestCode) {
    if (ac != null) {
      if (intent != null)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ac.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Removes only the five Weibo-related keys from USERINFO and keeps every other profile value,
   * unlike clearUserInfo, which wipes the file.
   */
  public static void clearWeiboAccount(Context context) {
    if (context != null) {
      SharedPreferences sp =
          context.getSharedPreferences(FieldKey.USERINFO.toString(), Context.MODE_MULTI_PROCESS);
      Editor et = sp.edit();

      et.remove(FieldKey.WEIBO_TOKEN.toString());
      et.remove(FieldKey.WEIBO_TOKEN_SECRET.toString());
      et.remove(FieldKey.WEIBO_USERNAME.toString());
      et.remove(FieldKey.ISBUILD_WEIBO.toString());
      et.remove(FieldKey.UNBIND_WEIBO.toString());
      et.commit();
    }
  }

  /**
   * Writes the user into the USERINFO file in one editor and one synchronous commit. Callers on
   * the main thread wait for the disk write to finish.
   */
  public static void saveUserInfo(Context context, User user) {
    if (context != null && user != null) {
      SharedPreferences sp =
          context.getSharedPreferences(FieldKey.USERINFO.toString(), Context.MODE_MULTI_PROCESS);

      Editor et = sp.edit();
      // The string fields checked for null here are only written when present, so a partial User
      // object keeps the values already stored under those keys.
      if (user.token != null) {
        et.putString(FieldKey.TOKEN_YIXIA.toString(), user.token);
      }
      if (user.suid != null) {
        et.putString(FieldKey.SUID_YIXIA.toString(), user.suid);
      }
      if (user.nick != null) {
        et.putString(FieldKey.NICK_YIXIA.toString(), user.nick);
      }
      if (user.icon != null) {
        et.putString(FieldKey.ICON_YIXIA.toString(), user.icon);
      }
      if (user.cover != null) {
        et.putString(FieldKey.USER_COVER.toString(), user.cover);
      }
      if (user.email != null) {
        et.putString(FieldKey.USER_MAIL.toString(), user.email);
      }
      if (user.desc != null) {
        et.putString(FieldKey.USER_DESC.toString(), user.desc);
      }
      if (user.url != null) {
        et.putString(FieldKey.URL.toString(), user.url);
      }
      // A zero like-channel count is never written, so a stored nonzero count survives a save
      // where the field is 0.
      if (0 != user.likeChannelCount) {
        et.putLong(FieldKey.likeChannelCnt.toString(), user.likeChannelCount);
      }
      if (user.loginName != null) {
        et.putString(FieldKey.USERNAME.toString(), user.loginName);
      }
      if (user.phone != null) {
        et.putString(FieldKey.MOBILE_PHONE_YIXIA.toString(), user.phone);
      }
      if (user.area != null) {
        et.putString(FieldKey.AREA.toString(), user.area);
      }
      // From here on, every value is written unconditionally. For putString, a null value behaves
      // like remove(key), so a null field clears any earlier value under that key.
      et.putInt(FieldKey.GOLD.toString(), user.gold);
      et.putBoolean(FieldKey.V.toString(), user.verified);
      et.putInt(FieldKey.ORG_V.toString(), user.orgV);
      et.putString(FieldKey.TALENT_NAME.toString(), user.talentName);
      et.putInt(FieldKey.TALENT_V.toString(), user.talentV);
      et.putString(FieldKey.TENCENT_USERNAME.toString(), user.note);
      et.putInt(FieldKey.OTHERLOGINMODE.toString(), user.otherLoginMode);
      et.putString(FieldKey.TENCENT_TOKEN.toString(), user.tag);
      et.putString(FieldKey.TENCENT_TOKEN_SECRET.toString(), user.label);
      et.putString(FieldKey.WEIBO_USERNAME.toString(), user.weiboNick);
      et.putString(FieldKey.WEIBO_TOKEN.toString(), user.getExtraInfo());
      et.putString(FieldKey.WEIBO_TOKEN_SECRET.toString(), user.weiboName);
      et.putString(FieldKey.WEIBOID.toString(), user.weiboId);
      et.putString(FieldKey.RENREN_USERNAME.toString(), user.caption);
      et.putString(FieldKey.RENREN_TOKEN.toString(), user.summary);
      et.putString(FieldKey.RENREN_TOKEN_SECRE.toString(), user.title);
      et.putLong(FieldKey.FANS_CNT.toString(), user.fansCount);
      et.putLong(FieldKey.FOLLOW_CNT.toString(), user.followCount);
      et.putLong(FieldKey.FOLLOWTOPIC_CNT.toString(), user.followTopicCount);
      et.putInt(FieldKey.TOPIC_CNT.toString(), user.topicCount);
      et.putLong(FieldKey.MEDIA_CNT.toString(), user.mediaTotal);
      et.putInt(FieldKey.LIKE_CNT.toString(), user.likedVideo);
      et.putInt(FieldKey.GENDER.toString(), user.gender);
      et.putBoolean(FieldKey.UNBIND_WEIBO.toString(), user.unbindWeibo);
      et.putBoolean(FieldKey.ISBUILD_WEIBO.toString(), user.isWeiboBound);
      et.putString(FieldKey.ISBUILD_TENCENT.toString(), Boolean.toString(user.isTencentBound));
      et.putBoolean(FieldKey.UNBIND_TENCENT_WEIBO.toString(), user.unbindTencent);
      et.putBoolean(FieldKey.ISBUILD_RENREN.toString(), user.isRenrenBound);
      et.putBoolean(FieldKey.UNBINDRENWEIBO.toString(), user.unbindRenren);
      et.putBoolean(FieldKey.UNBINDRENWEIBO.toString(), user.unbindRenren);
      et.putBoolean(FieldKey.UPLOADED_CONTACTS.toString(), user.isPinned);
      // The two PrefsHelper writes happen after the commit and outside the USERINFO file.
      // video_time_limit holds sortOrder multiplied by 1000, e.g. 15 is stored as 15000.
      et.commit();

      PrefsHelper.putMuInt("video_time_limit", user.sortOrder * 1000);

      PrefsHelper.putMuInt("user_group", user.groupId);
    }
  }

  /**
   * clear() followed by commit() drops every key in USERINFO, including the social-account keys
   * that clearWeiboAccount would handle one by one.
   */
  public static void clearUserInfo(Context context) {
    if (context != null) {
      SharedPreferences sp =
          context.getSharedPreferences(FieldKey.USERINFO.toString(), Context.MODE_MULTI_PROCESS);
      Editor et = sp.edit();
      et.clear().commit();
    }
  }

  /**
   * Empties the same ACCOUNT file that saveAccountInfo fills, so the saved account list and its
   * ACCOUNT_INFO JSON are lost.
   */
  public static void clearAccountPrefs() {
    SharedPreferences sp =
        VideoApplication.getInstance().getSharedPreferences(FieldKey.ACCOUNT.toString(),
            Context.MODE_MULTI_PROCESS);
    if (sp != null) {
      final Editor et = sp.edit();
      if (et != null)
        et.clear().commit();
    }
  }

  /**
   * Builds one JSON record for the user and merges it into the "user" array stored as text under
   * ACCOUNT_INFO. Any record with the same suid is replaced, and the new record goes first. A
   * JSONException anywhere is printed and nothing is written.
   */
  public static void saveAccountInfo(Context context, User user) {
    SharedPreferences sp =
        VideoApplication.getInstance().getSharedPreferences(FieldKey.ACCOUNT.toString(),
            Context.MODE_PRIVATE);
    try {
      JSONObject jsonObject = new JSONObject();
      // 现有用户数据
      jsonObject.put("loginName", user.loginName);
      jsonObject.put("nick", user.nick);
      jsonObject.put("suid", user.suid);
      jsonObject.put("token", user.token);
      jsonObject.put("otherLoginMode", user.otherLoginMode);
      jsonObject.put("url", user.url);
      jsonObject.put("desc", user.desc);
      jsonObject.put("email", user.email);
      jsonObject.put("gender", user.gender);
      jsonObject.put("phone", user.phone);
      jsonObject.put("area", user.area);
      jsonObject.put("bindSinaPaike", user.isWeiboBound);
      jsonObject.put("sinaPaikeId", user.weiboId);
      jsonObject.put("unbindSinaPaike", user.unbindWeibo);
      jsonObject.put("bindQWeibo", user.isTencentBound);
      jsonObject.put("unbindQWeibo", user.unbindTencent);
      jsonObject.put("bindRenWeibo", user.isRenrenBound);
      jsonObject.put("unbindRenren", user.unbindRenren);
      jsonObject.put("fansCnt", user.fansCount);
      jsonObject.put("followCnt", user.followCount);
      jsonObject.put("cover", user.cover);
      jsonObject.put("isFirstLogin", user.firstLogin);
      jsonObject.put("icon", user.icon);
      jsonObject.put("gold", user.gold);
      // Each nested social object is added only when its nick field is non-empty, so a record may
      // have none, some, or all of renWeibo, sinaPaike and qWeibo.
      if (StringUtils.isNotEmpty(user.caption)) {
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("weiboNick", user.caption);
        jsonObject1.put("weiboToken", user.summary);
        jsonObject1.put("weiboTokenSecret", user.title);
        jsonObject.put("renWeibo", jsonObject1);
      }
      if (StringUtils.isNotEmpty(user.weiboNick)) {
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("weiboNick", user.weiboNick);
        jsonObject2.put("weiboToken", user.getExtraInfo());
        jsonObject2.put("weiboTokenSecret", user.weiboName);
        jsonObject2.put("weiboExpire", user.weiboTime);
        jsonObject2.put("weiboId", user.weiboId);

        jsonObject.put("sinaPaike", jsonObject2);
      }
      if (StringUtils.isNotEmpty(user.note)) {
        JSONObject jsonObject3 = new JSONObject();
        jsonObject3.put("weiboNick", user.note);
        jsonObject3.put("weiboToken", user.tag);
        jsonObject3.put("weiboTokenSecret", user.label);
        jsonObject.put("qWeibo", jsonObject3);
      }
      JSONObject jsonObject4 = null;
      // An absent key gives "" and takes the else branch below, which starts a fresh object
      // holding a one-element array.
      String account = sp.getString(FieldKey.ACCOUNT_INFO.toString(), "");
      if (StringUtils.isNotEmpty(account)) {
        jsonObject4 = NBSJSONObjectInstrumentation.init(account);
        // If the stored object has no "user" key, it is written back unchanged and the new record
        // is not added.
        if (jsonObject4.has("user")) {
          JSONArray jsonArray = jsonObject4.getJSONArray("user");
          List<JSONObject> others = new ArrayList<JSONObject>();

          // An empty or null stored array ends the method here without writing, so the stored text
          // stays as it was.
          if (jsonArray == null || jsonArray.length() == 0) {
            return;
          }

          try {
            for (int i = 0; i < jsonArray.length(); i++) {
              // user.suid must be non-null here because equals is called on it. Records whose suid
              // matches are dropped, so each suid appears at most once.
              if (!user.suid.equals(jsonArray.getJSONObject(i).optString("suid"))) {
                others.add(jsonArray.getJSONObject(i));
              }
            }

            JSONArray users = new JSONArray();

            // The current user goes first, and the remaining records keep their old order. For
            // example, stored [A (suid 1), B (suid 2)] saved with suid 2 becomes [new 2, A].
            users.put(jsonObject);

            for (int i = 0; i < others.size(); i++) {
              users.put(others.get(i));
            }

            // If the loop above throws, it is caught and printed, and jsonObject4 is still
            // committed below with whatever "user" value it then holds.
            jsonObject4.remove("user");
            jsonObject4.put("user", users);
          } catch (Exception e) {
            e.printStackTrace();
          }

        }

      } else {
        jsonObject4 = new JSONObject();

        JSONArray users = new JSONArray();
        users.put(jsonObject);
        jsonObject4.put("user", users);
      }

      // Commits whichever object was built, either the merged one or the fresh single-user one, as
      // a single string.
      final Editor et = sp.edit();
      et.putString(FieldKey.ACCOUNT_INFO.toString(), NBSJSONObjectInstrumentation.toString(jsonObject4));
      et.commit();

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * getBooleanPrefWithDefault stores false the first time, and the flag is set to true right after
   * the toast, so the double-click hint shows only once for as long as the "hot" preference file
   * keeps the key.
   */
  public static void showHotPraiseTipOnce(Context mContext) {
    if (!SessionHelper.getBooleanPrefWithDefault(mContext, "hot", "isHotToastTip",
        false)) {
      CustomToast.showResourceMessage(R.string.praise_toast_emoji, R.string.doubleClickToPraise);
      SessionHelper.putBooleanPref(mContext, "hot", "isHotToastTip", true);
    }
  }

  /**
   * Uses the same once-only pattern as the hot-feed hint, but with its own "video" file and key,
   * so each hint is tracked separately.
   */
  public static void showVideoPraiseTipOnce(Context mContext) {
    if (!SessionHelper.getBooleanPrefWithDefault(mContext, "video", "doubleClickToPraiseTips",
        false)) {
      CustomToast
          .showResourceMessage(R.string.praise_toast_emoji, R.string.doubleClickFastToPraise);
      SessionHelper.putBooleanPref(mContext, "video", "doubleClickToPraiseTips", true);
    }
  }

  /**
   * Each put helper opens the named file, writes one key and commits at once. A null context makes
   * it a no-op rather than an exception.
   */
  public static void putStringPref(Context context, String prefName, String key, String value) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
      Editor et = sp.edit();

      et.putString(key, value);
      et.commit();
    }
  }

  public static void putBooleanPref(Context context, String prefName, String key, boolean value) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
      Editor et = sp.edit();
      et.putBoolean(key, value);
      et.commit();
    }
  }

  public static void putIntPref(Context context, String prefName, String key, int value) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
      Editor et = sp.edit();
      et.putInt(key, value);
      et.commit();
    }
  }

  public static void putLongPref(Context context, String prefName, String key, long value) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
      final Editor et = sp.edit();
      et.putLong(key, value);
      et.commit();
    }
  }

  /**
   * This is the only getter that tolerates a null context. It falls back to the application
   * instance and returns "" when even that is unavailable, as it does for a missing key.
   */
  public static String getStringPref(Context context, String prefName, String key) {
    Context _context;
    if (context == null) {
      if (VideoApplication.getInstance() == null) {
        return "";
      } else {
        _context = VideoApplication.getInstance();
      }
    } else {
      _context = context;
    }
    SharedPreferences sp =
        _context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    return sp.getString(key, "");
  }

  /**
   * These getters need a non-null context. A missing key yields 0 for long and int, or the
   * caller's default for getIntPrefOrDefault.
   */
  public static long getLongPref(Context context, String prefName, String key) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    return sp.getLong(key, 0l);
  }

  public static int getIntPref(Context context, String prefName, String key) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    return sp.getInt(key, 0);
  }

  public static int getIntPrefOrDefault(Context context, String prefName, String key,
      int defaultValue) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    return sp.getInt(key, defaultValue);
  }

  /**
   * If the key is missing, the default is committed to disk first. Later plain getBooleanPref
   * calls then see the same value instead of falling back to false.
   */
  public static boolean getBooleanPrefWithDefault(Context context, String prefName, String key,
      boolean value) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    if (!sp.contains(key)) {
      final Editor et = sp.edit();
      et.putBoolean(key, value);
      et.commit();
    }
    // Reads through getBooleanPref after any write above, so the returned value is always what is
    // now stored.
    return getBooleanPref(context, prefName, key);
  }

  public static boolean getBooleanPref(Context context, String prefName, String key) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    return sp.getBoolean(key, false);
  }

  /**
   * A missing key reads as true here. isWifiAutoPlay relies on this to treat an unset setting as
   * enabled.
   */
  public static boolean getBooleanPrefDefaultTrue(Context context, String prefName, String key) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    return sp.getBoolean(key, true);
  }

  /**
   * Removes one key and commits. A missing key leaves the file as it was.
   */
  public static void removePref(Context context, String prefName, String key) {
    SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    final Editor et = sp.edit();
    et.remove(key);
    et.commit();
  }

  /**
   * The flag chooses partial or full matching. With regex "\\d+" and input "ab12", find() is true
   * but matches() is false because the whole string must match. The pattern is compiled on every
   * call.
   */
  public static boolean matchRegex(boolean path, String regex, String senddata) {
    Pattern pt = Pattern.compile(regex);
    Matcher mc = pt.matcher(senddata);
    if (path) {
      return mc.find();
    } else {
      return mc.matches();
    }
  }

  /**
   * Returns "" only if no MD5 digest can be created. Otherwise the result is always 32 lowercase
   * hex characters for the 16-byte digest.
   */
  public static String md5(String str) {
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5"); // 创建MD5工具
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

    // Each char is cast to a byte, keeping only its low 8 bits, and those bytes are what get
    // hashed.
    char[] cs = str.toCharArray();
    byte[] temp = new byte[cs.length];

    for (int i = 0; i < cs.length; i++) {
      temp[i] = (byte) cs[i];
    }

    byte[] ts = md5.digest(temp);
    /*
     * Fill in string representation
     */
    StringBuffer tmp = new StringBuffer();
    for (int i = 0; i < ts.length; i++) {
      // Masking with 0xff turns the signed byte into 0 to 255, and values below 16 get a leading
      // zero. For example, byte 0x0a gives "0a" instead of "a", which keeps every byte at two
      // characters.
      int max = ts[i] & 0xff;
      if (max < 16) {
        tmp.append("0");
      }
      tmp.append(Integer.toHexString(max));
    }
    return tmp.toString();
  }

  /**
   * Calls requireLogin with -10101 as the loginFromType extra passed to LoginActivity.
   */
  public static boolean requireLoginDefault(Context context) {
    return requireLogin(context, -10101);
  }

  /**
   * Check user login
   * 
   * @return true if user is logged in, false otherwise
   */
  public static boolean requireLogin(Context context, int loginFromType) {
    // When not logged in, this logs an event, opens LoginActivity with the caller's source type,
    // and marks the application for reload. It returns false right away, without waiting for the
    // login to finish.
    if (!VideoApplication.isLoggedIn()) {
      new FileLogger2("login...", "Android_Event_Log");
      Intent i = new Intent(context, LoginActivity.class);
      i.putExtra("loginFromType", loginFromType);
      VideoApplication.getInstance().needsReload = true;
      // The context is then cast to Activity to apply the slide-up transition, so callers must
      // pass an Activity here.
      context.startActivity(i);
      ((Activity) context).overridePendingTransition(R.anim.activity_bottom_in,
          R.anim.activity_bottom_out);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Shows a sign-in dialog when the user is not logged in.
   * 
   * @return true if user is logged in, false otherwise
   */
  public static boolean requireSignInDialog(final Context context) {
    // The dialog is non-blocking and the method returns false at once. Signing in starts only from
    // the positive button, which receives the context through LoginDialogClickListener.
    if (!VideoApplication.isLoggedIn()) {
      new AlertDialogBuilder.Builder(context).setTitle(R.string.hint)
          .setMessage(R.string.dialog_msg_request_signin)
          .setNegativeButton(R.string.lable_cancel, new DismissClickListener2())
          .setPositiveButton(R.string.button_title_sign_in, new LoginDialogClickListener(context))
          .create().show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * Check wifi auto play setting and wifi connection
   */
  public static boolean isWifiAutoPlay() {
    // Both conditions must hold: the "wifi_auto_play" setting, which counts as true when never
    // set, and a current Wi-Fi connection.
    return SessionHelper.getBooleanPrefDefaultTrue(VideoApplication.getAppContext(), "setting",
        "wifi_auto_play") && NetworkUtils.isWifiConnected(VideoApplication.getAppContext());
  }

  /**
   * Asks for a media scan in two ways, a scan-file broadcast for the file's URI and a
   * MediaScannerConnection scan of the path. Any exception is logged and reported as false.
   */
  public static boolean scanMediaFile(final Context context, final String filePath) {
    try {
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
          Uri.fromFile(new java.io.File(filePath))));
      MediaScannerConnection.scanFile(context, new String[] { filePath }, null, null);
      return true;
    } catch (Exception e) {
      Logger.logException(e);
      return false;
    }
  }

  /**
   * The int is formatted as milliseconds since the epoch. Up to one hour, and only when flag is
   * false, it uses minutes:seconds, e.g. 90500 ms gives 01:30 in a zone whose offset is a whole
   * number of hours. Longer values, or flag true, use hours:minutes:seconds in a fixed zone.
   */
  public static String formatDuration(int time, boolean flag) {
    SimpleDateFormat sdfDueTime;// 分:秒
    if (time <= 3600000 && !flag) {
      sdfDueTime = new SimpleDateFormat("mm:ss");
    } else {// 时:分:秒
      sdfDueTime = new SimpleDateFormat("HH:mm:ss");
      sdfDueTime.setTimeZone(TimeZone.getTimeZone("ETC/GMT-8"));
    }
    return sdfDueTime.format(time);
  }

  /**
   * Leaves the URL unchanged when there is no token. Otherwise the token is joined with '&' if a
   * query already exists, e.g. "a?b=1" becomes "a?b=1&token=T", and with '?' if not. The url must
   * be non-null whenever a token is present.
   */
  public static String appendToken(String url) {
    if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
      if (url.contains("?")) {
        url += "&token=" + VideoApplication.getToken();
      } else {
        url += "?token=" + VideoApplication.getToken();
      }
    }
    return url;
  }

  /**
   * Does nothing for a null URI or a URI without a "type" parameter. All other query parameters
   * are read up front and may be null.
   */
  public static void handleUrlScheme(Context context, Uri uri) {
    if (uri == null) {
      return;
    }
    String category = uri.getQueryParameter("category");
    String title = uri.getQueryParameter("title");
    String suid = uri.getQueryParameter("suid");
    String scid = uri.getQueryParameter("scid");
    String theme = uri.getQueryParameter("theme");
    String topic = uri.getQueryParameter("topic");
    String stpId = uri.getQueryParameter("stpid");
    String url = uri.getQueryParameter("url");
    String videoPath = uri.getQueryParameter("videoPath");
    String from = uri.getQueryParameter("from");
    String nick = uri.getQueryParameter("nick");
    String isBack = uri.getQueryParameter("isBack");
    String xkxMusicId = uri.getQueryParameter("xkxMusicId");
    String rewardId = uri.getQueryParameter("rewardId");
    String xkxEventId = uri.getQueryParameter("xkxEventId");
    String topicId = uri.getQueryParameter("sthid");

    String type = uri.getQueryParameter("type");
    if (type != null) {
      String uriString = "http://m.video.example/share.php?type=" + type;
      // A "type" that does not parse as an integer leaves typeI at 0, so "type=abc" opens the
      // video detail screen with whatever scid was given.
      int typeI = 0;
      try {
        typeI = Integer.parseInt(type);
      } catch (Exception e) {
      }
      // Type values not listed in a case do nothing. Branches 3, 9, 27 and 30 call
      // requireLoginDefault first, and when the user is not logged in they only open the login
      // screen.
      switch (typeI) {
      case 0:
        // Type 0 is the only branch that starts its screen without checking its parameter, so scid
        // may be null.
        Intent intent = new Intent(context, VideoDetailActivity1.class);
        intent.putExtra("scid", scid);
        context.startActivity(intent);
        break;
      case 1:
        if (StringUtils.isNotEmpty(suid)) {
          intent = new Intent(context, MyPage.class);
          intent.putExtra("suid", suid);
          context.startActivity(intent);
        }
        break;

      case 2:
        if (StringUtils.isNotEmpty(category)) {
          intent = new Intent(context, FindCategoryActivity.class);
          intent.putExtra(FindCategoryActivity.categoryIdKey, category);
          context.startActivity(intent);
        }
        break;
      case 7:
        if (StringUtils.isNotEmpty(url)) {
          intent = new Intent(context, InternalBrowserActivity.class);
          intent.putExtra("title", title);
          intent.putExtra("url", url);
          context.startActivity(intent);
        }
        break;
      case 8:
        if (StringUtils.isNotEmpty(stpId)) {
          intent = new Intent(context, TopicActivity.class);
          intent.putExtra("stpName", StringUtils.isNotEmpty(topic) ? topic : "");
          intent.putExtra("stpId", stpId);
          intent.putExtra("from","AppStartFromSina");
          context.startActivity(intent);
        }
        break;
      case 10:
        if (StringUtils.isNotEmpty(stpId)) {
          intent = new Intent(context, TopicCollectionActivity.class);
          intent.putExtra("stpName", StringUtils.isNotEmpty(topic) ? topic : "");
          intent.putExtra("stpId", stpId);
          intent.putExtra("from","AppStartFromSina");
          context.startActivity(intent);
        }
        break;
      // Types 3 and 30 show a dialog fragment on the context's support fragment manager, so the
      // context must be a BaseActivity.
      case 3:
        if(requireLoginDefault(context)){
          Intent shareIntent = new Intent();
          shareIntent.putExtra("suid", VideoApplication.getSuid());
          shareIntent.putExtra("weiboToken", VideoApplication.getCurrentUserName());
          shareIntent.putExtra("theme", theme);
          shareIntent.putExtra("topic", topic);
          shareIntent.putExtra("from", "AppStartFromSina");
          VideoFunctionDialogFragment.newInstanceWithIntent(shareIntent).show(
              ((BaseActivity)context).getSupportFragmentManager(), null);
        }
        break;
      case 9:
        if(requireLoginDefault(context)){
          try{
          MusicItem musicItem = new MusicItem();
          musicItem.musicId = uri.getQueryParameter("music_id");
          musicItem.musicKey = uri.getQueryParameter("music_id");
          // music_id fills both musicId and musicKey, and the media type is fixed at 16. Any
          // exception while building or starting the recorder intent is logged instead of thrown.
          musicItem.mediaType = 16;
          musicItem.musicUrl = uri.getQueryParameter("music_url");
          musicItem.topicId = uri.getQueryParameter("sthid");
          intent = new Intent(context, VideoRecorderActivityX.class);
          intent.putExtra("topic", topic);
          intent.putExtra("isFrom", "url");
          intent.putExtra("extra_media_object_po_theme", musicItem);
          context.startActivity(intent);
          }catch(Exception e){
            Logger.logException(e);
          }
        }
        break;
      case 30:
        if(requireLoginDefault(context)){
          Intent shareIntent = new Intent();
          shareIntent.putExtra("suid", VideoApplication.getSuid());
          shareIntent.putExtra("weiboToken", VideoApplication.getCurrentUserName());
          shareIntent.putExtra("theme", theme);
          shareIntent.putExtra("topic", topic);
          shareIntent.putExtra("isFrom", "url");
          VideoFunctionForMusicDFragment.newInstance(shareIntent).show(
                  ((BaseActivity)context).getSupportFragmentManager(), null);
        }
        break;
      // Reports the launch source, defaulting to "xkx", even when no video follows. A preview
      // opens only for a path that exists and can be read.
      case 24: {
        AdverStatsHelper.sendStartFromOtherApp(context, StringUtils.isNotEmpty(from) ? from: "xkx");
        if(StringUtils.isNotEmpty(videoPath)){
          File videoFile = new File(videoPath);
          if(videoFile != null && videoFile.exists() && videoFile.canRead()){
            intent = new Intent(context, VideoPreviewActivity2.class);
            intent.putExtra("extra_media_video_other_app", true);
            intent.putExtra("extra_media_import_video", true);
            intent.putExtra("path", videoPath);
            if(StringUtils.isNotEmpty(from)){
              intent.putExtra("isfrom", from);
            }
            if(StringUtils.isNotEmpty(nick)){
              intent.putExtra("nickName", nick);
            }
            // Only isBack equal to "1" continues past this point, and only if the user is logged
            // in. Every other value starts the preview for a result with request code 10000 and
            // returns, so the context must be an Activity.
            if(StringUtils.isNotEmpty(isBack) && "1".equals(isBack)){
              if (!requireLoginDefault(context)) {
                return;
              }
            }else{
              ((Activity) context).startActivityForResult(intent, 10000);
              return;
            }
            if(StringUtils.isNotEmpty(xkxMusicId)){
            }
            // Marks the return from the other app and reuses the topic that type 27 saved under
            // "record"/"preJumpXKXtopic" before it left.
            intent.putExtra("isXKXBack", true);
            String topicBack = SessionHelper.getStringPref(context, "record", "preJumpXKXtopic");
            if(StringUtils.isNotEmpty(topicBack)){
              intent.putExtra("topic", topicBack);
            }
            context.startActivity(intent);
          }
        }
      }
        break;
      case 25:{
        // Type 25 checks login before reporting the source, which defaults to "unknow", passing
        // 101 as the login source type.
        if (!requireLogin(context, 101))
          return;
        AdverStatsHelper.sendStartFromOtherApp(context, StringUtils.isNotEmpty(from) ? from: "unknow");
        if(StringUtils.isNotEmpty(videoPath)){
          File videoFile = new File(videoPath);
          if(videoFile != null && videoFile.exists() && videoFile.canRead()){
            intent = new Intent(context, VideoPreviewActivity2.class);
            intent.putExtra("path", videoPath);
            if(StringUtils.isNotEmpty(from)){
              intent.putExtra("isfrom", from);
            }
            if(StringUtils.isNotEmpty(topic)){
              intent.putExtra("topic", topic);
            }
            context.startActivity(intent);
          }
        }
      }
      break;
      case 26:
        // Type 26 opens the reward detail screen only when rewardId is non-empty.
        if(!(StringUtils.isEmpty(rewardId))){
        intent = new Intent(context, RewardDetailAvtivity.class);
          intent.putExtra("rewardID", rewardId);
          context.startActivity(intent);
        }
        break;
      // Type 27 always overwrites the saved jump topic and clears it to "" when none is given, so
      // a later type 24 return cannot pick up a stale topic.
      case 27:
        if (requireLoginDefault(context)) {
          if(StringUtils.isNotEmpty(topic)){
            putStringPref(context, "record", "preJumpXKXtopic", topic);
          }else{
            putStringPref(context, "record", "preJumpXKXtopic", "");
          }
          Intent intent2 = new Intent(Intent.ACTION_VIEW);
          if(StringUtils.isNotEmpty(xkxEventId)){
            // With an event id, the outgoing xkx URI uses showType 2 and appends eventID. Without
            // one, it uses showType 0.
            intent2.setData(Uri.parse("xkx://public/start?type=7&showType=2&from=miaopai&eventID="+xkxEventId));
          }else{
            intent2.setData(Uri.parse("xkx://public/start?type=7&showType=0&from=miaopai"));
          }
          ApkInstallController install = new ApkInstallController(context);
          // The view intent is handed to ApkInstallController.launchIfSupported rather than
          // started directly.
          install.launchIfSupported(intent2);
        }
        break;
      // Types 28 and 29 need neither login nor parameters. Type 29 passes sthid only when it is
      // non-empty.
      case 28:// 系统消息列表
        intent = new Intent(context, RewardforSystemAvtivity.class);
        context.startActivity(intent);
        break;
      case 29:
        intent = new Intent(context, VideoRecorderPreFilterActivity.class);
        if (StringUtils.isNotEmpty(topicId)) {
          intent.putExtra("sthid", topicId);
        }
        context.startActivity(intent);
        break;
      }
    }
  }

  /**
   * Shortens a count with a suffix from string resources, using one decimal place from the "#.0"
   * pattern. It is identical to the long overload apart from the parameter type.
   */
  public static String formatCount(int count1) {
    String result = "";
    int languageType = LanguageUtil.getLanguageType(VideoApplication.getAppContext());
    // Language types 1 and 2 divide by ten thousand and by one hundred million. For example,
    // 123456 becomes 12.3456, which formats as "12.3" followed by the wan string, and 150000000
    // gives "1.5" followed by the yi string.
    if (languageType == 1 || languageType == 2) {
      if (count1 < 10000) {
        result = String.valueOf(count1);
      } else if (count1 >= 10000 && count1 < 100000000) {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.0001 * count1) + VideoApplication.getStringById(R.string.wan);
      } else {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.00000001 * count1) + VideoApplication.getStringById(R.string.yi);
      }
    } else {
      // Other language types use thresholds of one thousand and one million. For example, 2500
      // becomes "2.5" and 3400000 becomes "3.4", each followed by the suffix resource chosen in
      // that branch.
      if (count1 < 1000) {
        result = String.valueOf(count1);
      } else if (count1 >= 1000 && count1 < 1000000) {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.001 * count1) + VideoApplication.getStringById(R.string.wan);
      } else {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.000001 * count1) + VideoApplication.getStringById(R.string.yi);
      }
    }

    return result;
  }

  /**
   * Same thresholds and scaling as the int version. Because the parameter is a long, it also
   * handles counts above the int range.
   */
  public static String formatCount(long count1) {
    String result = "";
    int languageType = LanguageUtil.getLanguageType(VideoApplication.getAppContext());
    if (languageType == 1 || languageType == 2) {
      if (count1 < 10000) {
        result = String.valueOf(count1);
      } else if (count1 >= 10000 && count1 < 100000000) {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.0001 * count1) + VideoApplication.getStringById(R.string.wan);
      } else {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.00000001 * count1) + VideoApplication.getStringById(R.string.yi);
      }
    } else {
      if (count1 < 1000) {
        result = String.valueOf(count1);
      } else if (count1 >= 1000 && count1 < 1000000) {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.001 * count1) + VideoApplication.getStringById(R.string.wan);
      } else {
        DecimalFormat df = new DecimalFormat("#.0");
        result = df.format(0.000001 * count1) + VideoApplication.getStringById(R.string.yi);
      }
    }

    return result;
  }

  /**
   * Sharing, and through canPublish publishing, have no rule of their own. Both reduce to
   * requireLoginDefault, so a logged-out call opens the login screen and returns false.
   */
  public static boolean canShare(Context context) {
    return requireLoginDefault(context);
  }

  public static boolean canPublish(Context context) {
    return canShare(context);
  }

  /**
   * Only forwards to saveAccountInfo, with the same merge-by-suid behavior.
   */
  public static void saveAccount(Context context, User user) {
    saveAccountInfo(context, user);
  }

  /**
   * Despite its name, this stores the application's versionCode as an int under the given key.
   */
  public static void putString(Context context, String prefName, String key) {
    putIntPref(context, prefName, key, VideoApplication.getInstance().versionCode);
  }

  /**
   * This overload takes a long and writes through putLongPref, so the value is stored as a long.
   * Calls with an int argument resolve to the int overload instead.
   */
  public static void putIntPref(Context context, String prefName, String key, long value) {
    putLongPref(context, prefName, key, value);
  }

  /**
   * Takes a Context, so it is chosen only when the argument's static type is not Activity. It
   * opens the login screen through requireLogin without any request code.
   */
  public static void startLoginForResult(Context context, int loginFromType) {
    requireLogin(context, loginFromType);
  }

  /**
   * True only for a non-null activity that has not begun finishing.
   */
  public static boolean isAvailable(Activity activity) {
    return activity != null && !activity.isFinishing();
  }
}

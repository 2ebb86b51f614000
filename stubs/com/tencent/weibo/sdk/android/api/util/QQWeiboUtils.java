// Stand-in for the Tencent Weibo Android SDK helper (com.tencent.weibo.sdk.android.api.util.QQWeiboUtils, not served by any registry).
// getConfig: the real SDK reads the app's APP_KEY / REDIRECT_URI from a config.properties bundled with the SDK;
// that file is not in the tree, so both keys are unset (null).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Properties;

public class QQWeiboUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Properties getConfig() {
        return new Properties();
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}

// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient, not served by any registry).
// There is no push service behind it: a registration id exists once a "register" command result carrying it
// has reached the app's PushMessageReceiver, and topic subscriptions (kept on the push server by the real SDK)
// have nowhere to go.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    static final String PREFS_NAME = "mipush";

    static final String KEY_REG_ID = "regid";

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getRegId(Context context) {
        return getPrefs(context).getString(KEY_REG_ID, null);
    }

    /**
     * Unlike the real SDK, no command result follows.
     */
    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}

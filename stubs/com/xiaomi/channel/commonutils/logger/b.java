// Stand-in for MiPush's logger (com.xiaomi.channel.commonutils.logger.b, part of the MiPush SDK, not served by any
// registry): a(message, error) writes both to the Android log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {
    public static void a(String message, Throwable error) {
        Log.w("MiPush", message, error);
    }
}

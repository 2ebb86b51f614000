// Stand-in for the RongCloud IMLib SDK (io.rong.imlib.RongIMClient, not served by any registry).
// The app only initialises the client and never connects or sends anything, so there is nothing to set up.
package io.rong.imlib;

import android.content.Context;

public class RongIMClient {
    public static void init(Context context) {
    }
}

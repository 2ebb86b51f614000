// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushMessage, not served by any registry).
// A push message as handed to PushMessageReceiver.onReceiveMessage.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    String messageId;

    String content;

    int passThrough;

    HashMap<String, String> extra = new HashMap<String, String>();

    public int getPassThrough() {
        return passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},passThrough={" + passThrough + "},content={" + content
                + "},extra={" + extra + "}";
    }
}

// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.PushMessageReceiver, not served by any registry).
// Turns a broadcast into the SDK callbacks. Intent extras read:
//   command message: "command" (String), "command_arguments" (ArrayList<String>), "result_code" (long, 0 = success);
//     a successful "register" result stores its first argument as the registration id (MiPushClient.getRegId).
//   push message (no "command" extra): "message_id", "content" (String), "pass_through" (int),
//     every other String extra goes into MiPushMessage.getExtra().
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        String command = extras.getString("command");
        if (command != null) {
            MiPushCommandMessage message = new MiPushCommandMessage();
            message.command = command;
            message.commandArguments = extras.getStringArrayList("command_arguments");
            message.resultCode = extras.getLong("result_code", 0L);
            List<String> arguments = message.commandArguments;
            if (MiPushClient.COMMAND_REGISTER.equals(command) && message.resultCode == 0L
                    && arguments != null && arguments.size() > 0) {
                MiPushClient.getPrefs(context).edit().putString(MiPushClient.KEY_REG_ID, arguments.get(0)).commit();
            }
            onCommandResult(context, message);
        } else {
            MiPushMessage message = new MiPushMessage();
            message.messageId = extras.getString("message_id");
            message.content = extras.getString("content");
            message.passThrough = extras.getInt("pass_through", 0);
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !"message_id".equals(key) && !"content".equals(key)) {
                    message.extra.put(key, (String) value);
                }
            }
            onReceiveMessage(context, message);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}

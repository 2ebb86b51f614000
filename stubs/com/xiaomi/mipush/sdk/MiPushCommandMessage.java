// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushCommandMessage, not served by any registry).
// The result of a push command (e.g. "register") as handed to PushMessageReceiver.onCommandResult.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    String command;

    List<String> commandArguments;

    long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "command={" + command + "},resultCode={" + resultCode + "},commandArguments={" + commandArguments + "}";
    }
}

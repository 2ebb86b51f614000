/*
 * Keeps app-wide settings in static fields so any class can read them without holding a reference.
 * init must run first with a Context: it stores the context, package name and channel, and reads
 * the version name and code from the package manager. Tokens, suid, source id, device source and
 * the cache and data directories are filled in later through their setters. Until then the string
 * getters return null and getVersionCode returns "0". The log on/off flag lives in LogSwitch, and
 * only the log mode is kept here.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppConfig {
    private static int versionCode = 0;

    private static String versionName;

    private static String packageName;

    private static String accessToken;

    private static String primaryToken;

    private static String suid;

    private static String channel;

    public static String deviceSource;

    private static int logMode = 0;

    private static String sourceId;

    private static String appPrefix = "videoapp";

    private static Context appContext;

    private static String cacheDir;

    private static String dataDir;

    public static String getSourceId() {
        return sourceId;
    }

    public static void setSourceId(String id) {
        sourceId = id;
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static void setDataDir(String path) {
        // Creates the directory and any missing parents before storing the path; the path is
        // stored whether or not mkdirs succeeds.
        File dir = new File(path);
        if(dir.exists() == false) {
            dir.mkdirs();
        }
        dataDir = path;
    }
    public static String getCacheDir() {
        return cacheDir;
    }

    public static void setCacheDir(String path) {
        // FileLogger opens its file in this directory, so it has to be set before any logger is
        // opened.
        File dir = new File(path);
        if(dir.exists() == false) {
            dir.mkdirs();
        }
        cacheDir = path;
    }

    public static void init(Context context, String channelId) {
        AppConfig.appContext = context;
        packageName = context.getPackageName();
        channel = channelId;
        // Both values come from the installed package's info; if the package cannot be found, the
        // name falls back to "" and the code to -1.
        versionName = readVersionName(context);
        versionCode = readVersionCode(context);
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Returned as text: a versionCode of 42 gives "42", and before init it gives "0".
     */
    public static String getVersionCode() {
        return "" + versionCode;
    }

    public static int readVersionCode(Context context) {
        int versioncode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps -1
        }
        return versioncode;
    }

    public static String readVersionName(Context context) {
        String versionname = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionname = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty name
        }
        return versionname;
    }

    /**
     * Both log toggles go to LogSwitch rather than a field here, so FileLogger's logcat echo
     * follows LogSwitch's state.
     */
    public static boolean isLogEnabled() {
        return LogSwitch.isEnabled();
    }

    public static String getPrimaryToken() {
        return primaryToken;
    }

    /**
     * The primary token wins unless StringUtils.isEmpty reports it empty: primary "" with access
     * "abc" yields "abc". FileLogger writes this value into every record.
     */
    public static String getEffectiveToken() {
        return StringUtils.isEmpty(primaryToken) ? accessToken : primaryToken;
    }

    public static void setSuid(String id) {
        suid = id;
    }

    public static void setAccessToken(String token) {

        accessToken = token;
    }

    public static String getSuid() {
        return suid;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getChannel() {
        return channel;
    }

    public static Context getAppContext() {
        return appContext;
    }
    public static String getPackageName() {
        return packageName;
    }

    public static void setLogEnabled(boolean enabled) {
        LogSwitch.setEnabled(enabled);
    }

    // only modes 0 and 1 are accepted
    public static void setLogMode(int mode) {
        // Any other value, for example 2, matches no case and leaves the current mode unchanged.
        switch (mode) {
            case 0:
                logMode = 0;
                break;
            case 1:
                logMode = 1;
                break;
        }
    }

    public static int getLogMode() {
        return logMode;
    }

    public static void setDeviceSource(String device) {
        deviceSource = device;
    }

    public static String getDeviceSource() {
        return deviceSource;
    }
}

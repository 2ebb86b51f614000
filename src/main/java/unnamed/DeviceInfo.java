/*
 * Returns the OS release, device model and manufacturer from Build, each passed through
 * StringUtils first.
 */
package unnamed;

import android.os.Build;

public class DeviceInfo {
    public static String getOsVersion() {
        return StringUtils.normalize(Build.VERSION.RELEASE);
    }

    public static String getModel() {
        return StringUtils.sanitize(Build.MODEL);
    }

    public static String getManufacturer() {
        return StringUtils.sanitize(Build.MANUFACTURER);
    }
}

package unnamed;

import android.os.Build;

public class DeviceInfo {
    public static String getOsVersion() {
        return StringUtils2.normalize(Build.VERSION.RELEASE);
    }

    public static String getModel() {
        return StringUtils2.sanitize(Build.MODEL);
    }

    public static String getManufacturer() {
        return StringUtils2.sanitize(Build.MANUFACTURER);
    }
}

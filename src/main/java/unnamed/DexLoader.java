/*
 * Only logs the SDK level and a note that the runtime loads all dex files.
 */
package unnamed;

import android.os.Build;

import com.yixia.girl.VideoApplication;

public class DexLoader {
    public static void load(VideoApplication app) {
        Logger.logWithTag("loadDex", "sdk " + Build.VERSION.SDK_INT + ", all dex loaded by runtime");
    }
}

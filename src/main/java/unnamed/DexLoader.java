package unnamed;

import android.os.Build;

import com.yixia.girl.VideoApplication;

/**
 * 分包加载：ART(5.0以上)安装时已加载全部dex，这里只记录日志
 */
public class DexLoader {
    public static void load(VideoApplication app) {
        Logger.logWithTag("loadDex", "sdk " + Build.VERSION.SDK_INT + ", all dex loaded by runtime");
    }
}

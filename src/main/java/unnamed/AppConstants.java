package unnamed;

import com.yixia.girl.ui.FragmentTabsActivity;

/**
 * 下载模块用到的应用常量
 */
public class AppConstants {
    /** 应用包名 */
    public static String packageName = "com.yixia.star";
    /** DownloaderProvider的authority(与AndroidManifest一致) */
    public static String authority = packageName + ".download";
    /** 下载管理(通知点击)打开的页面 */
    public static Class managerClass = FragmentTabsActivity.class;
}

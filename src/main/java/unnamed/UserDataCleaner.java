package unnamed;

import com.yixia.girl.VideoApplication;

/**
 * 退出登录时删除当前用户的缓存数据(对象缓存目录)
 */
public class UserDataCleaner {
    public static void clean(VideoApplication application) {
        if (application == null) {
            return;
        }
        try {
            ObjectCache.remove(application, "friends");
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}

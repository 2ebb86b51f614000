/*
 * Removes the cached friends object for the given application. A null application is ignored, and
 * any failure is logged instead of thrown.
 */
package unnamed;

import com.yixia.girl.VideoApplication;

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

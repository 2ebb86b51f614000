/*
 * clear and clearVideoLimit both remove the "video_time_limit" key through
 * PrefsHelper.removeMuKeys.
 */
package unnamed;

public class ObjectLoader {

    public static <T> T load(Class<T> clz, String key) {
        return null;
    }

    public static void clear() {
        clearVideoLimit();
    }

    public static void clearVideoLimit() {
        PrefsHelper.removeMuKeys(new String[] { "video_time_limit" });
    }

}

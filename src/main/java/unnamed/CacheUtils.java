package unnamed;

/**
 * Other name of {@link PrefsHelper} (the default SharedPreferences).
 */
public class CacheUtils extends PrefsHelper {
}

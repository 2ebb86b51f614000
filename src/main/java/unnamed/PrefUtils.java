package unnamed;

/**
 * Other name of {@link SessionHelper} (SharedPreferences of the session, login checks, formatting).
 */
public class PrefUtils extends SessionHelper {
}

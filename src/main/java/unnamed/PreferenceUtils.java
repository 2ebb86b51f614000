package unnamed;

/**
 * Other name of {@link SessionHelper} used by VideoApplication.
 */
public class PreferenceUtils extends SessionHelper {
}

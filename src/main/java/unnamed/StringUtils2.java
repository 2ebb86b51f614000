package unnamed;

/**
 * Other name of {@link StringUtils} used by the upload classes.
 */
public class StringUtils2 extends StringUtils {
}

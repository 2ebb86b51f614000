package unnamed;

/**
 * Other name of {@link StringUtils}.
 */
public class StringHelper extends StringUtils {
}

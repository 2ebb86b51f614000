package unnamed;

/**
 * Other name of {@link ScreenUtils}.
 */
public class ScreenUtil extends ScreenUtils {
}

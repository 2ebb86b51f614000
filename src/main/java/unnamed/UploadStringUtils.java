package unnamed;

/**
 * Other name of {@link StringUtils} used by AppConfig.
 */
public class UploadStringUtils extends StringUtils {
}

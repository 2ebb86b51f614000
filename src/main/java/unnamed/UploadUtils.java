package unnamed;

/**
 * Other name of {@link FileUtils} used by the upload classes.
 */
public class UploadUtils extends FileUtils {
}

package unnamed;

/**
 * Other name of {@link FileUtils} used by the S3 uploader.
 */
public class FileUtils2 extends FileUtils {
}

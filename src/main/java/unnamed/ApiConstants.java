/*
 * Mutable static strings for the API base address, storage label and charset.
 */
package unnamed;

public class ApiConstants {
    public static String apiUrl = "http://api.videoapp.example/open";
    public static String storageName = "Sina S3";
    public static String charset = "UTF-8";
}

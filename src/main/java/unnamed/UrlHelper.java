/*
 * Treats a URL as local when it is an absolute path or uses the file: scheme; empty input is not
 * local.
 */
package unnamed;

public class UrlHelper {

    public static boolean isLocalUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("/") || url.startsWith("file:");
    }
}

package unnamed;

public class UrlHelper {

    /**
     * True for a local file (path or file:// url), false for a network url.
     */
    public static boolean isLocalUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("/") || url.startsWith("file:");
    }
}

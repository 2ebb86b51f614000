package unnamed;

import java.net.URLEncoder;

public class StringEncoder {

    /**
     * URL-encodes (UTF-8) a value put into a query string.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

/*
 * Describes one named endpoint by host, path, scheme and sign, built either from a JSON object or
 * from explicit parts.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class UrlInfo implements Serializable {
    public String name;
    public String host;
    public String path;
    public String scheme;

    public String sign;
    private static final long serialVersionUID = 1L;

    /**
     * optString turns any missing key into an empty string, so no field is left null.
     */
    public UrlInfo(JSONObject jsonObject) {
        this.name = jsonObject.optString("name");
        this.host = jsonObject.optString("host");
        this.path = jsonObject.optString("path");
        this.scheme = jsonObject.optString("scheme");
        this.sign = jsonObject.optString("sign");
    }

    /**
     * Leaves sign null.
     */
    public UrlInfo(String name, String host, String path, String scheme) {
        this.name = name;
        this.host = host;
        this.path = path;
        this.scheme = scheme;
    }
}

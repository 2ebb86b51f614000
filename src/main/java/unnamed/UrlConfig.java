/*
 * Groups a list of UrlInfo endpoints with a version and a status number.
 */
package unnamed;

import java.util.List;

public class UrlConfig {

    public int version;
    public int status;
    private List<UrlInfo> urls;

    public List<UrlInfo> getUrls() {
        return urls;
    }

    public void setUrls(List<UrlInfo> urls) {
        this.urls = urls;
    }
}

/*
 * Parses a successful response into a channel name, plus the message and price of an optional
 * nested "mission" object. Every field keeps its default unless the HTTP status is 200 and
 * errorCode is 0.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 频道
 */
public class ChannelResult extends UploadResponse {

    public double price;
    public String missionMsg;
    public String channel;

    public ChannelResult(HttpRequest2 request, String url, String method,
                         long startTime, HashMap<String, Object> params) {

        super(request, url, method, startTime, params);

        if (json != null && httpCode == 200 && errorCode == 0) {
            channel = json.optString("channel");

            if (json.has("mission")) {
                JSONObject playerInfo = json.optJSONObject("mission");
                if (playerInfo != null) {
                    missionMsg = playerInfo.optString("msg");
                    // optDouble gives NaN when the mission object has no numeric price, while
                    // price stays 0.0 when there is no mission object at all.
                    price = playerInfo.optDouble("price");
                }
            }
        }
    }
}

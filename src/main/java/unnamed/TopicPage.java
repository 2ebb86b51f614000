/*
 * Parses a topic page response. Each object in the "result" array becomes a FeedItem in the
 * inherited items list, and entries typed topic or sub_topic are also counted in topicCount.
 * Unless tracking was turned off with setTrackEnabled(false) before parse, each channel or
 * topic-like entry is reported to a new StatCollector under the page id given to the constructor.
 * Entries of an optional "banner" array go only into banners. title comes from "name".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicPage extends ListResponse<FeedItem> {

    private static final long serialVersionUID = 1L;
    public String title;
    public int topicCount;
    public List<FeedItem> banners = new ArrayList<>();
    private boolean trackEnabled = true;
    private int channelId;

    public TopicPage() {

    }

    public TopicPage(int pageId) {
        channelId = pageId;
    }

    public void setTrackEnabled(boolean enabled) {
        trackEnabled = enabled;
    }

    @Override
    public void parse(JSONObject jo) throws Exception {
        title = jo.optString("name");
        JSONArray ja = jo.optJSONArray("result");
        // A fresh collector per parse; with the no-argument constructor channelId stays 0, so
        // visits are recorded under page 0.
        StatCollector statsModel = new StatCollector(true);
        if (ja != null && ja.length() > 0) {
            int length = ja.length();
            for (int i = 0; i < length; i++) {
                JSONObject j = ja.getJSONObject(i);
                if (j != null) {
                    FeedItem item = new FeedItem(j);
                    if (item.type.equals("sub_topic") || item.type.equals("topic")) {
                        topicCount++;
                    }

                    items.add(item);

                    // Channel items record a unique visit keyed by the item's channelId;
                    // topic-like items record a timed visit with the topic's channelCount.
                    if (trackEnabled) {
                        if (item.isChannel()) {
                            statsModel.recordUniqueVisit(channelId, item.channel.channelId);
                        } else if (item.isTopicLike()) {
                            statsModel.recordVisitTimed(channelId, item.topic.channelCount);
                        }
                    }
                }
            }
        }

        // Banners are neither counted in topicCount nor tracked; a non-object element makes
        // getJSONObject throw out of parse.
        if (jo.has("banner")) {
            JSONArray bannerArray = jo.optJSONArray("banner");
            if (bannerArray != null && bannerArray.length() > 0) {
                int length = bannerArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject j = bannerArray.getJSONObject(i);
                    if (j != null) {
                        FeedItem item = new FeedItem(j);
                        banners.add(item);
                    }
                }
            }
        }

    }

}

/*
 * Builds a video channel record from server JSON, with annotated fields stored as ORMLite columns.
 * The JSON constructor and parseMyChannel each locate the nested channel object and pass its
 * "pic", "stream", "ext", "ext2" and "stat" parts to helpers that fill the fields, plus an
 * optional like list. parseForward adds forward details afterwards. getPlayUrl and buildShareUrl
 * then assemble address strings from the parsed fields; buildShareUrl also appends the token and
 * device parameters.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField
    public String userSuid;

    @DatabaseField
    public String channelId;

    /**
     * Read from the outer object, not the nested channel. isSelfMarkSix compares it with 6.
     */
    @DatabaseField
    public int selfMark;


    public int rank;

    @DatabaseField
    public String androidUrl;

    @DatabaseField
    public String iosUrl;

    public String streamSign;

    @DatabaseField
    public String baseUrl;

    @DatabaseField
    public String streamVendor;

    /**
     * Set only through setOverrideUrl. When non-empty, getPlayUrl returns it in place of the
     * picture-based string.
     */
    private String overrideUrl;
    @DatabaseField
    public String picBase;

    @DatabaseField
    public String picSmall;

    @DatabaseField
    public String picMiddle;

    @DatabaseField
    public long finishTime;

    @DatabaseField
    public int height;

    @DatabaseField
    public int width;

    @DatabaseField
    public int length;

    @DatabaseField
    public String lengthNice;

    @DatabaseField
    public int status;

    @DatabaseField
    public String title;

    /**
     * Filled from "ucnt" in parseStat but not annotated, so it is not stored in a column.
     */
    public int uniqueViewCount;
    @DatabaseField
    public int viewCount;
    @DatabaseField
    public String viewCountNice;
    @DatabaseField
    public int commentCount;
    @DatabaseField
    public int shareCount;
    @DatabaseField
    public int downCount;
    @DatabaseField
    public int hitCount;
    /**
     * Takes "mcnt" when liveStatus is 1 and "lcnt" otherwise; see parseStat.
     */
    @DatabaseField
    public int mainCount;

    @DatabaseField
    public String formattedTime;
    @DatabaseField
    public String location;
    @DatabaseField
    public String locationText;
    @DatabaseField
    public String ownerIcon;
    @DatabaseField
    public String ownerLoginName;
    @DatabaseField
    public String ownerNick;
    @DatabaseField
    public int ownerOrgVerified;

    @DatabaseField
    public long createTime;
    @DatabaseField
    public String createTimeNice;
    @DatabaseField
    public int isPublic;
    @DatabaseField
    public int playLength;

    @DatabaseField
    public String vendor;
    @DatabaseField
    public String guid;
    @DatabaseField
    public boolean verified;
    @DatabaseField
    public String topicInfo;
    @DatabaseField
    public String type;

    @DatabaseField
    public String forwardEventId;
    public String subtitle;

    /**
     * Empty by default. parseMyChannel sets it to "my", and FeedItem's forward parsing sets it to
     * "friend".
     */
    @DatabaseField
    public String source = "";

    @DatabaseField
    public long lastTime;

    @DatabaseField
    public int relation;

    @DatabaseField
    public String otherInfo;

    public boolean selected = false;
    public boolean highlighted = false;

    public PoForward forward;

    public int liveStatus;
    public int sendFlag;
    public int mediaType;

    public PoChannel() {
    }

    /**
     * Looks for the channel data under "channel", then under "last_channel", and otherwise treats
     * the given object itself as the channel, so both wrapped and flat responses parse. json must
     * not be null. selfMark, type, lastTime and relation come from the outer object.
     */
    public PoChannel(JSONObject json) {
        JSONObject channel = json.optJSONObject("channel");
        if (channel == null) {
            channel = json.optJSONObject("last_channel");

            if (channel == null) {
                channel = json;
            }
        }

        if (channel != null) {
            selfMark = json.optInt("selfmark");
            type = json.optString("type");
            lastTime = json.optLong("lastTime");
            // A missing "relation" key gives 0 here, while parseMyChannel defaults it to 1.
            relation = json.has("relation") ? json.optInt("relation") : 0;

            // channelId must be set before parseLikeList runs, because that method tags each
            // UserBrief with it.
            channelId = channel.optString("scid");

            // liveStatus must be read before parseStat runs, because that method uses it to choose
            // which main count key to read.
            liveStatus = channel.optInt("liveStatus");
            mediaType = channel.optInt("mediaType");

            parsePic(channel.optJSONObject("pic"));

            topicInfo = joinTopics(channel.optJSONArray("topicinfo"));

            parseStream(channel.optJSONObject("stream"));

            parseExt(channel.optJSONObject("ext"));
            parseExt2(channel.optJSONObject("ext2"));

            parseStat(channel.optJSONObject("stat"));

            if (channel.has("likeList")) {
                parseLikeList(channel.optJSONArray("likeList"));
            }

            JSONObject ad = channel.optJSONObject("ad");
            if (ad != null) {
                // adVideo stays null when there is no "ad" object.
                adVideo = ad.optString("video");
            }
        }
    }

    public boolean isForward() {
        return StringUtils.equalsSafely("forward", type);
    }

    /**
     * Appends to likes without clearing, so parsing the same list twice doubles the entries.
     * Entries that are not objects are skipped.
     */
    public void parseLikeList(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.optJSONObject(i);
                if (j != null) {
                    UserBrief u = new UserBrief(j, channelId);
                    likes.add(u);
                }
            }
        }
    }

    /**
     * Field initialisers run before any constructor body, so this list already exists when the
     * constructor calls parseLikeList, even though it is declared further down.
     */
    public List<UserBrief> likes = new ArrayList<UserBrief>();

    /**
     * Unlike the constructor, this needs the data under "channel" and sets no channel fields
     * otherwise. It does not read mediaType, lastTime or the ad video, defaults relation to 1 and
     * marks source as "my". The same ordering holds: channelId and liveStatus are set before
     * parseStat and parseLikeList run.
     */
    public void parseMyChannel(JSONObject json) {
        if (json != null) {
            selfMark = json.optInt("selfmark");
            type = json.optString("type");
            relation = json.has("relation") ? json.optInt("relation") : 1;
            source = "my";

            JSONObject channel = json.optJSONObject("channel");
            if (channel != null) {
                channelId = channel.optString("scid");

                liveStatus = channel.optInt("liveStatus");

                topicInfo = joinTopics(channel.optJSONArray("topicinfo"));

                parseExt(channel.optJSONObject("ext"));
                parseExt2(channel.optJSONObject("ext2"));

                parsePic(channel.optJSONObject("pic"));

                parseStat(channel.optJSONObject("stat"));

                parseStream(channel.optJSONObject("stream"));

                if (channel.has("likeList")) {
                    parseLikeList(channel.optJSONArray("likeList"));
                }
            }
        }
    }

    /**
     * Acts only when type is "forward", so call it after type is parsed. It copies channelId into
     * the PoForward, so channelId must already be set, and mirrors the event id into
     * forwardEventId, which has a column.
     */
    public void parseForward(JSONObject json) {
        if (isForward()) {
            forward = new PoForward(json);
            forward.channelId = channelId;
            forwardEventId = forward.eventId;
        }
    }

    /**
     * Wraps each topic in hashes followed by a space; for example, ["a","b"] gives "#a# #b# ". A
     * null or empty array gives "".
     */
    private static String joinTopics(JSONArray array) {
        String topic = "";
        if (array == null) {
            return topic;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length(); i++) {
            buffer.append("#");
            buffer.append(array.optString(i));
            buffer.append("# ");
        }
        topic = buffer.toString();
        return topic;
    }

    /**
     * Reads the owner details first, then size, length, status, title, formatted time and location
     * from the ext object.
     */
    public void parseExt(JSONObject json) {
        if (json != null) {
            JSONObject owner = json.optJSONObject("owner");
            parseOwner(owner);

            finishTime = json.optLong("finishTime");
            height = json.optInt("h");
            width = json.optInt("w");
            length = json.optInt("length");
            lengthNice = json.optString("lengthNice");
            status = json.optInt("status");
            title = json.optString("t");
            formattedTime = json.optString("ft");
            location = json.optString("location");
            locationText = json.optString("locationText");
        }
    }

    private void parseOwner(JSONObject json) {
        if (json != null) {
            ownerIcon = json.optString("icon");

            ownerLoginName = json.optString("loginName");
            ownerNick = json.optString("nick");

            userSuid = json.optString("suid");
            verified = json.optBoolean("v");
            ownerOrgVerified = json.optInt("org_v");
        }
    }

    private void parseExt2(JSONObject json) {
        if (json != null) {
            createTime = json.optLong("createTime");
            createTimeNice = json.optString("createTimeNice");

            isPublic = json.optInt("isPub");

            // playLength comes from the "length" key of ext2, separate from the length that
            // parseExt reads.
            playLength = json.optInt("length");

            vendor = json.optString("vend");
            guid = json.optString("guid");
        }
    }

    private void parsePic(JSONObject json) {
        if (json != null) {
            picBase = json.optString("base");

            picMiddle = json.optString("m");
            picSmall = json.optString("s");
        }
    }

    private void parseStat(JSONObject json) {
        if (json != null) {
            commentCount = json.optInt("ccnt");

            downCount = json.optInt("dcnt");
            hitCount = json.optInt("hcnt");
            // Live entries (liveStatus 1) use "mcnt", and all others use "lcnt"; for example,
            // liveStatus 0 with lcnt 7 gives mainCount 7.
            if (liveStatus == 1) {
                mainCount = json.optInt("mcnt");
            } else {
                mainCount = json.optInt("lcnt");
            }
            shareCount = json.optInt("scnt");
            viewCount = json.optInt("vcnt");
            viewCountNice = json.optString("vcntNice");
            uniqueViewCount = json.optInt("ucnt");
        }
    }

    private void parseStream(JSONObject json) {
        if (json != null) {
            androidUrl = json.optString("and");
            baseUrl = json.optString("base");
            iosUrl = json.optString("ios");
            streamVendor = json.optString("vend");
            streamSign = json.optString("sign");
        }
    }

    public DraftRow audio;
    public String adVideo;

    public boolean isSelfMarkSix() {
        return selfMark == 6;
    }

    public void setOverrideUrl(String videoUrl) {
        overrideUrl = videoUrl;
    }

    /**
     * Returns the override when it is non-empty. Otherwise it joins picBase and picMiddle
     * directly; for example, "b/" and "m.jpg" give "b/m.jpg".
     */
    public String getPlayUrl() {
        if (StringUtils.isNotEmpty(overrideUrl)) {
            return overrideUrl;
        } else {
            return picBase + picMiddle;
        }
    }

    /**
     * Starts from baseUrl or, when that is empty, from a default address ending in the channelId
     * and ".mp4?". It then appends the token and, where non-empty, the os string, the app version,
     * ScreenUtils' screen id and the UUID as "&name=value" pairs.
     */
    public String buildShareUrl() {
        String shareUrl;

        if (StringUtils.isNotEmpty(baseUrl))
            shareUrl = baseUrl;
        else
            shareUrl = "http://www.videoshare.example/show/" + channelId + ".mp4?";

        if (VideoApplication.getToken() != null)
            shareUrl = shareUrl
                    + "token="
                    + VideoApplication.getToken();

        String os = VideoApplication.getInstance().getString(R.string.os);
        if (StringUtils.isNotEmpty(os)) {
            shareUrl = shareUrl + "&os=" + os;
        }

        String version = AppConfig.readVersionName(VideoApplication
                .getInstance());
        if (StringUtils.isNotEmpty(version)) {
            shareUrl = shareUrl + "&version=" + version;
        }

        String unique_id = ScreenUtils.getScreenId(VideoApplication.getAppContext());
        if (StringUtils.isNotEmpty(unique_id)) {
            shareUrl = shareUrl + "&unique_id=" + unique_id;
        }

        // Concatenating with "" turns the provider's value into a String before the emptiness
        // test.
        String udid = ""
                + new UuidProvider(VideoApplication.getAppContext()).getUuid();
        if (StringUtils.isNotEmpty(udid)) {
            shareUrl = shareUrl + "&udid=" + udid;
        }

        // the token is masked before the url goes to the log
        String loggedUrl = shareUrl;
        // Only the logged copy is masked; the returned string still carries the real token. For
        // example, "token=abc" shows as "token=***" in the log.
        if (VideoApplication.getToken() != null)
            loggedUrl = loggedUrl.replace("token=" + VideoApplication.getToken(), "token=***");

        Logger.log("POChannel url = " + loggedUrl);

        return shareUrl;

    }

}

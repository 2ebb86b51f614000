/*
 * Models a user account as both an ORMLite row in the user table and a Serializable, cloneable
 * value object. The full constructor maps a profile response, including nested album, count,
 * level, weibo, channel, reward and extend sections, while each static from… factory reads only
 * the subset one response shape carries and returns null for null input. updateBasicInfo and
 * updateFullInfo overwrite identity fields on an existing instance in place. Only @DatabaseField
 * fields reach the database; the rest, such as channel, extendList and the state flags, are not
 * stored by ORMLite.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "user")
public class User implements Serializable, Cloneable {
    /**
     * ORMLite and the factories below build instances through this no-arg constructor; every field
     * then keeps its declared default.
     */
    public User() {
    }

    /**
     * Fills the profile from a full user response; a null argument leaves every field at its
     * default. Each nested section (album, eventCnt, ext, mediaCnt, lvinfo, weiboInfo, rwInfo) is
     * read only when present as an object, so an absent section keeps defaults such as album = "",
     * while a present section with a missing key yields 0, false or "" from the opt* getters.
     */
    public User(JSONObject data) {
        if (data != null) {
            JSONObject album = data.optJSONObject("album");
            if (album != null) {
                this.album = album.optString("album");
                this.albumBase = album.optString("base");
                this.albumExt = album.optString("ext");
                this.albumNum = album.optInt("num");
            }
            JSONObject eventCnt = data.optJSONObject("eventCnt");
            if (eventCnt != null) {
                this.fansCount = eventCnt.optInt("fans");
                this.followCount = eventCnt.optInt("follow");
            }
            JSONObject ext = data.optJSONObject("ext");
            if (ext != null) {
                this.area = ext.optString("area");
                this.cover = ext.optString("cover");
                this.desc = ext.optString("desc");
                this.email = ext.optString("email");
                this.emailVerified = ext.optBoolean("emailv");
                this.gender = ext.optInt("gender");
                this.regTime = ext.optLong("regTime");
                this.regTimeNice = ext.optString("regTimeNice");
                this.url = ext.optString("url");
            }
            JSONObject mediaCnt = data.optJSONObject("mediaCnt");
            if (mediaCnt != null) {
                this.forwardCount = mediaCnt.optInt("forward");
                this.publicCount = mediaCnt.optInt("public");
                this.mediaTotal = mediaCnt.optInt("total");
            }
            JSONObject lvinfo = data.optJSONObject("lvinfo");
            if (lvinfo != null) {
                this.exp = lvinfo.optInt("exp");
                this.likeCount = lvinfo.optInt("lcnt");
                this.level = lvinfo.optInt("lv");
                this.videoCnt = lvinfo.optInt("vcnt");
            }
            this.likedVideo = data.optInt("liked_video");
            this.totalCount = data.optInt("total");
            this.icon = data.optString("icon");
            this.oldIcon = data.optString("oldIcon");
            this.firstLogin = data.optBoolean("isFirstLogin");
            this.loginName = data.optString("loginName");
            this.nick = data.optString("nick");
            this.suid = data.optString("suid");
            this.mediaCount = data.optInt("mcnt");
            // relation and vmoveOpen are only assigned when their keys exist; otherwise they keep
            // their field defaults.
            if (data.has("relation")) {
                this.relation = data.optInt("relation");
            }
            this.goldOpen = data.optBoolean("goldOpen");
            if (data.has("vmoveOpen")) {
                this.vmoveOpen = data.optBoolean("vmoveOpen");
            }
            this.verified = data.optBoolean("v");
            this.orgV = data.optInt("org_v");
            this.topicCount = data.optInt("topicCnt");
            this.followTopicCount = data.optInt("followTopicCnt");
            this.gold = data.optInt("gold");
            this.token = data.optString("token");
            this.otherLoginMode = data.optInt("otherLoginMode");
            this.talentV = data.optInt("talent_v");
            this.talentName = data.optString("talent_name");
            JSONObject weiboInfo = data.optJSONObject("weiboInfo");
            if (weiboInfo != null) {
                this.weiboFans = weiboInfo.optInt("weiboFans");
                this.weiboFansNice = weiboInfo.optString("weiboFansNice");
                this.weiboId = weiboInfo.optString("weiboId");
                // verifyReason prefers weiboInfo.vReason, falls back to the top-level info, then
                // to ""; for example vReason "" with info "news" gives "news". It is only set when
                // weiboInfo is present.
                this.verifyReason = StringUtils.isNotEmpty(weiboInfo.optString("vReason")) ? weiboInfo.optString("vReason")
                        : StringUtils.isNotEmpty(data.optString("info")) ? data.optString("info") : "";
            }
            // Either channel key is enough; PoChannel receives the whole response object rather
            // than a sub-object.
            if (data.has("last_channel") || data.has("channel")) {
                this.channel = new PoChannel(data);
            }
            this.message = data.optString("msg");
            this.status = data.optInt("status");
            // Each element of extend becomes a FeedItem in extendList, and extendItem ends up
            // holding the last one. If an element is not an object, getJSONObject throws, the
            // exception is swallowed, and extendList keeps only the items parsed before it.
            if (data.has("extend")) {
                JSONArray extend = data.optJSONArray("extend");
                if (extend != null) {
                    try {
                        // An empty array leaves extendList null rather than empty.
                        if (extend.length() > 0) {
                            this.extendList = new ArrayList<>();
                            for (int i = 0; i < extend.length(); i++) {
                                this.extendItem = new FeedItem(extend.getJSONObject(i));
                                this.extendList.add(this.extendItem);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            // Both checks are needed: has alone would pass for a null or non-object rwInfo, which
            // optJSONObject turns into null.
            if (data.has("rwInfo") && data.optJSONObject("rwInfo") != null) {
                JSONObject rw = data.optJSONObject("rwInfo");
                this.rewardJoinCount = rw.optInt("joinCnt");
                this.rewardRaiseCount = rw.optInt("raiseCnt");
            }
            if (data.has("likeChannelCnt")) {
                this.likeChannelCount = data.optLong("likeChannelCnt");
            }
        }
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Reads the identity fields a basic user object carries (icon, suid, v, org_v, nick,
     * loginName); every other field keeps its default, so userType and listType stay -1.
     */
    public static User fromBasicJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();
            user.icon = json.optString("icon");
            user.suid = json.optString("suid");
            user.verified = json.optBoolean("v");
            user.orgV = json.optInt("org_v");
            user.nick = json.optString("nick");
            user.loginName = json.optString("loginName");
        }

        return user;
    }

    /**
     * Minimal variant: only icon, suid and nick are read, so verified stays false and orgV 0.
     */
    public static User fromSimpleJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();
            user.icon = json.optString("icon");
            user.suid = json.optString("suid");
            user.nick = json.optString("nick");
        }

        return user;
    }

    /**
     * Like fromBasicJson plus weibo fan data and the same verifyReason fallback as the full
     * constructor; relation is 0 when its key is absent.
     */
    public static User fromWeiboInfoJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();
            user.icon = json.optString("icon");
            user.loginName = json.optString("loginName");
            user.nick = json.optString("nick");
            user.orgV = json.optInt("org_v");
            user.verified = json.optBoolean("v");
            user.suid = json.optString("suid");
            JSONObject weiboInfo = json.optJSONObject("weiboInfo");
            if (weiboInfo != null) {
                user.weiboFans = weiboInfo.optInt("weiboFans");
                user.weiboFansNice = weiboInfo.optString("weiboFansNice");
                user.weiboId = weiboInfo.optString("weiboId");
                user.verifyReason = StringUtils.isNotEmpty(weiboInfo.optString("vReason")) ? weiboInfo.optString("vReason") : StringUtils.isNotEmpty(json.optString("info")) ? json.optString("info") : "";
            }
            if (json.has("relation")) {
                user.relation = json.optInt("relation");
            } else {
                user.relation = 0;
            }
        }

        return user;
    }

    /**
     * Parses a friend entry whose identity sits under "user" and whose weibo account sits under
     * "weibo"; weiboNick comes from that weibo object's nick and stays separate from the app nick.
     */
    public static User fromWeiboRelation(JSONObject json) {
        User friend = null;

        if (json != null) {
            friend = new User();
            friend.relation = json.optInt("relation");
            friend.weiboId = json.optString("weibo");
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                friend.icon = user.optString("icon");
                friend.loginName = user.optString("loginName");
                friend.nick = user.optString("nick");
                friend.verified = user.optBoolean("v");
                friend.orgV = user.optInt("org_v");
                friend.suid = user.optString("suid");
            }

            JSONObject weiboInfo = json.optJSONObject("weibo");
            if (weiboInfo != null) {
                friend.weiboNick = weiboInfo.optString("nick");
            }
        }

        return friend;
    }

    /**
     * Builds an entry for a channel listing. With a "user" key the entry is a registered user
     * (userType 0) whose identity comes from that value, which must be a JSON object; without it
     * the entry is a non-registered contact (userType 1) named after the weibo nick and icon.
     * listType is 0 in both branches.
     */
    public static User fromChannelJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();
            if (json.has("user")) {
                user.userType = 0;
                user.listType = 0;
                JSONObject weiboInfo = json.optJSONObject("weibo");
                if (weiboInfo != null) {
                    user.weiboNick = weiboInfo.optString("nick");
                }
                user.relation = json.optInt("relation");
                JSONObject server_user = json.optJSONObject("user");
                user.icon = server_user.optString("icon");
                user.loginName = server_user.optString("loginName");
                user.nick = server_user.optString("nick");
                user.verified = server_user.optBoolean("v");
                user.orgV = server_user.optInt("org_v");
                user.suid = server_user.optString("suid");
                // PoChannel is built from the whole entry; its shareCount is replaced by
                // channel.videoCount only when that key exists, otherwise whatever PoChannel set
                // is kept. The channel value must be an object here.
                if (json.has("channel")) {
                    JSONObject serverChannel = json.optJSONObject("channel");
                    user.channel = new PoChannel(json);
                    if (serverChannel.has("videoCount")) {
                        user.channel.shareCount = serverChannel.optInt("videoCount");
                    }
                }
            } else {
                user.userType = 1;
                user.listType = 0;
                JSONObject weiboInfo = json.optJSONObject("weibo");
                if (weiboInfo != null) {
                    user.weiboNick = weiboInfo.optString("nick");
                    // The weibo nick fills both nick and weiboNick, giving the contact a display
                    // name; with no weibo object nick stays null.
                    user.nick = weiboInfo.optString("nick");
                    user.icon = weiboInfo.optString("icon");
                }
            }
        }

        return user;
    }


    /**
     * Reads identity plus gender from the nested "user" value, which must be an object when the
     * key exists. relation is forced to 5 whatever the input says, and hasWeibo records only
     * whether a "weibo" key exists, not its content.
     */
    public static User fromGenderJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();

            if (json.has("user")) {
                JSONObject server_user = json.optJSONObject("user");
                user.icon = server_user.optString("icon");
                user.loginName = server_user.optString("loginName");
                user.nick = server_user.optString("nick");
                user.gender = server_user.optInt("gender");
                user.verified = server_user.optBoolean("v");
                user.orgV = server_user.optInt("org_v");
                user.suid = server_user.optString("suid");
            }

            if (json.has("weibo")) {
                user.hasWeibo = true;
            } else {
                user.hasWeibo = false;
            }

            user.relation = 5;
        }

        return user;
    }

    /**
     * Category listing variant of fromChannelJson: newVideo, categoryName and categoryId are
     * always set, while identity, relation, videoCount and channel come only from an entry that
     * has "user". Without "user" the result carries category data only and userType stays -1.
     * Unlike fromChannelJson, shareCount is taken from the top-level videoCount, so it is 0 when
     * that key is missing.
     */
    public static User fromCategoryJson(JSONObject json, boolean newVideo) {
        User user = null;

        if (json != null) {
            user = new User();
            user.newVideo = newVideo;
            user.categoryName = json.optString("categoryName");
            user.categoryId = json.optString("categoryId");
            if (json.has("user")) {
                user.userType = 0;
                user.listType = 0;
                JSONObject weiboInfo = json.optJSONObject("weibo");
                if (weiboInfo != null) {
                    user.weiboNick = weiboInfo.optString("nick");
                }
                user.relation = json.optInt("relation");
                user.videoCount = json.optInt("videoCount");
                JSONObject server_user = json.optJSONObject("user");
                user.icon = server_user.optString("icon");
                user.loginName = server_user.optString("loginName");
                user.nick = server_user.optString("nick");
                user.verified = server_user.optBoolean("v");
                user.orgV = server_user.optInt("org_v");
                user.suid = server_user.optString("suid");
                if (json.has("channel")) {
                    JSONObject serverChannel = json.optJSONObject("channel");
                    user.channel = new PoChannel(json);
                    user.channel.shareCount = json.optInt("videoCount");
                }
            }
        }

        return user;
    }

    /**
     * Recommendation entry: verifyReason comes straight from info with no weibo fallback, and
     * recType from rec_type.
     */
    public static User fromRecommendJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();
            user.suid = json.optString("suid");
            user.loginName = json.optString("loginName");
            user.nick = json.optString("nick");
            user.icon = json.optString("icon");
            user.oldIcon = json.optString("oldIcon");

            user.verified = json.optBoolean("v");
            user.orgV = json.optInt("org_v");
            user.relation = json.optInt("relation");
            user.verifyReason = json.optString("info");
            user.talentName = json.optString("talent_name");
            user.recType = json.optInt("rec_type");
        }

        return user;
    }

    /**
     * Same mapping as fromCategoryJson except that categoryId comes from the caller's id and
     * newVideo stays false.
     */
    public static User fromCategoryIdJson(JSONObject json, String id) {
        User user = null;

        if (json != null) {
            user = new User();
            user.categoryName = json.optString("categoryName");
            user.categoryId = id;
            if (json.has("user")) {
                user.userType = 0;
                user.listType = 0;
                JSONObject weiboInfo = json.optJSONObject("weibo");
                if (weiboInfo != null) {
                    user.weiboNick = weiboInfo.optString("nick");
                }
                user.relation = json.optInt("relation");
                user.videoCount = json.optInt("videoCount");
                JSONObject server_user = json.optJSONObject("user");
                user.icon = server_user.optString("icon");
                user.loginName = server_user.optString("loginName");
                user.nick = server_user.optString("nick");
                user.verified = server_user.optBoolean("v");
                user.orgV = server_user.optInt("org_v");
                user.suid = server_user.optString("suid");
                if (json.has("channel")) {
                    JSONObject serverChannel = json.optJSONObject("channel");
                    user.channel = new PoChannel(json);
                    user.channel.shareCount = json.optInt("videoCount");
                }
            }
        }

        return user;
    }

    /**
     * Takes identity, including suid, from the "weibo" object rather than "user"; relation is read
     * from the outer object even when "weibo" is absent.
     */
    public static User fromWeiboUserJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User();
            user.relation = json.optInt("relation");

            JSONObject userInfo = json.optJSONObject("weibo");
            if (userInfo != null) {
                user.icon = userInfo.optString("icon");
                user.loginName = userInfo.optString("loginName");
                user.nick = userInfo.optString("nick");
                user.verified = userInfo.optBoolean("v");
                user.orgV = userInfo.optInt("org_v");
                user.suid = userInfo.optString("suid");
            }
        }

        return user;
    }

    /**
     * Runs the full constructor on the nested "user" object, then sets relation from the outer
     * object; a missing "user" passes null to the constructor, so the result has only relation
     * filled.
     */
    public static User fromUserJson(JSONObject json) {
        User user = null;

        if (json != null) {
            user = new User(json.optJSONObject("user"));
            user.relation = json.optInt("relation");
        }

        return user;
    }

    /**
     * Turns an address-book contact into a non-registered entry (userType 1): name becomes nick
     * and phone is stored, while suid stays null.
     */
    public static User fromPhoneContact(JSONObject contact) {
        User user = null;

        if (contact != null) {
            user = new User();
            user.userType = 1;
            user.nick = contact.optString("name");
            user.phone = contact.optString("phone");
        }

        return user;
    }

    /**
     * Reads a video's author: identity and userVideoCount from the nested "user" object, and a
     * PoChannel built from that same object. When "user" is absent only relation is set and
     * channel stays null.
     */
    public static User fromVideoUserJson(JSONObject json) {
        User user = null;
        if (json != null) {
            user = new User();
            user.relation = json.optInt("relation");
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                user.userVideoCount = userJson.optInt("videoCount");
                user.loginName = userJson.optString("loginName");
                user.nick = userJson.optString("nick");
                user.suid = userJson.optString("suid");
                user.verified = userJson.optBoolean("v");
                user.orgV = userJson.optInt("org_v");
                user.icon = userJson.optString("icon");
                user.channel = new PoChannel(userJson);
            }
        }

        return user;
    }

    /**
     * Overwrites identity fields in place; json must not be null, and every missing key resets its
     * field to "", 0 or false. v is read as a number, so v = 2 gives verified true and a missing
     * or zero v gives false, unlike the optBoolean reads elsewhere.
     */
    public void updateBasicInfo(JSONObject json) {
        this.nick = json.optString("nick");
        this.suid = json.optString("suid");
        this.verified = json.optInt("v") > 0;
        this.orgV = json.optInt("org_v");
        this.icon = json.optString("icon");
    }

    /**
     * Overwrites a wider set in place with the same reset-on-missing behavior. Key names differ
     * from the full constructor: topicCount comes from top_num, desc from info, and gold lands in
     * the long goldValue instead of the int gold.
     */
    public void updateFullInfo(JSONObject json) {
        this.nick = json.optString("nick");
        this.suid = json.optString("suid");
        this.verified = json.optBoolean("v");
        this.orgV = json.optInt("org_v");
        this.icon = json.optString("icon");
        this.oldIcon = json.optString("oldIcon");
        this.topicCount = json.optInt("top_num");
        this.desc = json.optString("info");
        this.status = json.optInt("status");
        this.goldValue = json.optLong("gold");
        this.talentV = json.optInt("talent_v");
        this.talentName = json.optString("talent_name");
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Constant names only; the enum carries no values or behavior of its own.
     */
    public enum FieldKey {
        TOKEN_YIXIA, SUID_YIXIA, USERINFO, USERNAME, NICK_YIXIA, MOBILE_PHONE_YIXIA, ICON_YIXIA, ICON_BIG_YIXIA,
        USER_COVER, AREA, RELATION, USER_DESC, USER_MAIL, TENCETN_AUTH_RESULT, URL, FEED_MASK, COMPOSER, MENU_MASK,
        FIND_FRIENDS_MASK, USERINFO_MASK, RENREN_AUTH_RESULT, WEIBO_TOKEN, WEIBO_TOKEN_SECRET, WEIBO_USERNAME,
        WEIBOID, ISNEWVIDEO, WEIBOREASON, GOLDOPEN, VMOVEOPEN, DOWNLOADCOUNT, RENREN_USERNAME, RENREN_TOKEN,
        RENREN_TOKEN_SECRE, OTHERLOGINMODE, ATME, CMT, EVT, FANS, MSG, SYS, ISNEWMESSAGE, ISNOTSHOWLOCATION,
        TENCENT_TOKEN, TENCENT_TOKEN_SECRET, TENCENT_USERNAME, WELCOME, DOWNLOAD_TYPE, FANS_CNT, FOLLOW_CNT,
        FOLLOWTOPIC_CNT, MEDIA_CNT, LIKE_CNT, FORWARD_CNT, TOPIC_CNT, GENDER, SHORTCUT, WEIBO_NICK, WEIBO_ICON,
        ISBUILD_WEIBO, ISBUILD_TENCENT, ISBUILD_RENREN, UNBIND_TENCENT_WEIBO, UNBIND_WEIBO, UNBINDRENWEIBO, GPSSETTING,
        WELCOME_GUID, TOPICID, CATEGORYID, CAN_LIVE, SEARCH_YIXIA_FRIENDS, SEARCH_WEIBO_FRIENDS, SEARCH_TENCENT_FRIENDS,
        HOME_CACHE, RECOMMEND_CACHE, ACCOUNT, ACCOUNT_INFO, GOLD, V, ORG_V, TALENT_V, TALENT_NAME, XIAOMI_PAY,
        UPLOADED_CONTACTS, IM_TOKEN, rewardJoinCnt, rewardRaiseCnt, likeChannelCnt
    }


    @DatabaseField
    public String phone;
    public int version;
    public long createdAt;

    public long goldValue;

    public boolean newVideo;
    public int userVideoCount;
    public String categoryName;
    public String categoryId;

    public int videoCount;
    public int recType;

    @DatabaseField
    private String extraInfo;
    @DatabaseField
    public int sortOrder;
    @DatabaseField
    public int groupId;
    @DatabaseField
    public String sourceTag;

    @DatabaseField
    public String weiboName;
    @DatabaseField
    public String weiboNick;
    @DatabaseField
    public long weiboTime;

    @DatabaseField
    public String remark;
    @DatabaseField
    public String note;
    @DatabaseField
    public String tag;
    @DatabaseField
    public String label;
    public String subtitle;
    @DatabaseField
    public String title;
    @DatabaseField
    public String summary;
    @DatabaseField
    public String caption;
    @DatabaseField
    public long lastActive;

    public boolean hasWeibo;     //是否有微博信息
    public boolean isWeiboBound;
    public boolean isTencentBound;
    public boolean isRenrenBound;
    public boolean unbindWeibo;
    public boolean unbindTencent;
    public boolean unbindRenren;


    /**
     * listType and userType start at -1, which some factories replace with 0 or 1; a User built
     * any other way keeps -1.
     */
    public int listType = -1;
    public boolean isVisible = true;
    /**
     * album starts as "" both in memory and as the column default; the full constructor overwrites
     * it only when an album object is present.
     */
    @DatabaseField(defaultValue = "")
    public String album = "";
    public boolean showBadge = true;
    public boolean isPinned = false;

    public String previewUrl = null;
    public String coverUrl = null;

    public String inviteText = "";

    public int userType = -1;  //用户身份类型
    // 0：注册用户，1：非注册联系人

    public boolean isLoaded = false;
    public boolean isSynced = false;
    public boolean isDirty = false;
    public boolean isLocal = false;
    public List<FeedItem> extendList = null;


    @DatabaseField
    public String albumBase;
    @DatabaseField
    public String albumExt;

    @DatabaseField
    public int albumNum;

    @DatabaseField
    public long fansCount; //粉丝数量
    @DatabaseField
    public long followCount; //关注数量
    @DatabaseField
    public String area; //地区
    @DatabaseField
    public String cover; //背景
    @DatabaseField
    public String desc; //签名
    @DatabaseField
    public String email; //邮箱地址
    @DatabaseField
    public boolean emailVerified; //邮箱是否被验证过
    @DatabaseField
    public int gender; //性别
    @DatabaseField
    public long regTime; //注册时间
    @DatabaseField
    public String regTimeNice; //注册时间的友好显示
    @DatabaseField
    public String url; //个人主页地址

    @DatabaseField
    public int forwardCount; //转发的视频
    @DatabaseField
    public int publicCount; //公开的视频
    @DatabaseField
    public long mediaTotal;     //媒体总数

    @DatabaseField
    public int exp; //经验值
    @DatabaseField
    public int likeCount; //被赞次数
    @DatabaseField
    public int level; //等级
    @DatabaseField
    public int videoCnt; //发布的视频数量

    public int likedVideo; //赞过的视频数
    @DatabaseField
    public int totalCount;
    @DatabaseField
    public String icon; //头像
    @DatabaseField
    public String oldIcon;
    public boolean firstLogin; //是否首次登录

    @DatabaseField
    public String loginName; //用户名
    @DatabaseField
    public String nick; //昵称
    @DatabaseField
    public String suid; //用户id
    public int mediaCount;
    @DatabaseField
    public int relation;
    public boolean goldOpen;
    public boolean vmoveOpen;
    @DatabaseField
    public boolean verified;
    @DatabaseField
    public int orgV; //官方认证

    @DatabaseField
    public int topicCount; //话题数量
    @DatabaseField
    public long followTopicCount;
    @DatabaseField
    public int gold;
    @DatabaseField
    public String token;
    @DatabaseField
    public int otherLoginMode; //第三方登录类型
    @DatabaseField
    public int talentV; //申请达人状态
    @DatabaseField
    public String talentName;
    /**
     * weiboFans and weiboFansNice are parsed but not persisted, while weiboId and verifyReason
     * are.
     */
    public int weiboFans; //微博粉丝数量
    public String weiboFansNice; //微博粉丝数量
    @DatabaseField
    public String weiboId;
    @DatabaseField
    public String verifyReason; //verified reason
    /**
     * Memory-only, and null unless one of the channel-building paths in the constructor or
     * factories ran.
     */
    public PoChannel channel; //频道
    public String message;

    @DatabaseField
    public int status;

    /**
     * Holds the last FeedItem parsed from extend, which also sits at the end of extendList.
     */
    public FeedItem extendItem;

    public boolean userProfile;
    public String versionName;
    public String needsReload;
    public String initializedFlag;
    /**
     * Filled from rwInfo.joinCnt and rwInfo.raiseCnt by the full constructor; not persisted.
     */
    public int rewardJoinCount;
    public int rewardRaiseCount;//赞助数
    public long likeChannelCount;//点赞数

}

package unnamed;

import java.io.Serializable;

/**
 * 直播信息：主播资料和与当前用户的关系
 */
public class LiveInfo implements Serializable {
    public String anchorId;
    public String anchorNickname;
    public String anchorAvatar;
    public String anchorSignature;
    public int anchorGender;
    public int relation;

    public LiveInfo() {
    }

    /** 视频作者作为主播（热榜卡片上的关注按钮） */
    public LiveInfo(PoChannel channel) {
        anchorId = channel.userSuid;
        anchorNickname = channel.ownerNick;
        anchorAvatar = channel.ownerIcon;
        relation = channel.relation;
    }
}

/*
 * Serializable anchor profile for a live channel. The channel constructor copies id, nickname,
 * avatar and relation, leaving signature null and gender 0.
 */
package unnamed;

import java.io.Serializable;

public class LiveInfo implements Serializable {
    public String anchorId;
    public String anchorNickname;
    public String anchorAvatar;
    public String anchorSignature;
    public int anchorGender;
    public int relation;

    public LiveInfo() {
    }

    public LiveInfo(PoChannel channel) {
        anchorId = channel.userSuid;
        anchorNickname = channel.ownerNick;
        anchorAvatar = channel.ownerIcon;
        relation = channel.relation;
    }
}

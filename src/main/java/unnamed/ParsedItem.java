/*
 * PoChannel subtype that, when built from JSON, copies the owner's icon, nickname and org-verified
 * level into its own fields; isLiked returns isSelfMarkSix.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ParsedItem extends PoChannel implements Serializable {

    public String coverUrl;
    public String shareUrl;

    public boolean isSelected;
    public boolean isLocal;

    public String iconUrl;
    public String nickname;
    public int vipLevel;
    public DraftRow listener;

    public ParsedItem() {

    }

    public ParsedItem(JSONObject json) {
        super(json);
        iconUrl = ownerIcon;
        nickname = ownerNick;
        vipLevel = ownerOrgVerified;
    }

    public boolean isLiked() {
        return isSelfMarkSix();
    }
}

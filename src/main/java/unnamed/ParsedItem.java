package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ParsedItem extends PoChannel implements Serializable {

    public String coverUrl;
    public String shareUrl;

    public boolean isSelected;
    public boolean isLocal;

    public ParsedItem() {

    }

    public ParsedItem(JSONObject json) {
        super(json);
    }
}

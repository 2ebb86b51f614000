/*
 * The constructor always replaces the -1 default with optInt("relation"), so a missing key gives
 * 0.
 */
package unnamed;

import org.json.JSONObject;

public class RelationInfo extends BaseResponse {
    public int relation=-1;
    public String label;

    public RelationInfo(JSONObject json) {
        super(json);
        relation = json.optInt("relation");
    }

}

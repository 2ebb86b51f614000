/*
 * Response for a user relation: the base ListResponse handles the JSON, then relation is read from
 * "relation", 0 when absent.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class RelationEntry extends ListResponse<User> implements Serializable {
    private static final long serialVersionUID = 1L;
    public int relation;
    public User target;

    public RelationEntry() {
    }

    public RelationEntry(JSONObject json) {
        super(json);
        relation = json.optInt("relation");
    }

}

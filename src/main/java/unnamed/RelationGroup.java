/*
 * Channel list response that also reads an integer "relation" from the JSON, 0 when missing;
 * neither constructor fills target or items2.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class RelationGroup extends ListResponse<PoChannel> implements Serializable {
	private static final long serialVersionUID = 1L;
	public int relation;
	public User target;
	public ArrayList<BannerItem> items2 = new ArrayList<BannerItem>();

	public RelationGroup() {
	}

	public RelationGroup(JSONObject json) {
		super(json);
		relation = json.optInt("relation");
	}


}

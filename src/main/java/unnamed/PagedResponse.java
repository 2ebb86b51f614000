/*
 * Generic list response that also reads the top-level "total" count after the ListResponse
 * constructor has handled the same object.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PagedResponse<T> extends ListResponse<T> implements Serializable {
	private static final long serialVersionUID = 1;

	public PagedResponse() {
	}

	public PagedResponse(JSONObject jSONObject) {
		super(jSONObject);
		this.total = jSONObject.optInt("total");
	}
}

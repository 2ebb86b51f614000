package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PagedResponse<T> extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1;
	public List<T> items = new ArrayList();
	public int total;

	public PagedResponse() {
	}

	public PagedResponse(JSONObject jSONObject) {
		super(jSONObject);
		this.total = jSONObject.optInt("total");
	}
}

/*
 * Paged response that adds parsed items, a total count and banner entries to BaseResponse.
 * parse(...) fills status, message and total from the JSON, and missing keys give 0 or an empty
 * string.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListResponse<T> extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<T> items = new ArrayList<T>();
	public int total;
	public List<BannerItem> bannerItems = new ArrayList<BannerItem>();

	public ListResponse() {
	}

	public ListResponse(JSONObject json) {
		super(json);
	}

	public void parse(JSONObject json) throws Exception {
		status = json.optInt("status");
		message = json.optString("msg");
		total = json.optInt("total");
	}
}

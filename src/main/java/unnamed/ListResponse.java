package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表接口的返回：status、msg、total 和本页的数据
 */
public class ListResponse<T> extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<T> items = new ArrayList<T>();
	public int total;
	/** 列表中视频的曝光统计记录 */
	public List<BannerItem> bannerItems = new ArrayList<BannerItem>();

	public ListResponse() {
	}

	public ListResponse(JSONObject json) {
		super(json);
	}

	/** 读取返回的状态，子类再读取各自的数据 */
	public void parse(JSONObject json) throws Exception {
		status = json.optInt("status");
		message = json.optString("msg");
		total = json.optInt("total");
	}
}

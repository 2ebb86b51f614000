/*
 * Holds a message and status read from JSON "msg" and "status"; a missing status becomes 0, not
 * 200.
 */
package unnamed;

import org.json.JSONObject;

public class BaseResponse {
	public String detail;
	public String message;
	public int status = 200;

	public BaseResponse() {
	}

	public BaseResponse(JSONObject jSONObject) {
		this.message = jSONObject.optString("msg");
		this.status = jSONObject.optInt("status");
	}
}

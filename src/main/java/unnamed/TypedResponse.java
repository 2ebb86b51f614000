/*
 * Paged response that also reads type, recNum, curNum and sum from a nested "result" object; when
 * result is absent or not an object, those fields keep their defaults.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class TypedResponse extends PagedResponse<TypedItem> implements Serializable {
	public int currentNum;
	public int recordNum;
	public double sumValue;
	public String type;

	public TypedResponse(JSONObject jSONObject) {
		super(jSONObject);
		jSONObject = jSONObject.optJSONObject("result");
		if (jSONObject != null) {
			this.type = jSONObject.optString("type");
			this.recordNum = jSONObject.optInt("recNum");
			this.currentNum = jSONObject.optInt("curNum");
			this.sumValue = jSONObject.optDouble("sum");
		}
	}
}

/*
 * Holds one money record parsed from JSON; the source field is read from the "from" key.
 */
package unnamed;

import org.json.JSONObject;

public class MoneyRecord {
	public String title;
	public String time;
	public Double money;
	public String symbol;
	public String source;
	public int status;

	public MoneyRecord(JSONObject jsonObject) {
		title = jsonObject.optString("title");
		time = jsonObject.optString("time");
		// optDouble returns NaN, not 0, when money is missing or not numeric.
		money = jsonObject.optDouble("money");
		symbol = jsonObject.optString("symbol");
		source = jsonObject.optString("from");
		status = jsonObject.optInt("status");
	}
}

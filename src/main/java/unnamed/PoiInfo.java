/*
 * Parses a place entry from JSON and offers static checks that test raw JSON before parsing.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class PoiInfo implements Serializable {

	public String title;
	public String snippet;
	public String province;
	public String city;
	public String longitude;
	public String latitude;

	public String provinceName;
	public String cityName;
	public String districtName;
	public String poiTitle;

	public String address;
	public String distance;
	public String direction;

	public boolean selected = false;

	public PoiInfo() {

	}

	public PoiInfo(JSONObject json) {
		this.title = json.optString("title");
		this.snippet = json.optString("snippet");
		// The long key wins when both forms exist. With neither, the coordinate stays null and
		// getLatLng returns "".
		if (json.has("longitude")) {
			this.longitude = json.optString("longitude");
		} else if (json.has("lon")) {
			this.longitude = json.optString("lon");
		}
		if (json.has("latitude")) {
			this.latitude = json.optString("latitude");
		} else if (json.has("lat")) {
			this.latitude = json.optString("lat");
		}
		this.city = json.optString("city");
		this.province = json.optString("province");
		this.cityName = StringUtils.trimToEmpty(json.optString("city_name"));
		this.provinceName = json.optString("province_name");
		this.districtName = json.optString("district_name");
		// title and poiTitle both come from the same "title" key.
		this.poiTitle = json.optString("title");

		this.address = json.optString("snippet");

		this.distance = json.optString("distance");
		this.direction = json.optString("direction");

		// address ends up holding the "address" value passed through trimToEmpty. equals compares
		// only this field.
		address = StringUtils.trimToEmpty(json.optString("address"));
	}

	/**
	 * True when the title is non-empty and each coordinate is present under either its long or its
	 * short key, the same keys the constructor reads.
	 */
	public static boolean isUsable(JSONObject json) {
		return json != null && StringUtils.isNotEmpty(json.optString("title"))
				&& (json.has("longitude") || json.has("lon"))
				&& (json.has("latitude") || json.has("lat"));
	}

	/**
	 * Two objects of the same class are equal when their address strings are equal. A null address
	 * is never equal, not even to itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		if (address == null || !address.equals(((PoiInfo) o).address)) {
			return false;
		}
		return true;
	}

	public String getLatLng() {
		if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
			return "";
		} else {
			// For example, latitude "39.9" and longitude "116.4" give "39.9,116.4".
			return latitude + "," + longitude;
		}
	}

	/**
	 * Trims city_name and address and removes every "null" substring, so a value of "null" counts
	 * as empty. Returns true if either value is still non-empty afterwards.
	 */
	public static boolean isComplete(JSONObject json) {
		String p = "";
		p = StringUtils.trimToEmpty(json.optString("city_name")).replace(
				"null", "");
		String a = "";
		a = StringUtils.trimToEmpty(json.optString("address")).replace("null",
				"");
		if (StringUtils.isNotEmpty(p) || StringUtils.isNotEmpty(a))
			return true;
		else
			return false;
	}
}

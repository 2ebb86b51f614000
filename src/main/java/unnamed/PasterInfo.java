/*
 * Holds one paster item, built from JSON or left blank; clone and copy both return a shallow copy
 * made by Object.clone, so the copy shares its String fields.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class PasterInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/** sth id */
	public String sthId;
	/** stp id */
	public String stpId;
	public String name;

	public int fileSize;
	public int type;
	public String playUrl;
	public String channelName;

	public int duration;
	public String description;
	public boolean ready;

	public boolean hasSound;

	public int width, height;

	public String dirPath;
	public String imagePath;
	public String subPath;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, which already catches the checked exception.
		return copy();
	}

	public PasterInfo() {
	}

	public PasterInfo(JSONObject obj, String key, String sortId, String channelName) {

		sthId = obj.optString("sthid");
		// stpId comes from the sortId argument, not from the JSON object.
		stpId = sortId;

		type = obj.optInt("type");

		width = obj.optInt("width");
		height = obj.optInt("height");

		duration = obj.optInt("duration");

		this.channelName = channelName;

		String isSound = obj.optString("isHasSound");
		if (isSound != null) {
			// hasSound is true only when DensityUtils.toInt of the isHasSound text returns 1.
			hasSound = DensityUtils.toInt(isSound) == 1;
		} else {
			hasSound = false;
		}

		// Marks items built from JSON as ready; the no-arg constructor leaves it false.
		ready = true;
	}

	public PasterInfo copy() {
		PasterInfo info = null;
		try {
			info = (PasterInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return info;
	}
}

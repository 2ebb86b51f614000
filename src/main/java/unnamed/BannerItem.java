/*
 * Maps a database row whose unique key joins two ids and a tag; remark is stored in the time
 * column.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class BannerItem {

	/**
	 * 合成Key: secondId|firstId|tag
	 */
	@DatabaseField(unique = true, columnName = "uniqukey")
	public String compositeKey;

	@DatabaseField(columnName = "time")
	public String remark;

	@DatabaseField
	public int firstId;

	@DatabaseField
	public int secondId;

	@DatabaseField
	public String tag;

	public BannerItem() {
	}

	public BannerItem(int firstId, int secondId, String tag) {
		this.firstId = firstId;
		this.secondId = secondId;
		this.tag = tag;
		// secondId comes first: firstId 3, secondId 7 and tag "a" give "7|3|a".
		this.compositeKey = secondId + "|" + firstId + "|" + tag;
	}

}

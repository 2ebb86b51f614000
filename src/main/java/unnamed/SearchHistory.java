/*
 * Persists search history entries with a generated id; two entries are equal when their names
 * match, and an entry with a null name equals nothing.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class SearchHistory {

	@DatabaseField
	public String name;

	@DatabaseField
	public long timestamp;

	@DatabaseField
	public String extraInfo;

	/**
	 * Not annotated, so this selection flag is never stored.
	 */
	public boolean selected = false;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField(columnName = "keys")
	public String keys;

	@DatabaseField
	public String searchType;

	@DatabaseField(columnName = "updatetime")
	public long updateTime;

	public SearchHistory(String name) {
		this.name = name;
		this.keys = name;
	}

	public SearchHistory() {

	}

	@Override
	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		if (name == null) {
			return false;
		}

		return name.equals(((SearchHistory) o).name);
	}

	@Override
	public String toString() {
		return name;
	}
}

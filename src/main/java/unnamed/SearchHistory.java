package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class SearchHistory {

	@DatabaseField
	public String name;

	@DatabaseField
	public long timestamp;

	@DatabaseField
	public String extraInfo;

	public boolean selected = false;

	public SearchHistory(String name) {
		this.name = name;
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

/*
 * ORMLite row with a type id, name, count and secondCategory; index starts at 0 and has no column
 * annotation.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class TitleCategory {
	@DatabaseField
	public int typeId;
	@DatabaseField
	public String typeName;
	@DatabaseField
	public int count;
	@DatabaseField
	public int secondCategory;

	public int index = 0;

	@Override
	public String toString() {
		return String.format("[POXKXTitle]typeid:%s name:%s isSecondCategory%s", typeId, typeName,secondCategory);
	}
}

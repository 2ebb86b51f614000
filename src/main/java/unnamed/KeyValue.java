/*
 * Maps key to the "scid" column and value to the "suid" column.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class KeyValue implements Serializable {
	@DatabaseField(columnName = "scid")
	public String key;

	@DatabaseField(columnName = "suid")
	public String value;
}

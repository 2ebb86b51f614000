package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class KeyValue implements Serializable {
	@DatabaseField
	public String key;

	@DatabaseField
	public String value;
}

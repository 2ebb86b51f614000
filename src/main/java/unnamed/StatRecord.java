package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class StatRecord {

	@DatabaseField
	public Integer ownerId;

	@DatabaseField
	public String label;

	@DatabaseField
	public int type;
	@DatabaseField
	public int count;
	@DatabaseField
	public int total;

}

/*
 * ORMLite-mapped record holding a type, a count and an update_at string.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class ThemeUpdate {

	@DatabaseField
	public String type;

	@DatabaseField
	public int count;

	@DatabaseField
	public String update_at;
}

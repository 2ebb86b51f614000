/*
 * Maps a statistics table row whose field names differ from their columns: type is stored in
 * event, event in count, group in type and date in time.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "posatistics")
public class StatRecord {

	@DatabaseField
	public Integer ownerId;

	@DatabaseField
	public String label;

	@DatabaseField(columnName = "event")
	public int type;
	/**
	 * Kept in memory only.
	 */
	@DatabaseField(persisted = false)
	public int count;
	@DatabaseField
	public int total;

	@DatabaseField
	public int page;
	@DatabaseField(columnName = "count")
	public int event;
	@DatabaseField(columnName = "type")
	public int group;
	@DatabaseField(columnName = "time")
	public String date;
}

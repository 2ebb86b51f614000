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
	@DatabaseField(persisted = false)
	public int count;
	@DatabaseField
	public int total;

	/** 统计的页面、事件、分组和日期 */
	@DatabaseField
	public int page;
	@DatabaseField(columnName = "count")
	public int event;
	@DatabaseField(columnName = "type")
	public int group;
	@DatabaseField(columnName = "time")
	public String date;
}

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

	/** 统计的页面、事件、分组和日期 */
	@DatabaseField
	public int page;
	@DatabaseField
	public int event;
	@DatabaseField
	public int group;
	@DatabaseField
	public String date;
}

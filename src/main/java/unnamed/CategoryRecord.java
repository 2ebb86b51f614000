/*
 * Holds one category row for ORMLite: id, name, icon, sort number, count, numeric category id,
 * group name, type and update time, each a mapped column.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class CategoryRecord {
	/**
	 * 分类的唯一ID
	 */
	@DatabaseField
	public String id;

	/**
	 * 分类名称
	 */
	@DatabaseField
	public String name;

	@DatabaseField
	public String icon;

	/**
	 * 排序号
	 */
	@DatabaseField
	public int sort;

	@DatabaseField
	public int count;

	@DatabaseField
	public int categoryId;

	@DatabaseField
	public String groupName;

	@DatabaseField
	public String type;

	@DatabaseField
	public int updateAt;
}

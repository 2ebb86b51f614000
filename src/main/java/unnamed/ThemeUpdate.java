package unnamed;

import com.j256.ormlite.field.DatabaseField;

/**
 * 各类型主题的更新数量(update_theme_cnt.json)，也记录该类型的最后更新时间
 */
public class ThemeUpdate {

	/** 主题类型 */
	@DatabaseField
	public String type;

	/** 新增数量 */
	@DatabaseField
	public int count;

	@DatabaseField
	public String update_at;
}

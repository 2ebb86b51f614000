package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 主题设置（数据库表，由 DatabaseHelper 创建）
 */
@DatabaseTable
public class ThemeSetting {

    @DatabaseField(generatedId = true)
    public int id;

    public ThemeSetting() {
    }
}

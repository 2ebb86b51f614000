package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 预览缓存（数据库表，由 DatabaseHelper 创建）
 */
@DatabaseTable
public class PreviewCache {

    @DatabaseField(generatedId = true)
    public int id;

    public PreviewCache() {
    }
}

package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 横幅曝光记录（数据库表，由 DatabaseHelper 创建）
 */
@DatabaseTable
public class BannerRecord {

    @DatabaseField(generatedId = true)
    public int id;

    public BannerRecord() {
    }
}

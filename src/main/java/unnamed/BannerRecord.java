package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class BannerRecord {

    @DatabaseField(generatedId = true)
    public int id;

    public BannerRecord() {
    }
}

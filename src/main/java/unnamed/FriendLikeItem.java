package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 好友赞过的视频缓存（数据库表，由 DatabaseHelper 创建）
 */
@DatabaseTable
public class FriendLikeItem {

    @DatabaseField(generatedId = true)
    public int id;

    public FriendLikeItem() {
    }
}

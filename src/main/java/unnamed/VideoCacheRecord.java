/*
 * ORMLite-mapped cached video entry with the same text columns as VideoRecord plus a
 * database-generated key.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class VideoCacheRecord {
    /**
     * 唯一ID
     */
    @DatabaseField
    public String id;
    /**
     * 视频描述
     */
    @DatabaseField
    public String content;
    /**
     * 用户名称
     */
    @DatabaseField
    public String name;
    /**
     * 视频地址
     */
    @DatabaseField
    public String videoUrl;
    /**
     * 视频缩略图（封面）
     */
    @DatabaseField
    public String coverUrl;

    @DatabaseField
    public String createdAt;

    @DatabaseField
    public String avatar;

    @DatabaseField
    public int duration;

    @DatabaseField
    public String musicName;

    @DatabaseField
    public String location;

    @DatabaseField
    public String tags;

    /**
     * extra is stored in the column named type.
     */
    @DatabaseField(columnName = "type")
    public String extra;

    /**
     * Filled by the database on insert and stored as _id.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    public int rowId;
}

/*
 * Serializable theme type persisted through ORMLite; toString prints all five fields, for example
 * "cnt:3" for a count of 3.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ThemeType implements Serializable{

    private static final long serialVersionUID = 6344898161555655130L;

    @DatabaseField
    public String typeName;

    @DatabaseField
    public int count;

    @DatabaseField
    public String updateTime;

    @DatabaseField
    public boolean music;

    @DatabaseField
    public String typeId;

    @Override
    public String toString() {
        return String.format("[POXKXTitle]typename:%s cnt:%d update_at:%s isMusic:%s typeid:%s", typeName, count, updateTime, music, typeId);
    }
}

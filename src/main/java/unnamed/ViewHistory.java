/*
 * ORMLite-mapped, Serializable view history entry: item id, view time and a deleted flag.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ViewHistory implements Serializable{

    @DatabaseField
    public long viewTime;

    @DatabaseField
    public String id;

    @DatabaseField
    public boolean isDeleted;
}

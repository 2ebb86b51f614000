/*
 * ORMLite-mapped, Serializable download entry: its url, local path, size and whether it completed.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DownloadRecord implements Serializable{

    @DatabaseField
    public String url;

    @DatabaseField
    public String path;

    @DatabaseField
    public long size;

    @DatabaseField
    public boolean isCompleted;
}

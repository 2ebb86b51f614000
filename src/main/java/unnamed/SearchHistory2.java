/*
 * ORMLite-mapped search history entry: keyword, search time and a synced flag.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

public class SearchHistory2 {

    @DatabaseField
    public String keyword;

    @DatabaseField
    public long searchTime;

    @DatabaseField
    public boolean isSynced;

}

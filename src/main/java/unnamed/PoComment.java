/*
 * Persists one count column in the "pocomment" table, starting at zero.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pocomment")
public class PoComment {

    @DatabaseField
    public int count = 0;

}

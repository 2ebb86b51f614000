/*
 * Returns every stored User row through a new OrmDao query.
 */
package unnamed;

import java.util.List;

public class UserRelationHelper {

    public static List<User> loadAll() {
        return new OrmDao<User>().queryAll(User.class);
    }
}

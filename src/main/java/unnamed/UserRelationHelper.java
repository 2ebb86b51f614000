package unnamed;

import java.util.List;

/**
 * Users kept in the local "user" table.
 */
public class UserRelationHelper {

    public static List<User> loadAll() {
        return new OrmDao<User>().queryAll(User.class);
    }
}

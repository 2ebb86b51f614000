/*
 * Static helpers over the locally stored User table, each creating its own OrmDao, plus checks on
 * the current user from VideoApplication.getUserInfo().
 */
package unnamed;

import com.yixia.girl.VideoApplication;

import java.util.List;

public final class UserStore {

    /**
     * False when there is no current user.
     */
    public static boolean isTencentBound() {
        User user = VideoApplication.getUserInfo();
        return user != null && user.isTencentBound;
    }

    public static boolean isRenrenBound() {
        User user = VideoApplication.getUserInfo();
        return user != null && user.isRenrenBound;
    }

    /**
     * Upserts by suid: one lookup for a row with the same suid, then an update if found or an
     * insert if not, each opening the database separately.
     */
    public static void save(User user) {
        OrmDao<User> dao = new OrmDao<>();
        if (exists(user.suid)) {
            dao.update2(user);
        } else {
            dao.create2(user);
        }
    }

    /**
     * Inserts every user without checking existing suids, unlike save.
     */
    public static void saveAll(List<User> list) {
        OrmDao<User> dao = new OrmDao<>();
        dao.createAll(list);
    }

    /**
     * Passes a null dao so that findBySuid creates its own.
     */
    public static boolean exists(String suid) {
        OrmDao<User> dao = null;
        return findBySuid(dao, suid);
    }

    private static boolean findBySuid(OrmDao<User> dao, String suid) {
        if (dao == null) {
            dao = new OrmDao<>();
        }
        return dao.findByField(User.class, "suid", suid) != null;
    }

    public static List<User> loadAll() {
        OrmDao<User> dao = new OrmDao<>();
        return dao.queryAll(User.class);
    }

    public static void clearAll() {
        OrmDao<User> dao = new OrmDao<>();
        dao.clearTable(User.class);
    }

    /**
     * Returns true unless deleteByField reported an error with -1, so deleting zero rows still
     * gives true.
     */
    public static boolean remove(User user) {
        OrmDao<User> dao = new OrmDao<>();
        int row = dao.deleteByField(User.class, "suid", user.suid);
        return row != -1;
    }

}

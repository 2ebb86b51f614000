/*
 * Runs single ORMLite operations for any entity type. Each method takes the helper from
 * VideoApplication.getDbHelper(), gets the DAO for the entity class or the object's runtime class,
 * and does one insert, update, delete, query, count or raw sum. It then closes the helper in
 * finally. Caught failures end in sentinel values: -1 from writes, an empty list from list
 * queries, null from single-row lookups and 0 from counts and sums. Methods taking a HashMap turn
 * each entry into a column = value test, joined with AND.
 */
package unnamed;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.yixia.girl.VideoApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrmDao<T> {

    /**
     * A null helper makes the first call throw NullPointerException inside try, which the catch
     * turns into -1; the null check in finally only keeps close() from failing. Otherwise returns
     * what TableUtils.clearTable reports.
     */
    public int clearTable(Class<T> clazz) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            return TableUtils.clearTable(oh.getConnectionSource(), clazz);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    /**
     * Returns -1 for a null or empty list without opening the database. The DAO comes from the
     * first element's runtime class and is used for every element. callBatchTasks runs
     * BatchCreateTask's inserts as one batch, and the result is the list size, e.g. 3 users give
     * 3; if any insert throws, -1 is returned.
     */
    public int createAll(final List<T> list) {
        if (list != null && list.size() > 0) {

            OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
            try {
                Dao<T, Integer> dao = (Dao<T, Integer>) oh.getDao(list.get(0).getClass());
                return (Integer) dao.callBatchTasks(new BatchCreateTask(this, list, dao));
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (oh != null) {
                    oh.close();
                }
            }
        }
        return -1;
    }

    /**
     * Picks the DAO by the object's runtime class and returns the inserted-row count ORMLite
     * reports. A null obj ends in -1 through the caught NullPointerException; errors are both
     * printed and logged.
     */
    public int create2(T obj) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            return oh.getDao((Class<T>) obj.getClass()).create(obj);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    /**
     * Deletes the row matching the object's id through the DAO of its runtime class, returning
     * rows removed or -1 on error.
     */
    public int delete2(T obj) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            return oh.getDao((Class<T>) obj.getClass()).delete(obj);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    /**
     * Deletes every row whose column key equals value, e.g. key "suid" and value "abc" give DELETE
     * ... WHERE suid = abc; returns rows deleted, 0 when none match, -1 on error.
     */
    public int deleteByField(Class<T> clazz, String key, Object value) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            DeleteBuilder<T, ?> builder = dao.deleteBuilder();
            builder.where().eq(key, value);
            return dao.delete(builder.prepare());
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    public int deleteByConditions(Class<T> clazz, HashMap<String, Object> params) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            DeleteBuilder<T, ?> builder = dao.deleteBuilder();
            Where<T, ?> where = builder.where();
            // i only marks the first entry, which opens the clause with eq; each later entry
            // chains and() first, so {a=1, b=2} gives a = 1 AND b = 2 in the map's iteration
            // order.
            int i = 0;
            for (String key : params.keySet()) {
                if (i == 0) {
                    where.eq(key, params.get(key));
                } else {
                    where.and().eq(key, params.get(key));
                }
                i++;
            }
            return dao.delete(builder.prepare());
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    /**
     * Sets every column named in params on the rows where wkey equals wvalue, all in one UPDATE;
     * returns the rows changed or -1 on error.
     */
    public int updateByField(Class<T> clazz, HashMap<String, Object> params, String wkey,
                             Object wvalue) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            UpdateBuilder<T, ?> builder = dao.updateBuilder();
            builder.where().eq(wkey, wvalue);
            for (String key : params.keySet()) {
                builder.updateColumnValue(key, params.get(key));
            }
            return builder.update();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    /**
     * Updates the stored row matching the object's id with its field values; returns rows changed,
     * or -1 on error.
     */
    public int update2(T obj) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            return oh.getDao((Class<T>) obj.getClass()).update(obj);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return -1;
    }

    public List<T> queryAll(Class<T> clazz) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            return oh.getDao(clazz).queryForAll();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return new ArrayList<T>();
    }

    /**
     * Defaults to descending order, since false is passed as the ascending flag.
     */
    public List<T> queryOrdered(Class<T> clazz, String key) {
        return queryOrdered(clazz, key, false);
    }

    /**
     * Returns every row sorted on column key; ascending true sorts low to high.
     */
    public List<T> queryOrdered(Class<T> clazz, String key, boolean ascending) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            QueryBuilder<T, ?> builder = dao.queryBuilder();
            builder.orderBy(key, ascending);
            return dao.query(builder.prepare());
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return new ArrayList<T>();
    }

    /**
     * desc goes to orderBy as ORMLite's ascending flag, so true sorts ascending; at most limit
     * rows come back, all with fieldName equal to value.
     */
    public List<T> queryByFieldOrdered(Class<T> clazz, String fieldName, Object value,
                                       String key, boolean desc, int limit) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            QueryBuilder<T, ?> builder = dao.queryBuilder();
            builder.orderBy(key, desc);
            builder.limit(limit);
            builder.where().eq(fieldName, value);
            return dao.query(builder.prepare());
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return new ArrayList<T>();
    }

    /**
     * Also catches OutOfMemoryError, so a result too large to load comes back as an empty list,
     * like any other failure.
     */
    public List<T> queryByField(Class<T> clazz, String key, Object value) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            return oh.getDao(clazz).queryForEq(key, value);
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return new ArrayList<T>();
    }

    /**
     * Same AND chaining as deleteByConditions, but returns the matching rows; OutOfMemoryError
     * also gives an empty list.
     */
    public List<T> queryByConditions(Class<T> clazz, HashMap<String, Object> params) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            QueryBuilder<T, ?> builder = dao.queryBuilder();
            Where<T, ?> where = builder.where();
            int i = 0;
            for (String key : params.keySet()) {
                if (i == 0) {
                    where.eq(key, params.get(key));
                } else {
                    where.and().eq(key, params.get(key));
                }
                i++;
            }
            return dao.query(builder.prepare());
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return new ArrayList<T>();
    }

    /**
     * Returns the first of possibly several matches, in whatever order the database yields them,
     * or null when none match or the query fails, so null alone does not tell the two apart.
     */
    public T findByField(Class<T> clazz, String key, Object value) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            List<T> results = oh.getDao(clazz).queryForEq(key, value);
            if (results != null && results.size() > 0) {
                return results.get(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return null;
    }

    /**
     * Matches rows with fieldA = valueA AND fieldB = valueB and returns the first, or null.
     */
    public T findByTwoFields(Class<T> clazz, String fieldA, Object valueA, String fieldB,
                             Object valueB) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            List<T> results = oh.getDao(clazz).queryBuilder().where().eq(fieldA, valueA).and().eq(fieldB,
                    valueB).query();
            if (results != null && results.size() > 0) {
                return results.get(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return null;
    }

    /**
     * Builds the same AND chain and returns the first match; failures are only printed to the
     * stack trace, not passed to Logger, and give null.
     */
    public T findByConditions(Class<T> clazz, HashMap<String, Object> params) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            QueryBuilder<T, ?> builder = dao.queryBuilder();
            Where<T, ?> where = builder.where();
            int i = 0;
            for (String key : params.keySet()) {
                if (i == 0) {
                    where.eq(key, params.get(key));
                } else {
                    where.and().eq(key, params.get(key));
                }
                i++;
            }
            List<T> results = dao.query(builder.prepare());
            if (results != null && results.size() > 0) {
                return results.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return null;
    }

    public long countByConditions(Class<T> clazz, HashMap<String, Object> params) {
        OrmLiteSqliteOpenHelper oh = VideoApplication.getDbHelper();
        try {
            Dao<T, ?> dao = oh.getDao(clazz);
            QueryBuilder<T, ?> builder = dao.queryBuilder();
            // setCountOf turns the select into COUNT(*), which countOf reads as a long; a failure
            // returns 0, the same as no matching rows.
            builder.setCountOf(true);
            Where<T, ?> where = builder.where();
            int i = 0;
            for (String key : params.keySet()) {
                if (i == 0) {
                    where.eq(key, params.get(key));
                } else {
                    where.and().eq(key, params.get(key));
                }
                i++;
            }

            return dao.countOf(builder.prepare());
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        } finally {
            if (oh != null) {
                oh.close();
            }
        }
        return 0;
    }

    /**
     * clazz only selects the DAO that runs the raw query; the table posatistics and the column
     * names are fixed in the SQL, and page, appear and empty are written into the text as
     * integers. queryRawValue returns the first column of the first row as a long. Only
     * SQLException is caught, and it leaves count at 0.
     */
    public long sumCount(Class<T> clazz, String field, int page, int appear, int empty, String day) {
        OrmLiteSqliteOpenHelper dbHelper= VideoApplication.getDbHelper();
        long count=0;
        try {
            Dao<T, Integer> dao = (Dao<T, Integer>) dbHelper.getDao(clazz);
            // the day is bound as a query argument
            count= dao.queryRawValue("select sum(count) from posatistics where page="+page+" and event="+appear+" and type="+empty+" and time=?", day);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }

}

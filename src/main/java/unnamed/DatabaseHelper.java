/*
 * Opens the app's SQLite database through OrmLite at schema version 37 and keeps its tables in
 * line with the entity classes. A fresh install goes through onCreate, which creates every table,
 * including CachedVideo. An older database goes through onUpgrade, a series of blocks gated on
 * oldVersion; each block runs for every version below its threshold, so a database many versions
 * behind passes through all later blocks in order, and later steps can undo earlier ones.
 * onDowngrade drops and recreates the tables. hasColumn reads sqlite_master so that some ALTER
 * statements run only when a column is missing.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yixia.girl.VideoApplication;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper() {
        // Uses the application context, a null cursor factory for default cursors, and version 37;
        // raising this number is what makes the framework call onUpgrade with the stored version,
        // so a new schema step needs both a new gated block and a higher number here.
        super(VideoApplication.getAppContext(), "yixia_vina.db", null, 37);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Logger.log("VideoEditor", "onCreate");
        // Passing true includes CachedVideo, which the upgrade path sometimes keeps in place.
        createTables(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.log("VideoEditor", "+++++++++++oldversion=" + oldVersion + " newVersion= " + newVersion + "-----------------");
        Log.e("VideoEditor", "+++++++++++oldversion=" + oldVersion + " newVersion= " + newVersion + "-----------------");
        try {
            // Records whether the database came from version 13 or below before any step runs, so
            // the flag is written even if a later step fails.
            PrefsHelper.saveBoolean("record_version_4.0_before", oldVersion <= 13);

            // Below 20, the general tables are dropped and recreated; CachedVideo is dropped and
            // recreated only for 13 or below, so for 14 to 19 it keeps its rows and gets a json
            // TEXT column instead. Example: oldVersion 15 gives dropTables(false),
            // createTables(false), then the ALTER.
            if (oldVersion < 20) {
                dropTables(oldVersion <= 13);
                createTables(oldVersion <= 13);
                if (oldVersion > 13) {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", DatabaseTableConfig.extractTableName(CachedVideo.class), "json");
                    // Every raw statement in this method uses this pattern: the NBS
                    // instrumentation wrapper when the instanceof test holds, otherwise
                    // SQLiteDatabase.execSQL directly.
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                }
            }

            // The reply and comment tables are rebuilt empty and their rows are lost; for
            // oldVersion up to 19 this repeats the rebuild just done by the block above.
            if (oldVersion <= 20) {
                TableUtils.dropTable(connectionSource, PoReply.class, true);
                TableUtils.createTable(connectionSource, PoReply.class);

                TableUtils.dropTable(connectionSource, PoComment.class, true);
                TableUtils.createTable(connectionSource, PoComment.class);
            }

            // Adds two boolean flags to CachedVideo and a lastTime column to PoChannel, then drops
            // POFeed by its literal name and empties PoChannel. The DROP has no IF EXISTS, so
            // SQLite rejects it when POFeed is absent.
            if (oldVersion <= 21) {
                Log.e("VideoEditor", "<= 21");
                String sql = String.format("ALTER TABLE '%s' ADD \"%s\" BOOLEAN DEFAULT FALSE", DatabaseTableConfig.extractTableName(CachedVideo.class), "importImage");
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                } else {
                    database.execSQL(sql);
                }

                String sql2 = String.format("ALTER TABLE '%s' ADD \"%s\" BOOLEAN DEFAULT FALSE", DatabaseTableConfig.extractTableName(CachedVideo.class), "importVideo");
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql2);
                } else {
                    database.execSQL(sql2);
                }
                String sql3 = String.format("ALTER TABLE '%s' ADD \"%s\" LONG DEFAULT 0", DatabaseTableConfig.extractTableName(PoChannel.class), "lastTime");
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql3);
                } else {
                    database.execSQL(sql3);
                }

                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, "DROP TABLE POFeed");
                } else {
                    database.execSQL("DROP TABLE POFeed");
                }
                TableUtils.clearTable(connectionSource, PoChannel.class);
            }

            // Adds two location text columns to CachedVideo and creates UserBrief. For these older
            // databases both are undone later: the block below 33 rebuilds CachedVideo, and the
            // block at 30 drops UserBrief.
            if (oldVersion <= 22) {
                Log.e("VideoEditor", "<= 22");
                String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", DatabaseTableConfig.extractTableName(CachedVideo.class), "location");
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                } else {
                    database.execSQL(sql);
                }

                String sql2 = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", DatabaseTableConfig.extractTableName(CachedVideo.class), "locationText");
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql2);
                } else {
                    database.execSQL(sql2);
                }
                TableUtils.createTable(connectionSource, UserBrief.class);
            }

            if (oldVersion <= 25) {
                // Each step here has its own try with an empty catch, so a step that fails, for
                // example because the table or column already exists, is skipped and the next one
                // still runs.
                try {
                    TableUtils.createTable(connectionSource, PoForward.class);
                } catch (Exception e) {
                }


                String tableName = DatabaseTableConfig.extractTableName(User.class);
                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", tableName, "forwardId");
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                } catch (Exception e) {
                }


                String channelTable = DatabaseTableConfig.extractTableName(PoChannel.class);
                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", channelTable, "forwardId");
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                } catch (Exception e) {
                }
            }

            // The preview and search-history tables are dropped and recreated empty; only the
            // themeTopic ALTER has its own guard, and its failure is printed rather than ending
            // the upgrade.
            if (oldVersion <= 26) {
                TableUtils.dropTable(connectionSource, PreviewState.class, true);
                TableUtils.dropTable(connectionSource, PreviewCache.class, true);
                TableUtils.createTableIfNotExists(connectionSource, PreviewState.class);
                TableUtils.createTableIfNotExists(connectionSource, PreviewCache.class);

                TableUtils.dropTable(connectionSource, SearchHistory.class, true);
                TableUtils.createTable(connectionSource, SearchHistory.class);

                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", DatabaseTableConfig.extractTableName(CachedVideo.class), "themeTopic");
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // ThemeUpdate and ThemeType are created if absent; the block at 29 creates them again
            // if needed and then empties both, so for oldVersion 27 or 28 the tables end up
            // existing but empty.
            if (oldVersion <= 27) {
                Log.e("VideoEditor", "oldVersion <= 27");
                TableUtils.createTableIfNotExists(connectionSource, ThemeUpdate.class);
            }

            if (oldVersion <= 28) {
                Log.e("VideoEditor", "oldVersion <= 28");
                TableUtils.createTableIfNotExists(connectionSource, ThemeType.class);
            }

            if (oldVersion <= 29) {
                Log.e("VideoEditor", "oldVersion <= 29");
                // Resets the isInitMv preference to false; the block below 33 resets it again.
                SessionHelper.putBooleanPref(VideoApplication.getAppContext(), "musicandmv", "isInitMv", false);
                Log.e("VideoEditor", "1");
                Log.e("VideoEditor", "2");
                TableUtils.createTableIfNotExists(connectionSource, ThemeUpdate.class);
                Log.e("VideoEditor", "3");
                TableUtils.createTableIfNotExists(connectionSource, ThemeType.class);
                Log.e("VideoEditor", "4");
                TableUtils.clearTable(connectionSource, ThemeUpdate.class);
                Log.e("VideoEditor", "5");
                TableUtils.clearTable(connectionSource, ThemeType.class);
                Log.e("VideoEditor", "6");
            }

            // Creates two more tables and adds importVideoPath to CachedVideo, then drops
            // PoForward and UserBrief and empties the channel and user tables. Trace for
            // oldVersion 22: UserBrief is created in the 22 block, PoForward in the 25 block, and
            // both are dropped here.
            if (oldVersion <= 30) {
                final String tableName = DatabaseTableConfig.extractTableName(CachedVideo.class);
                TableUtils.createTableIfNotExists(connectionSource, SearchHistory2.class);
                TableUtils.createTableIfNotExists(connectionSource, DownloadRecord.class);
                String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", tableName, "importVideoPath");
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                } else {
                    database.execSQL(sql);
                }
                TableUtils.dropTable(connectionSource, PoForward.class, true);
                TableUtils.dropTable(connectionSource, UserBrief.class, true);
                TableUtils.clearTable(connectionSource, PoChannel.class);
                TableUtils.clearTable(connectionSource, User.class);
            }

            // Tests use strict less-than from here on: version 31 skips the block above but enters
            // this one, while 32 does not.
            if (oldVersion < 32) {
                TableUtils.createTable(connectionSource, BannerRecord.class);
                TableUtils.createTable(connectionSource, BannerItem.class);
            }

            // Rebuilds CachedVideo empty, which discards its rows and every column added by
            // earlier ALTERs; the new table follows the CachedVideo class definition.
            if (oldVersion < 33) {
                TableUtils.createTableIfNotExists(connectionSource, ShareInfo.class);
                TableUtils.createTableIfNotExists(connectionSource, ThreeIdRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, IdPair.class);

                SessionHelper.putBooleanPref(VideoApplication.getAppContext(), "musicandmv", "isInitMv", false);
                TableUtils.createTableIfNotExists(connectionSource, ThemeSetting.class);

                TableUtils.dropTable(connectionSource, CachedVideo.class, true);
                TableUtils.createTableIfNotExists(connectionSource, CachedVideo.class);
            }

            if (oldVersion < 34) {
                TableUtils.createTableIfNotExists(connectionSource, VideoRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, VideoCacheRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, VideoExtraRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, CategoryRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, TitleCategory.class);
            }

            if (oldVersion < 35) {
                TableUtils.createTableIfNotExists(connectionSource, DraftRow.class);
                final String tableName = DatabaseTableConfig.extractTableName(CachedVideo.class);
                // The rewardId ALTER runs only for 33 or 34, where CachedVideo survived; for older
                // versions the block below 33 has just recreated the table from the class.
                if (oldVersion >= 33) {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", tableName, "rewardId");
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                }
                // Resets the isInitMusic preference to false.
                SessionHelper.putBooleanPref(VideoApplication.getAppContext(), "musicandmv", "isInitMusic", false);
            }

            if (oldVersion < 36) {
                final String tableName = DatabaseTableConfig.extractTableName(DraftRow.class);
                // Each column is added only when hasColumn does not find it. This covers both a
                // DraftRow created just above for versions below 35 and one surviving from version
                // 35.
                if (!hasColumn(database, tableName, "suid")) {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", tableName, "suid");
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                }
                if (!hasColumn(database, tableName, "topics")) {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", tableName, "topics");
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    } else {
                        database.execSQL(sql);
                    }
                }
            }

            if (oldVersion < 37) {
                // Latest step, matching the version 37 passed to the constructor.
                TableUtils.createTableIfNotExists(connectionSource, KeyValue.class);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("VideoEditor", "SQLException.e=" + e.toString());
            Logger.logError(e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops and recreates the tables, including CachedVideo; any exception is discarded, so a
        // failure leaves only the tables handled before it changed.
        try {
            dropTables(true);
            createTables(true);
        } catch (Exception e) {
        }
    }

    /**
     * Drops each listed table if it exists; a SQLException stops the sequence and goes to the
     * caller. CachedVideo is dropped only when dropCache is true.
     */
    private void dropTables(boolean dropCache) throws SQLException {
        TableUtils.dropTable(connectionSource, PoChannel.class, true);
        TableUtils.dropTable(connectionSource, FriendItem.class, true);
        TableUtils.dropTable(connectionSource, Notification2.class, true);
        TableUtils.dropTable(connectionSource, TopicInfo.class, true);
        TableUtils.dropTable(connectionSource, User.class, true);
        TableUtils.dropTable(connectionSource, PoReply.class, true);
        TableUtils.dropTable(connectionSource, FriendLikeItem.class, true);
        TableUtils.dropTable(connectionSource, PoComment.class, true);
        TableUtils.dropTable(connectionSource, SearchHistory.class, true);

        TableUtils.dropTable(connectionSource, PreviewCache.class, true);
        TableUtils.dropTable(connectionSource, PreviewState.class, true);

        TableUtils.dropTable(connectionSource, ThemeUpdate.class, true);
        TableUtils.dropTable(connectionSource, ThemeType.class, true);

        TableUtils.dropTable(connectionSource, PoForward.class, true);
        TableUtils.dropTable(connectionSource, UserBrief.class, true);

        TableUtils.dropTable(connectionSource, SearchHistory2.class, true);
        TableUtils.dropTable(connectionSource, DownloadRecord.class, true);

        TableUtils.dropTable(connectionSource, IdPair.class, true);
        TableUtils.dropTable(connectionSource, ThreeIdRecord.class, true);
        TableUtils.dropTable(connectionSource, BannerRecord.class, true);
        TableUtils.dropTable(connectionSource, BannerItem.class, true);
        TableUtils.dropTable(connectionSource, ThemeSetting.class, true);

        TableUtils.dropTable(connectionSource, VideoRecord.class, true);
        TableUtils.dropTable(connectionSource, VideoCacheRecord.class, true);
        TableUtils.dropTable(connectionSource, VideoExtraRecord.class, true);
        TableUtils.dropTable(connectionSource, CategoryRecord.class, true);
        TableUtils.dropTable(connectionSource, TitleCategory.class, true);
        TableUtils.dropTable(connectionSource, DraftRow.class, true);
        TableUtils.dropTable(connectionSource, KeyValue.class, true);

        if (dropCache) {
            TableUtils.dropTable(connectionSource, CachedVideo.class, true);
        }
    }

    private void createTables(boolean createCacheTable) {
        // createTableIfNotExists leaves existing tables and their rows in place, so after
        // dropTables only the dropped tables come back, empty. A SQLException is logged, and the
        // tables after the failing one in the list are not created.
        try {
            TableUtils.createTableIfNotExists(connectionSource, PoChannel.class);

            TableUtils.createTableIfNotExists(connectionSource, FriendItem.class);

            TableUtils.createTableIfNotExists(connectionSource, Notification2.class);

            TableUtils.createTableIfNotExists(connectionSource, TopicInfo.class);

            TableUtils.createTableIfNotExists(connectionSource, User.class);

            TableUtils.createTableIfNotExists(connectionSource, PoReply.class);

            TableUtils.createTableIfNotExists(connectionSource, FriendLikeItem.class);

            TableUtils.createTableIfNotExists(connectionSource, PoComment.class);

            TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);

            TableUtils.createTableIfNotExists(connectionSource, PreviewCache.class);
            TableUtils.createTableIfNotExists(connectionSource, PreviewState.class);

            TableUtils.createTableIfNotExists(connectionSource, ThemeUpdate.class);
            TableUtils.createTableIfNotExists(connectionSource, ThemeType.class);

            TableUtils.createTableIfNotExists(connectionSource, SearchHistory2.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadRecord.class);

            TableUtils.createTableIfNotExists(connectionSource, IdPair.class);
            TableUtils.createTableIfNotExists(connectionSource, ThreeIdRecord.class);
            // Callers pass false when CachedVideo was kept, leaving it untouched.
            if (createCacheTable) {
                TableUtils.createTableIfNotExists(connectionSource, CachedVideo.class);
            }
            TableUtils.createTableIfNotExists(connectionSource, ShareInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, BannerRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, BannerItem.class);
            TableUtils.createTableIfNotExists(connectionSource, ThemeSetting.class);

            TableUtils.createTableIfNotExists(connectionSource, VideoRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoCacheRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoExtraRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, CategoryRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, TitleCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, DraftRow.class);
            TableUtils.createTableIfNotExists(connectionSource, KeyValue.class);
            TableUtils.createTableIfNotExists(connectionSource, StatRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, CachedUser.class);
        } catch (SQLException e) {
            Logger.logError(e);
        }
    }

    /**
     * Reports whether the table's stored CREATE statement contains the column name as text, by
     * querying sqlite_master. Example: table T and column suid give the selection name = 'T' AND
     * sql LIKE '%suid%'. Any exception yields false, so the caller then attempts the ALTER.
     */
    private boolean hasColumn(final SQLiteDatabase database, final String table, final String column) {
        boolean isExist = false;
        final StringBuilder where = new StringBuilder()
                .append("name = '")
                .append(table)
                .append("' AND sql LIKE '%")
                .append(column)
                .append("%'");

        Cursor cursor = null;

        try {
            final String selection = where.toString();

            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) database, "sqlite_master", null, selection, null, null, null, null);
            } else {
                cursor = database.query("sqlite_master", null, selection, null, null, null, null);
            }
            // Any matching row means the name appears in the table's CREATE text.
            isExist = cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return isExist;
    }
}

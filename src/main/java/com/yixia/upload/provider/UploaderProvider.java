package com.yixia.upload.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class UploaderProvider extends ContentProvider {

    public static Uri contentUri;

    /**
     * Static and shared by every instance; it starts empty and only gets its two patterns in
     * onCreate, so before that match returns NO_MATCH for every URI.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Match code for the table URI .../videos.
     */
    private static final int MEDIA = 10;

    /**
     * Match code for a single-row URI .../videos/<n>; the # wildcard only matches digits.
     */
    private static final int MEDIA_ID = 11;

    private ContentResolver contentResolver;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        Log.e("vidshare", "onCreate...");

        // The package name is used as the authority, so the URIs built here only reach this
        // provider if it is registered under that same authority.
        String authority = getContext().getPackageName();

        uriMatcher.addURI(authority, "videos", MEDIA);
        uriMatcher.addURI(authority, "videos/#", MEDIA_ID);

        contentUri = Uri.parse("content://" + authority + "/videos");

        // Cached here and used after each write to notify observers.
        contentResolver = getContext().getContentResolver();
        // The database file is not opened yet; the helper creates or upgrades it on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Both URI forms read the videos table; for the single-row form the builder ANDs the
        // appended _id filter with the caller's selection.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case MEDIA_ID:
                queryBuilder.setTables("videos");
                // Path segment 1 is the id in videos/<id>, so .../videos/42 adds _id=42; the
                // matcher only accepts digits there, so the value is numeric.
                queryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
                break;

            case MEDIA:
                queryBuilder.setTables("videos");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // No GROUP BY or HAVING is used; the returned cursor belongs to the caller, who must close
        // it.
        return queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // The table URI maps to the directory MIME type and a single-row URI to the item type;
        // anything else throws.
        switch (uriMatcher.match(uri)) {
            case MEDIA:
                type = "vnd.android.cursor.dir/vnd.yixia.videos";
                break;

            case MEDIA_ID:
                type = "vnd.android.cursor.item/vnd.yixia.video";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long createTime = System.currentTimeMillis();
        // Modifies the caller's ContentValues: created_time is put into it, replacing any value
        // the caller had set.
        values.put("created_time", Long.valueOf(createTime));

        Uri result = null;

        switch (uriMatcher.match(uri)) {
            case MEDIA:
                long id = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    // title is the null-column hack, but since created_time was just added, values
                    // is never empty here.
                    id = db.insert("videos", "title", values);
                } else {
                    id = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "videos",
                            "title", values);
                }
                // SQLite's insert reports failure as -1, so any id of 0 or less becomes an
                // SQLException; an id of 7 yields contentUri with /7 appended. Because _id is
                // INTEGER PRIMARY KEY, the returned row id equals _id.
                if (id > 0) {
                    result = ContentUris.withAppendedId(contentUri, id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are told about the new row's URI, not the table URI that was passed in.
        contentResolver.notifyChange(result, null);

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            // The rows to delete are found by running query with the same URI and selection, so
            // both URI forms and the same filters apply; only _id and _data are fetched.
            cursor = query(uri, new String[] {
                    "_id", "_data"
            }, selection, selectionArgs, null);

            // When nothing matches, no row is deleted, but observers are still notified and the
            // method returns 0.
            if (cursor.moveToFirst()) {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                do {

                    // Each row is deleted in its own transaction, so if one delete throws, that
                    // row is rolled back while rows already deleted stay deleted.
                    db.beginTransaction();
                    try {
                        // Column 0 is _id, the first entry in the projection above.
                        String where = "_id" + "=" + cursor.getLong(0);
                        if (!(db instanceof SQLiteDatabase)) {
                            db.delete("videos", where, null);
                        } else {
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "videos", where, null);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } while (cursor.moveToNext());

            }

            contentResolver.notifyChange(uri, null);

            // The count is the number of rows the query matched, not the number the delete calls
            // reported.
            return cursor.getCount();

        } finally {
            // The cursor is still null if query threw, for example on an unknown URI.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Modifies the caller's ContentValues: updated_time is always set to the current time.
            values.put("updated_time", Long.valueOf(System.currentTimeMillis()));

            switch (uriMatcher.match(uri)) {
                case MEDIA_ID:
                    // The caller's selection is wrapped in parentheses so that any OR inside it
                    // cannot escape the _id filter.
                    if (TextUtils.isEmpty(selection)) {
                        selection = "";
                    } else {
                        selection = " AND (" + selection + ")";
                    }

                    // With uri .../videos/5 and selection status=1 the clause becomes _id=5 AND
                    // (status=1); an empty selection gives just _id=5. selectionArgs still bind to
                    // any ? in the caller's part.
                    selection = "_id" + "=" + uri.getPathSegments().get(1) + selection;

                    count = 0;

                    if (!(db instanceof SQLiteDatabase)) {
                        count = db.update("videos", values, selection, selectionArgs);
                    } else {
                        count = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "videos", values, selection,
                                selectionArgs);
                    }
                    break;

                // For the table URI the caller's selection is used as it stands; a null selection
                // updates every row.
                case MEDIA:
                    count = 0;
                    if (!(db instanceof SQLiteDatabase)) {
                        count = db.update("videos", values, selection, selectionArgs);
                    } else {
                        count = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "videos", values, selection,
                                selectionArgs);
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }

            contentResolver.notifyChange(uri, null);

        } catch (SQLiteDiskIOException e) {
            Log.e(TAG, "update", e);
        }

        return count;
    }

    private static final String TAG = "UploaderProvider";

    /**
     * Opens uploads.db at schema version 20. A new file gets the full schema from onCreate, while
     * an older file is migrated step by step in onUpgrade.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE = "uploads.db";

        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version
         * and this new one on the next open.
         */
        private static final int WE_CHANGE_DB_VERSION_DAMN = 20;

        public DatabaseHelper(Context context) {
            super(context, DATABASE, null, WE_CHANGE_DB_VERSION_DAMN);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e("vidshare", "db.onCreate");
            // A fresh database gets the whole current schema at once, so no upgrade step runs for
            // it.
            recreateVideosTable(db);
        }

        // Drops the videos table and builds it again with the full column set and its index.
        public void recreateVideosTable(SQLiteDatabase db) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DROP TABLE IF EXISTS videos");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS videos");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // createTableSql uses IF NOT EXISTS, but the drop just before means a new empty
                // table is always created, and every stored row is lost.
                db.execSQL(createTableSql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createTableSql);
            }
            Log.e("vidshareupload", "SQL_CREATE_TABLE=" + createTableSql);
            if (!(db instanceof SQLiteDatabase)) {
                // This statement has no IF NOT EXISTS; it succeeds because dropping the table also
                // removed any earlier index on it.
                db.execSQL("CREATE INDEX index_videos_data ON videos(_data);");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE INDEX index_videos_data ON videos(_data);");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.e("vidshare", "onUpgrade.oldVersion..." + oldVersion);
            Log.e("vidshare", "onUpgrade.newVersion..." + newVersion);
            if (oldVersion <= 10) {
                // ALTER TABLE ADD throws if the column already exists. The catch swallows that,
                // but it also ends the block, so once one statement fails, the columns after it in
                // the same block are skipped.
                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "upload_part_size");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_base_storage");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "upload_first");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_themeId");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_title");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_topic");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                } catch (Exception e) {
                }
            }

            // For oldVersion 10 the block above has already added these columns, so the first
            // ALTER here throws and the catch skips the rest of this block.
            if (oldVersion <= 11) {
                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "upload_first");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_themeId");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_title");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_topic");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                } catch (Exception e) {
                }
            }

            // Same overlap as above: for oldVersion 12 this block alone adds the three theme
            // columns, and for older versions it fails at its first statement.
            if (oldVersion <= 12) {
                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_themeId");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_title");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_topic");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                } catch (Exception e) {
                }
            }

            // Only oldVersion 13 needs this column at this point; for older versions it already
            // exists and the ALTER is swallowed.
            if (oldVersion <= 13) {
                try {
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "upload_theme_topic");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }

                } catch (Exception e) {
                }
            }
            // Adds the two upload-status integer columns, both defaulting to 0.
            if (oldVersion <= 14) {
                try {
                    Log.e("vidshare", "onUpgrade...oldVersion == 14  新增图片上传状态");
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "video_upload_status");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "image_upload_status");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                } catch (Exception e) {
                }
            }

            // Adds the four key and token text columns for versions up to 15.
            if (oldVersion <= 15) {
                try {
                    Log.e("vidshare", "onUpgrade...oldVersion == 15  新增视频图片key token");
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "imagekey");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "mediakey");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "imagetoken");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", "videos", "mediatoken");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                } catch (Exception e) {
                }
            }
            // Every version up to 16 reaches this step, which drops and rebuilds the table with
            // the full schema and deletes all rows. The blocks below then try to add columns that
            // the rebuilt table already has, so each fails at its first ALTER and the failure is
            // swallowed.
            if (oldVersion <= 16) {
                Log.e("vidshare", "onUpgrade...oldVersion == 16  5.3.3db升级有问题");
                try {
                    recreateVideosTable(db);
                } catch (Exception e) {
                }
            }

            // For oldVersion 17 through 19 the rows are kept, and only the columns still missing
            // are added.
            if (oldVersion <= 17) {
                try {
                    Log.e("vidshare", "onUpgrade...oldVersion == 17  911 add ");
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "ismodify");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "sendweibosize");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "issendweibo");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                } catch (Exception e) {
                }
            }
            // Adds the two sharing-flag integer columns, both defaulting to 0.
            if (oldVersion <= 18) {
                try {
                    Log.e("vidshare", "onUpgrade...oldVersion == 18  10.21 add ");
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "upload_send_weibo_qqzone");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "upload_send_weibo_momo");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                } catch (Exception e) {
                }
            }
            // Adds six integer columns, all defaulting to 0, for stores at version 19 or below.
            if (oldVersion <= 19) {
                try {
                    Log.e("vidshare", "onUpgrade...oldVersion == 19  111.22 add ");
                    String sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "mv");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "paster");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "filter");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "music");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "camermusic");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                    sql = String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", "videos", "weibo_shade");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                    }
                } catch (Exception e) {
                }
            }

            // Any oldVersion below 10 has also passed the <=16 block, so the table was already
            // rebuilt; this rebuilds it once more, and unlike that block this call is not wrapped
            // in a catch.
            if (oldVersion < 10) {
                recreateVideosTable(db);
            }

        }
    }

    /**
     * Full current schema. The first %s is the table name, and each later %s is filled, by
     * position, from the column names listed after it; adding a column needs both a type
     * placeholder and a name at the same position. For example, the eighth column, status, gets
     * INTEGER DEFAULT 4.
     */
    public static final String createTableSql =
            String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 4, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0,%s TEXT,%s TEXT,%s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0 , %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0 ,%s INTEGER DEFAULT 0 ,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0);",
                    "videos",
                    "_id", "_data", "title", "created_time", "updated_time", "percent", "upload_rate", "status",
                    "size", "duration", "upload_id", "upload_number", "upload_scid", "upload_server", "thumb", "key",
                    "access_token", "upload_ext1", "upload_ext2", "upload_send_weibo_content", "upload_send_weibo_sina",
                    "upload_send_weibo_tencent", "upload_send_weibo_renren", "col_upload_status", "upload_location",
                    "upload_location_text", "col_upload_suid", "col_upload_target_status", "upload_theme",
                    "upload_media_type", "upload_thumb", "upload_topic", "upload_complate_show_dialog", "upload_really",
                    "upload_faild_show_dialog", "upload_part_size", "upload_base_storage", "upload_first",
                    "upload_themeId", "upload_theme_title", "upload_theme_topic", "video_upload_status",
                    "image_upload_status", "imagekey", "mediakey", "imagetoken", "mediatoken", "ismodify",
                    "sendweibosize", "issendweibo", "upload_send_weibo_qqzone", "upload_send_weibo_momo", "mv",
                    "paster", "filter", "music", "camermusic", "weibo_shade"
            );

    /**
     * Created in onCreate; every query and write method dereferences it, so none of them may run
     * before onCreate.
     */
    private DatabaseHelper dbHelper;

}

/*
 * Exposes a single SQLite table of download records through a content provider, matching either
 * the whole table or one row by numeric id. Query, update and delete combine the matched table or
 * id with any caller selection, and insert and update stamp created_time or updated_time before
 * writing. Every insert, update and delete notifies observers of the URI it was given. Delete
 * works row by row so that each row's saved file, named in the _data column, is removed from disk
 * with its record. The database helper drops and rebuilds the table both on creation and on
 * upgrade.
 */
package com.yixia.vdownload.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import unnamed.AppConstants;

/**
 * 视频下载内容提供器
 *
 */
public class DownloaderProvider extends ContentProvider {
    /**
     * 视频表名
     */
    private static final String TABLE_VIDEOS = "videos";
    /**
     * AUTHORITY
     */
    public static String authority = AppConstants.authority;
    /**
     * videos表的内容地址
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/videos");

    /**
     * 下载完成的视频保存目录
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/Android/data/" + AppConstants.packageName + "/downloads/";

    /**
     * Twenty-one placeholders line up one to one with the arguments: the table name, then twenty
     * columns. status defaults to 4 and the counter-style columns default to 0.
     */
    private static final String CREATE_TABLE_SQL = String.format(
            "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0" + ",  %s INTEGER DEFAULT 4, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT);",
            TABLE_VIDEOS, "_id", "url", "_data", "title", "thumb",
            "created_time", "updated_time", "percent", "download_rate", "watched", "status", "_directory", "external_id", "ext1",
            "size", "duration", "type", "category", "ext2", "ext3");

    /**
     * Codes returned by URI_MATCHER: VIDEOS for the bare table path, VIDEO_ID for the table path
     * followed by a numeric id.
     */
    private static final int VIDEOS = 10;
    private static final int VIDEO_ID = 11;

    private static final UriMatcher URI_MATCHER;

    private ContentResolver resolver;
    private DatabaseHelper dbHelper;

    /**
     * 确认存储目录 是否存在
     */
    public static void ensureDownloadDir() {
        // Creates the folder together with any missing parent folders, and leaves an existing
        // folder alone; the service's onCreate calls this as well.
        File dir = new File(DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public boolean onCreate() {
        ensureDownloadDir();
        resolver = getContext().getContentResolver();
        // Only the helper is built here; the database file is opened on first use by
        // getReadableDatabase or getWritableDatabase.
        dbHelper = new DatabaseHelper(getContext());
        return false;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS:
                qb.setTables(TABLE_VIDEOS);
                break;
            case VIDEO_ID:
                qb.setTables(TABLE_VIDEOS);
                qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS:
                // A directory type for the whole table and an item type for a single row.
                type = "vnd.android.cursor.dir/vnd.yixia.videos";
                break;
            case VIDEO_ID:
                type = "vnd.android.cursor.item/vnd.yixia.video";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        // The timestamp is written into the caller's own ContentValues object, so the caller also
        // sees the added key.
        values.put("created_time", System.currentTimeMillis());
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS:
                // Only the table URI accepts inserts. "title" is the null-column hack: if values
                // were empty, SQLite would insert a row with a NULL title instead of failing.
                rowId = db.insert(TABLE_VIDEOS, "title", values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (rowId > 0) {
            Uri videoUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            resolver.notifyChange(videoUri, null);
            return videoUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor c = null;
        try {
            // Matching rows are read first, so each id and file path is known before deleting;
            // either URI form works because query handles both.
            c = query(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null);
            if (c.moveToFirst()) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                do {
                    // Each row's record and file are removed inside one transaction; if deleteFile
                    // throws, endTransaction runs without setTransactionSuccessful and that row's
                    // delete rolls back, while rows already handled stay deleted.
                    db.beginTransaction();
                    try {
                        String where = "_id" + "=" + c.getLong(0);
                        db.delete(TABLE_VIDEOS, where, null);
                        deleteFile(c.getString(1));
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } while (c.moveToNext());
            }
            resolver.notifyChange(uri, null);
            // The count is the number of rows the query matched. With no match the loop is
            // skipped, 0 is returned, and observers are still notified.
            return c.getCount();
        } finally {
            if (c != null)
                c.close();
        }
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        values.put("updated_time", System.currentTimeMillis());
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS:
                count = db.update(TABLE_VIDEOS, values, selection, selectionArgs);
                break;
            case VIDEO_ID:
                String segment = uri.getPathSegments().get(1);
                // For .../videos/7 with selection "status=1" this builds "_id=7 AND (status=1)";
                // the id is inlined, so selectionArgs still bind only to the caller's
                // placeholders.
                String where = "_id" + "=" + segment + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                count = db.update(TABLE_VIDEOS, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row changed.
        resolver.notifyChange(uri, null);
        return count;
    }

    private void deleteFile(String path) {
        // A null or empty path, or a path that does not exist, does nothing. A directory is
        // removed with everything in it, and a plain file is removed together with a sibling file
        // named path + ".obj".
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                    path += ".obj";
                    file = new File(path);
                    file.delete();
                }
            }
        }
    }

    public static void deleteRecursively(File dir) {
        // Depth first: each subdirectory is emptied before it is deleted, and dir itself goes
        // last, because File.delete only removes empty directories; a missing path or a plain file
        // is ignored.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                }
                file.delete();
            }
            dir.delete();
        }
    }

    static {
        // With NO_MATCH, an unknown URI matches to -1 and hits the default branch of each switch,
        // which throws IllegalArgumentException.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(authority, TABLE_VIDEOS, VIDEOS);
        URI_MATCHER.addURI(authority, TABLE_VIDEOS + "/#", VIDEO_ID);
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The database is named downloads.db at schema version 3; a stored file with an older
            // version goes through onUpgrade.
            super(context, "downloads.db", null, 3);
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("DROP TRIGGER IF EXISTS video_cleanup");
            // Dropping the trigger and table first lets this method rebuild from any prior state,
            // and all existing rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
            db.execSQL(CREATE_TABLE_SQL);
            // The unique index on url allows at most one record per download address.
            db.execSQL("CREATE UNIQUE INDEX index_videos_data ON " + TABLE_VIDEOS + "(url);" + "CREATE INDEX index_videos_status ON " + TABLE_VIDEOS + "(status);" + "CREATE INDEX index_videos_watched ON " + TABLE_VIDEOS + "(watched);" + "CREATE INDEX index_videos_name_key ON " + TABLE_VIDEOS + "(title);");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS video_cleanup DELETE ON " + TABLE_VIDEOS + " BEGIN SELECT _DELETE_FILE(old._data);END");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change therefore drops and recreates the table, discarding every stored
            // record.
            this.onCreate(db);
        }
    }
}

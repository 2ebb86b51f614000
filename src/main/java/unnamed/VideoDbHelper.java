/*
 * Stores and queries CachedVideo rows by videoPath through OrmDao, and through the app's OrmLite
 * helper for status queries and raw SQL. Every save stamps the current user's suid into sourceUrl
 * and the current time in milliseconds into fileSize. queryVideosByStatus sorts on that time and
 * filters on that suid. Several methods that look like checks change rows instead: existsByPath
 * deletes matching rows, and isFinishedByPath and isProcessingByPath set status to 12 and 11. Each
 * reports whether any row was affected.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoDbHelper {

    public static boolean saveVideo(CachedVideo video) {
        if (video != null && StringUtils.isNotEmpty(video.videoName)) {
            OrmDao db = new OrmDao();
            // The stored row is looked up by its videoPath column, using the incoming videoName as
            // the value.
            CachedVideo video2 = (CachedVideo) db.findByField(CachedVideo.class, "videoPath", video.videoName);
            if (video2 != null) {
                // Keeping the stored localId makes the save below an update rather than a second
                // insert. A filePath is copied from the stored row only when the incoming one is
                // empty.
                video.localId = video2.localId;
                if (StringUtils.isEmpty(video.filePath)) {
                    video.filePath = video2.filePath;
                }
                video.coverUrl = video2.coverUrl;
            }
            video.sourceUrl = VideoApplication.getSuid();
            // fileSize holds a save time, which queryVideosByStatus sorts on, newest first.
            video.fileSize = System.currentTimeMillis();
            try {
                if (video.localId > 0) {
                    db.update2(video);
                } else {
                    db.create2(video);
                }
                // Returns true only when the create or update threw nothing; a null video or empty
                // name returns false with no database access.
                return true;
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return false;
    }

    public static void resetAllStatusEmpty() {
        OrmDao db = new OrmDao();
        List<CachedVideo> list = db.queryAll(CachedVideo.class);
        for (CachedVideo video : list) {
            // Every row's tag is set to "Empty", and each row is written back one by one.
            video.tag = "Empty";
            db.update2(video);
        }
    }

    public static boolean saveVideoInfo(String videoPath,
            String filePath, String videoTag, int progress, String thumbUrl,
            String diyTitle, int diyLevel, String niceName) {
        if (StringUtils.isNotEmpty(videoPath)) {
            OrmDao db = new OrmDao();
            CachedVideo video = (CachedVideo) db.findByField(CachedVideo.class, "videoPath", videoPath);
            if (video == null) {
                video = new CachedVideo();
                // A new row gets coverUrl set to videoPath; an existing row keeps its coverUrl.
                video.coverUrl = videoPath;
            }
            // An empty filePath keeps the stored one; the fields below are overwritten even when
            // null.
            if (StringUtils.isNotEmpty(filePath)) {
                video.filePath = filePath;
            }
            video.sourceUrl = VideoApplication.getSuid();
            video.fileSize = System.currentTimeMillis();
            video.tag = videoTag;
            video.progress = progress;
            video.thumbUrl = thumbUrl;
            video.userName = niceName;
            video.videoTitle = diyTitle;
            video.resolution = diyLevel;
            try {
                if (video.localId > 0) {
                    db.update2(video);
                } else {
                    db.create2(video);
                }
                return true;
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return false;
    }

    public static boolean existsByPath(String videoPath) {
        OrmDao db = new OrmDao();
        // True only when videoPath is non-empty and the delete removed at least one row.
        return db != null && StringUtils.isNotEmpty(videoPath) && db.deleteByField(
                CachedVideo.class, "videoPath", videoPath) > 0;
    }

    public static boolean isFinishedByPath(String videoPath) {
        boolean res = false;
        OrmDao db = new OrmDao();
        if (db != null && StringUtils.isNotEmpty(videoPath)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("status", 12);
            if (db.updateByField(CachedVideo.class, data, "videoPath",
                    videoPath.replace(".mp4", "")) > 0) {
                res = true;
            }
        }
        return res;
    }

    public static boolean isProcessingByPath(String videoPath) {
        boolean res = false;
        OrmDao db = new OrmDao();
        if (db != null && StringUtils.isNotEmpty(videoPath)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            // Same update as isFinishedByPath, but it sets status 11 instead of 12.
            data.put("status", 11);
            if (db.updateByField(CachedVideo.class, data, "videoPath",
                    videoPath.replace(".mp4", "")) > 0) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 按状态查询
     */
    public static List<CachedVideo> queryVideosByStatus(final int status) {
        List<CachedVideo> result = null;
        List<CachedVideo> videos = null;
        OrmLiteSqliteOpenHelper mSqliteOpenHelper = VideoApplication.getDbHelper();
        try {
            Dao<CachedVideo, Integer> videoDao = mSqliteOpenHelper
                    .getDao(CachedVideo.class);
            QueryBuilder<CachedVideo, Integer> builder = videoDao.queryBuilder();
            // Newest first, since fileSize holds the save time in milliseconds.
            builder.orderBy("fileSize", false);
            // Maps the requested group to stored status values: 0 to 10; 1 to 11 or 12; 2 to 10,
            // 11 or 13. Any other value adds no filter and returns every row.
            switch (status) {
                case 0:
                    builder.where().eq("status", 10);
                    break;
                case 1:
                    builder.where().eq("status", 11)
                            .or().eq("status", 12);
                    break;
                case 2:
                    builder.where().eq("status", 11)
                            .or().eq("status", 10).or()
                            .eq("status", 13);
                    break;
            }
            videos = videoDao.query(builder.prepare());
            result = new ArrayList<CachedVideo>();
            if (videos != null) {
                for (CachedVideo video : videos) {
                    // Keeps rows with no owner or owned by the current suid, so other users'
                    // videos are left out.
                    if (video != null && (StringUtils.isEmpty(video.sourceUrl) || StringUtils
                            .equalsSafely(VideoApplication.getSuid(), video.sourceUrl))) {
                        result.add(video);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
            // On failure an empty list is returned, never null.
            return new ArrayList<CachedVideo>();
        } finally {
            if (mSqliteOpenHelper != null) {
                // The shared helper from VideoApplication is closed after every query, whether it
                // succeeds or fails.
                mSqliteOpenHelper.close();
            }
        }
        return result;
    }

    public static int getImportType(String path) {
        SQLiteDatabase sqLiteDatabase = VideoApplication.getDbHelper()
                .getWritableDatabase();
        // 2 is returned when no row matches the path or the read fails.
        int returnID = 2;
        String sql = "SELECT *" + " FROM  " + DatabaseTableConfig
                .extractTableName(CachedVideo.class) + " WHERE " + "videoPath=?";
        String[] args = {
                path
        };
        Cursor cursor;
        // A non-null database goes through NBS's instrumented rawQuery.
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            cursor = sqLiteDatabase.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(
                    (SQLiteDatabase) sqLiteDatabase, sql, args);
        }

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int importImageIndex = cursor.getColumnIndex("importImage");
                int importVideoIndex = cursor.getColumnIndex("importVideo");
                int importImage = cursor.getInt(importImageIndex);
                int importVideo = cursor.getInt(importVideoIndex);
                // Example: image=1 with video=0 gives 1; image=0 with video=1, or both 1, gives 2;
                // neither gives 0.
                if (importImage == 1 || importVideo == 1) {
                    if (importImage == 1 && importVideo != 1) {
                        return 1;
                    }
                    return 2;
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every exit, including the early returns above.
                cursor.close();
            }
        }
        return returnID;
    }
}

package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: gallery videos are grouped by folder; a folder opens its video grid; a video opens the import (trim) page. */
@RunWith(RobolectricTestRunner.class)
public class ImportVideoFolderActivityTest {

    /** The device's media store: one video table answering the app's queries. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, duration INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("video", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("video", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static void addVideo(File dir, String name, long modified, int duration) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[4096]);
        out.close();
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DATE_MODIFIED, modified);
        values.put(Media.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    private static AbsListView loadedList(android.app.Activity activity) throws Exception {
        AbsListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            list = (AbsListView) activity.findViewById(android.R.id.list);
            if (list != null) {
                list.measure(0, 0);
                list.layout(0, 0, 480, 2000);
            }
        }
        return list;
    }

    @Test
    public void folderListOpensItsVideosAndAVideoOpensTheImport() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        addVideo(camera, "a.mp4", 100, 5000);
        addVideo(camera, "b.mp4", 200, 8000);
        addVideo(camera.getParentFile(), "note.txt", 300, 0);

        ImportVideoFolderActivity folders = Robolectric.buildActivity(ImportVideoFolderActivity.class).setup().get();
        AbsListView list = loadedList(folders);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(folders).getNextStartedActivityForResult().intent;
        assertEquals(ImportVideoSelectionActivity.class.getName(), next.getComponent().getClassName());

        ImportVideoSelectionActivity videos = Robolectric.buildActivity(ImportVideoSelectionActivity.class, next).setup().get();
        View videoRow = loadedList(videos).getChildAt(0);
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.layout2).getVisibility());
        assertEquals(View.INVISIBLE, videoRow.findViewById(R.id.layout3).getVisibility());
        videoRow.findViewById(R.id.icon1).performClick();
        Intent importing = shadowOf(videos).getNextStartedActivity();
        assertEquals(ImportVideoActivity.class.getName(), importing.getComponent().getClassName());
        assertEquals(new File(camera, "b.mp4").getPath(), importing.getStringExtra("source"));
    }
}

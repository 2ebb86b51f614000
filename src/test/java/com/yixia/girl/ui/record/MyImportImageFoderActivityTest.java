package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J26 (photos): gallery images are grouped by folder; a folder lists its photos; a photo goes on to publishing. */
@RunWith(RobolectricTestRunner.class)
public class MyImportImageFoderActivityTest {

    /** The device's media store: one image table answering the app's queries. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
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

    private File camera;

    private static String addImage(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1024]);
        out.close();
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Before
    public void gallery() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        camera = new File(root, "Camera");
        addImage(camera, "a.jpg", 100);
        addImage(camera, "b.jpg", 200);
        addImage(new File(root, "Screenshots"), "s.png", 300);
    }

    private static ListView loadedList(Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void foldersListTheirPhotosAndAPhotoGoesToPublishing() throws Exception {
        MyImportImageFoderActivity activity = Robolectric.buildActivity(MyImportImageFoderActivity.class).setup().get();
        ListView list = loadedList(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Camera", text(list.getChildAt(0), R.id.title));
        assertEquals("2", text(list.getChildAt(0), R.id.count));

        list.performItemClick(list.getChildAt(0), 0, 0);
        loadedList(activity);
        assertEquals("b.jpg", text(list.getChildAt(0), R.id.title));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(camera, "a.jpg").getPath(), next.getStringExtra("path"));
        assertTrue(next.getBooleanExtra("extra_media_import_image", false));
    }

    // J26: from the multi-clip page (request 102) the photo comes back with the slot's directory and duration.
    @Test
    public void multiClipGetsThePhotoBack() throws Exception {
        String target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "multi/seg1").getPath();
        Intent intent = new Intent().putExtra("fromMulti", true).putExtra("minDuration", 2000).putExtra("target", target);
        MyImportImageFoderActivity activity = Robolectric.buildActivity(MyImportImageFoderActivity.class, intent).setup().get();
        ListView list = loadedList(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        loadedList(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(new File(camera, "b.jpg").getPath(), shadow.getResultIntent().getStringExtra("output"));
        assertEquals(target, shadow.getResultIntent().getStringExtra("directory"));
        assertEquals(2000, shadow.getResultIntent().getIntExtra("duration", 0));
        assertTrue(new File(target).isDirectory());
    }
}

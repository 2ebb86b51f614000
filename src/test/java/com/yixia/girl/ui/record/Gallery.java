package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The device's media store (photos and videos answering the import pages' queries), the gallery's files, and the
 * user's way from the + menu to the publish page with a photo.
 */
public class Gallery extends ContentProvider {

    /**
     * One in-memory database per provider instance, so each install() starts with empty tables.
     */
    private SQLiteDatabase db;

    /** DCIM/Camera under the app's cache dir. */
    public static File camera() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        // mkdirs is harmless when the folder exists, so camera() can be called again and again.
        dir.mkdirs();
        return dir;
    }

    public static void install() {
        // MediaStore URIs use the authority media, so the app's MediaStore queries and inserts
        // land in this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** A side x side photo of noise (its JPEG grows with side) in dir. */
    public static File photo(File dir, String name, int side) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        int[] pixels = new int[side * side];
        // Seeded with side: the same side always gives the same pixels, so the same file size.
        Random random = new Random(side);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps the noise from compressing away, so a larger side gives a larger file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // A duration of 0 keeps the duration column out of the image row.
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, 0);
        return file;
    }

    /** A video of durationMs in dir; the device's decoder knows its length and has a frame for every millisecond. */
    public static File video(File dir, String name, int durationMs) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // 4096 zero bytes: the content is never decoded, as the retriever answers by path from the
        // metadata and frames below.
        out.write(new byte[4096]);
        out.close();
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Frame times are microseconds, hence t * 1000; 12500 ms registers frames at 0, 1000, ...
        // 12499000 µs.
        for (long t = 0; t < durationMs; t++) {
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), t * 1000, frame);
        }
        return file;
    }

    private static void add(Uri table, File file, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // MediaStore keeps DATE_MODIFIED in seconds, while lastModified is in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        // The images table has no duration column, so only video rows may carry one.
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /** The list of an import page once loaded, laid out. */
    public static ListView list(Activity page) {
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // The page fills its adapter when its query returns; until then there are no rows to
        // click.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // ListView makes its row views only in layout; 480 x 2000 gives room for the first rows,
        // so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** + -> 导入照片 -> the first folder -> its first photo: the publish page with the photo's clip. */
    public static ShareVideoActivity publishPage(FragmentTabsActivity tabs) {
        Activity photos = Screens.plus(tabs, R.id.upload_photo_button);
        ListView list = list(photos);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first click shows the folder's photos in the same page, so the list is fetched and
        // laid out again.
        list = list(photos);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return (ShareVideoActivity) Screens.next(photos);
    }

    /** A side x side photo in the camera folder, the app launched, signed in as 1002 and publishPage: the publish page with the photo's clip. */
    public static ShareVideoActivity publishPhoto(String name, int side) throws Exception {
        install();
        photo(camera(), name, side);
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        return publishPage(tabs);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so nothing outlives this provider.
        db = SQLiteDatabase.create(null);
        // The columns are those the import pages query; orientation defaults to 0 because photo()
        // sets none.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, orientation INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, duration INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        // Any path without an images segment goes to the video table.
        return uri.getPathSegments().contains("images") ? "images" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended, as an insert's uri is expected to be; a failed insert gives
        // -1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Only inserts change the tables; updates and deletes touch no rows.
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

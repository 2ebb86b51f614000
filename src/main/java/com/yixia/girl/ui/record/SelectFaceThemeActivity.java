/*
 * Shows up to 200 of the device's most recently modified images in a grid of square cells, each a
 * third of the screen wide. onCreate installs an empty FaceAdapter, then ImageQueryTask reads
 * image ids from MediaStore off the main thread. In onPostExecute it replaces the shared images
 * list that the adapter reads. An empty result shows the no-data view. Each cell gets a
 * FaceImageClickListener for its image. A RESULT_OK for request code 1 is forwarded to this
 * activity's caller before it closes.
 */
package com.yixia.girl.ui.record;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceImageClickListener;
import unnamed.FinishClickListener;
import unnamed.MusicItem;
import unnamed.ScreenUtils;

public class SelectFaceThemeActivity extends BaseActivity {

    private static final int MAX_COUNT = 200;

    private GridView gridView;
    private View noDataView;
    private List<MusicItem.FaceImageSource> images = new ArrayList<MusicItem.FaceImageSource>();
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_face_theme);
        if (titleText != null) {
            titleText.setText("选择照片");
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(new FinishClickListener(this));
        }
        gridView = (GridView) findViewById(R.id.face_grid);
        noDataView = findViewById(R.id.nodata);
        // Example: a 1080 px wide screen gives 360 px square cells.
        itemSize = ScreenUtils.getScreenWidth(this) / 3;
        gridView.setAdapter(new FaceAdapter());
        new ImageQueryTask().execute();
    }

    class ImageQueryTask extends AsyncTask<Void, Void, List<MusicItem.FaceImageSource>> {

        @Override
        protected List<MusicItem.FaceImageSource> doInBackground(Void... params) {
            List<MusicItem.FaceImageSource> result = new ArrayList<MusicItem.FaceImageSource>();
            Cursor cursor = null;
            try {
                // Only _ID is read; full content URIs are built from it, newest modification
                // first.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    // Stops at the end of the cursor or once 200 items are collected.
                    while (cursor.moveToNext() && result.size() < MAX_COUNT) {
                        MusicItem.FaceImageSource source = new MusicItem.FaceImageSource();
                        source.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
                        result.add(source);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<MusicItem.FaceImageSource> result) {
            // Skips view updates when the activity is already closing.
            if (isFinishing()) {
                return;
            }
            // The list is only changed here on the main thread, so the adapter never sees it
            // change mid-layout.
            images.clear();
            images.addAll(result);
            noDataView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public MusicItem.FaceImageSource getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells; only new cells get the square layout size.
            SimpleDraweeView imageView = (SimpleDraweeView) convertView;
            if (imageView == null) {
                imageView = new SimpleDraweeView(SelectFaceThemeActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            MusicItem.FaceImageSource source = getItem(position);
            imageView.setImageURI(Uri.parse(source.uri));
            imageView.setTag(Integer.valueOf(position));
            // A new listener on every bind, so a recycled cell always points at the image it now
            // shows.
            imageView.setOnClickListener(new FaceImageClickListener(SelectFaceThemeActivity.this, source));
            return imageView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result intent through unchanged and closes the picker.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

/*
 * Lets the user browse image folders and turn one picture into an mp4 clip. ImageFolderTask scans
 * MediaStore images in the background, groups readable files by lowercased parent directory, sorts
 * the folders by title and hands them to one ImageAdapter. openedFolder switches the adapter, tap
 * handling and back key between folder level and image level. Tapping an image runs ClipTask,
 * which encodes it with its orientation into a timestamp-named mp4 under "target" or the upload
 * directory, then opens ShareVideoActivity through RecordBaseActivity.handOnClip and finishes.
 */
package com.yixia.girl.ui.record;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.encoder.StandInEncoder;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class MyImportImageFoderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String[] imageProjection = new String[]{
            Images.Media.DATE_MODIFIED, Images.Media.DATA,
            Images.Media.ORIENTATION};

    /**
     * Defaults to 3000 and can be overridden by the "minDuration" extra; passed to both the
     * encoder and handOnClip.
     */
    private int threshold = 3000;

    /**
     * Output directory from the "target" extra; when empty, clips go to the application's upload
     * directory.
     */
    private String target;
    private ListView listView;
    private View loadingView;
    private TextView noDataView;
    /**
     * Replaced only in ImageFolderTask.onPostExecute on the main thread, so the adapter never sees
     * it change during layout.
     */
    private List<ImageFolderItem> folders = new ArrayList<ImageFolderItem>();
    /**
     * Null means the folder list is shown; otherwise the adapter and onItemClick work on this
     * folder's images.
     */
    private ImageFolderItem openedFolder;
    private ImageAdapter adapter = new ImageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        target = getIntent().getStringExtra("target");
        threshold = getIntent().getIntExtra("minDuration", threshold);
        setContentView(R.layout.activity_video_import_image_folder);
        if (titleText != null) {
            titleText.setText(R.string.record_camera_import_video_folder_title);
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(this);
        }
        loadingView = findViewById(R.id.loading);
        noDataView = (TextView) findViewById(R.id.nodata);
        noDataView.setText("没有找到照片");
        noDataView.setVisibility(View.GONE);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The scan starts as soon as the views exist; the loading view stays visible until
        // onPostExecute hides it.
        new ImageFolderTask().execute();
    }

    class ImageFolderTask extends AsyncTask<Void, Void, List<ImageFolderItem>> {

        @Override
        protected List<ImageFolderItem> doInBackground(Void... params) {
            HashMap<String, ImageFolderItem> dirs = new HashMap<String, ImageFolderItem>();
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                        null, null, Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    int dataIndex = cursor.getColumnIndex(Images.Media.DATA);
                    int orientationIndex = cursor.getColumnIndex(Images.Media.ORIENTATION);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(dataIndex);
                        // Rows with an empty path or an unreadable file are skipped, so every
                        // listed image exists when the scan runs.
                        if (StringUtils.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (!file.canRead()) {
                            continue;
                        }
                        String fullPath = file.getParent();
                        // Lowercasing the parent path merges directories that differ only in
                        // letter case; title and folderPath come from the first file seen.
                        ImageFolderItem folderItem = dirs.get(fullPath.toLowerCase(Locale.CHINESE));
                        if (folderItem == null) {
                            folderItem = new ImageFolderItem();
                            folderItem.folderPath = fullPath;
                            folderItem.title = file.getParentFile().getName();
                            dirs.put(fullPath.toLowerCase(Locale.CHINESE), folderItem);
                        }
                        // images and orientations are appended together, so index i in both lists
                        // always refers to the same picture, and ClipTask relies on that pairing.
                        folderItem.images.add(path);
                        folderItem.orientations.add(cursor.getInt(orientationIndex));
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and whatever folders were collected before the failure are
                // still returned.
                Logger.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            List<ImageFolderItem> list = new ArrayList<ImageFolderItem>(dirs.values());
            // Folders are ordered by title with a case-sensitive compareTo, so uppercase titles
            // sort before lowercase ones.
            Collections.sort(list, new Comparator<ImageFolderItem>() {
                @Override
                public int compare(ImageFolderItem lhs, ImageFolderItem rhs) {
                    return lhs.title.compareTo(rhs.title);
                }
            });
            return list;
        }

        @Override
        protected void onPostExecute(List<ImageFolderItem> result) {
            // Results arriving after the activity started finishing are dropped without touching
            // the views.
            if (isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            folders.clear();
            folders.addAll(result);
            noDataView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    class ClipTask extends AsyncTask<Void, Void, Boolean> {

        private final String path;
        private final int orientation;
        private File dir;
        private String output;

        ClipTask(String path, int orientation) {
            this.path = path;
            this.orientation = orientation;
        }

        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The directory is created on demand; a missing one is not an error.
            dir = StringUtils.isNotEmpty(target) ? new File(target) : VideoApplication.getUploadDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names the clip after the current time in milliseconds.
            output = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
            return StandInEncoder.images(new String[]{path}, new int[]{orientation}, threshold, output);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (isFinishing()) {
                return;
            }
            showLoading(false);
            // On failure a toast appears and the activity stays open so another image can be
            // picked.
            if (!ok) {
                ToastHelper.showShort(R.string.record_read_object_faild);
                return;
            }
            // When handOnClip returns null no screen opens, but the activity still finishes.
            Intent intent = RecordBaseActivity.handOnClip(MyImportImageFoderActivity.this, ShareVideoActivity.class, path, output, dir.getAbsolutePath(), threshold);
            if (intent != null) {
                intent.putExtra("extra_media_import_image", true);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first tap opens a folder and only changes the adapter's data; a tap at image level
        // encodes the picture at that position with its matching orientation.
        if (openedFolder == null) {
            openedFolder = folders.get(position);
            titleText.setText(openedFolder.title);
            adapter.notifyDataSetChanged();
        } else {
            new ClipTask(openedFolder.images.get(position), openedFolder.orientations.get(position)).execute();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.titleLeft) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an opened folder and restores the folder-list title; only at folder
        // level does it close the activity.
        if (openedFolder != null) {
            openedFolder = null;
            titleText.setText(R.string.record_camera_import_video_folder_title);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items follow openedFolder, so after each switch notifyDataSetChanged must
            // run for the list to match.
            return openedFolder == null ? folders.size() : openedFolder.images.size();
        }

        @Override
        public Object getItem(int position) {
            return openedFolder == null ? folders.get(position) : openedFolder.images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyImportImageFoderActivity.this).inflate(
                        R.layout.list_item_import_image_folder, parent, false);
            }
            SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            if (openedFolder == null) {
                ImageFolderItem folderItem = folders.get(position);
                // A folder is only created while an image is being added to it, so images.get(0),
                // its newest image in the scan's order, always exists.
                icon.setImageURI(Uri.fromFile(new File(folderItem.images.get(0))));
                title.setText(folderItem.title);
                count.setText(folderItem.images.size() + "");
            } else {
                // At image level each row shows the picture, its file name and an empty count.
                String path = openedFolder.images.get(position);
                icon.setImageURI(Uri.fromFile(new File(path)));
                title.setText(new File(path).getName());
                count.setText("");
            }
            return convertView;
        }
    }

    public static final class ImageFolderItem {
        public String folderPath;
        public String title;
        public List<String> images = new ArrayList<String>();
        public List<Integer> orientations = new ArrayList<Integer>();
    }
}

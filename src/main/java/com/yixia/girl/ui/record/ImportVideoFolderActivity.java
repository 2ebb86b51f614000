/*
 * Lists the folders on external storage that hold readable .mp4 or .3gp videos, one row per folder
 * with a cover thumbnail, folder name and video count, and opens the tapped folder in
 * ImportVideoSelectionActivity. loadItems queries MediaStore video rows newest first and
 * getVideoFolder folds each row into a map keyed by the lowercased parent directory; the map's
 * items are then filtered and sorted with FolderNameComparator before getView renders them.
 * onCreate reads the "fromMulti" flag from the launching intent, and that flag picks request code
 * 200 or 201 when a folder is opened. onActivityResult matches on the same codes to either pass
 * the result up and finish, or just go back. The shared thumbnail loader is released when a folder
 * is opened and again on destroy.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentList;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.FolderNameComparator;
import unnamed.ImportThumbnailLoader;
import unnamed.StringUtils;
import unnamed.ViewFinder;

public class ImportVideoFolderActivity extends SingleFragmentActivity {

    public static final String[] pathAndIdColumns = new String[]{"_data", Media._ID};
    /**
     * Columns read by loadItems; getVideoFolder reads them through indexes looked up by column
     * name, so their order here does not matter.
     */
    private static final String[] folderQueryColumns = new String[]{Media._ID,
            Media.DATE_MODIFIED, Media.DURATION, Media.DATA};

    public static final class FragmentVideoFolder extends FragmentList<VideoFolderItem>
            implements View.OnClickListener, AdapterView.OnItemClickListener {

        private int grayColor;

        /**
         * Thumbnail cache directory handed to the loader for every cover; it is created in
         * onCreate when it is missing, and left as is when getThumbsDir returns null.
         */
        private File cacheDir;

        /**
         * Decides which request code a folder tap uses, and so whether a successful result from
         * the selection screen is forwarded to this activity's caller or only closes this screen.
         */
        private boolean fromMulti;

        /**
         * Built in the constructor so it exists before any lifecycle callback; getView,
         * onItemClick and onDestroy all use this one instance.
         */
        private ImportThumbnailLoader thumbnailLoader;

        public FragmentVideoFolder() {
            thumbnailLoader = new ImportThumbnailLoader();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            cacheDir = VideoApplication.getThumbsDir();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The fragment may not be attached yet; in that case fromMulti keeps its default of
            // false.
            if (getActivity() != null) {
                fromMulti = getActivity().getIntent()
                        .getBooleanExtra("fromMulti", false);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_video_import_image_folder, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            grayColor = getResources().getColor(R.color.gray);

            // event
            titleLeftTextView.setOnClickListener(this);
            listView.setOnItemClickListener(this);
            listView.setSelector(R.drawable.import_folder_selector);

            // title
            titleTextView.setText(R.string.record_camera_import_video_folder_title);

            refresh();

        }

        @Override
        public void onDestroy() {

            // The loader is released before the base class tears down the fragment, so no
            // thumbnail work stays tied to it.
            thumbnailLoader.release();

            super.onDestroy();
        }

        // --------data--------//

        private void getVideoFolder(Cursor cursor, int videoIndex, int timeIndex, int durationIndex,
                                    int locIndex, HashMap<String, VideoFolderItem> dirs) {
            // Turns one cursor row into a folder count. Rows with an empty path, an unreadable
            // file or an extension other than .mp4/.3gp (any case) are ignored. Example:
            // /sdcard/DCIM/Camera/a.MP4 and /sdcard/dcim/camera/b.mp4 both give the key
            // "/sdcard/dcim/camera", so they produce one item with videoCount 2.
            long id = cursor.getLong(videoIndex);
            long time = cursor.getLong(timeIndex);
            int duration = cursor.getInt(durationIndex);
            String thumbUri = cursor.getString(locIndex);

            if (StringUtils.isNotEmpty(thumbUri)) {
                File file = new File(thumbUri);
                // 判断文件存不存在
                if (file != null && file.canRead()) {
                    String fullPath = file.getParent();
                    String folderPath = file.getParent() + File.separator;
                    // 判断是不是视频文件
                    if (thumbUri.toUpperCase().endsWith(".MP4")
                            || thumbUri.toUpperCase().endsWith(".3GP")) {
                        // Keys are lowercased, so directories whose paths differ only in letter
                        // case merge into one folder; the item keeps the spelling of the first
                        // path seen.
                        VideoFolderItem folderItem = dirs.get(fullPath.toLowerCase(Locale.CHINESE));
                        if (folderItem == null) {
                            folderItem = new VideoFolderItem();
                            folderItem.folderPath = fullPath;
                            folderItem.path = thumbUri;
                            folderItem.title = file.getParentFile().getName();
                            // The first row seen for a folder becomes its cover, and the query
                            // sorts by DATE_MODIFIED descending, so this is the folder's newest
                            // video.
                            folderItem.cover = new ImportVideoSelectionActivity.VideoItem(thumbUri, time, duration);
                            folderItem.cover.videoId = id;
                            dirs.put(fullPath.toLowerCase(Locale.CHINESE), folderItem);
                        }
                        // Runs for the row that created the item too, so a new folder starts at
                        // one video, not zero.
                        folderItem.videoCount++;
                    }
                }
            }
        }

        @Override
        protected List<VideoFolderItem> loadItems() throws Exception {

            // Queries every external video, not only one folder; the newest-first order is what
            // makes the first row per folder the cover.
            Cursor cursor = getActivity().getContentResolver()
                    .query(Media.EXTERNAL_CONTENT_URI, folderQueryColumns, null, null,
                            Media.DATE_MODIFIED + " DESC");
            HashMap<String, VideoFolderItem> dirs = new HashMap<String, VideoFolderItem>();
            // With a null cursor the map stays empty and the screen gets an empty list.
            if (cursor != null) {

                int videoIndex = cursor.getColumnIndex(Media._ID);
                int timeIndex = cursor.getColumnIndex(Media.DATE_MODIFIED);
                int durationIndex = cursor.getColumnIndex(Media.DURATION);
                int locIndex = cursor.getColumnIndex(Media.DATA);

                while (cursor.moveToNext()) {
                    getVideoFolder(cursor, videoIndex, timeIndex, durationIndex,
                            locIndex, dirs);
                }
                cursor.close();
            }

            // Builds the list from the map values, then drops any folder whose videoCount is zero.
            HashSet<VideoFolderItem> set = new HashSet<VideoFolderItem>(
                    dirs.values());
            List<VideoFolderItem> list = new ArrayList<VideoFolderItem>(set);
            // 删除的没有视频的文件夹
            Iterator<VideoFolderItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                VideoFolderItem folderItem = iterator.next();
                if (folderItem.videoCount == 0) {
                    iterator.remove();
                }
            }
            // Map iteration order is arbitrary, so this sort alone sets the order of the rows on
            // screen.
            Collections.sort(list, new FolderNameComparator(this));
            return list;
        }

        // --------view--------//

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are only inflated when no recycled view is given; the child views are looked up
            // through ViewFinder's cache on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_import_image_folder, null);
            }

            VideoFolderItem folderItem = getItem(position);

            SimpleDraweeView icon = (SimpleDraweeView) ViewFinder.findCachedView(
                    convertView, R.id.icon);
            TextView title = (TextView) ViewFinder.findCachedView(convertView,
                    R.id.title);
            TextView count = (TextView) ViewFinder
                    .findCachedView(convertView, R.id.count);

            // A cover load starts only when the folder has a path, its thumbnail is not marked
            // loaded, and the fragment is still attached to an activity.
            if (StringUtils.isNotEmpty(folderItem.path) && !folderItem.thumbLoaded && isAdded()) {
                thumbnailLoader.load(getActivity(), cacheDir, icon, folderItem.cover);
            }

            icon.setTag(folderItem);

            title.setText(folderItem.title);
            // Concatenating with an empty string turns the count into text; without it the int
            // would go to the resource-id overload of setText.
            count.setText(folderItem.videoCount + "");
            return convertView;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.titleLeft:
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            VideoFolderItem videoFolderItem = getItem(position);
            // Ignores rows without a folder path, and taps made while the fragment is detached.
            if (videoFolderItem != null
                    && StringUtils.isNotEmpty(videoFolderItem.folderPath)
                    && getActivity() != null && isAdded()) {
                // Thumbnail work stops before the next screen opens; it does not restart on return
                // unless getView triggers new loads.
                thumbnailLoader.release();
                Intent intent = new Intent(getActivity(), ImportVideoSelectionActivity.class);
                // Reusing the launching extras carries flags such as "fromMulti" on to the
                // selection screen, which reads the same key from its own intent.
                Bundle bundle = getActivity().getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("folder", videoFolderItem.folderPath);
                intent.putExtras(bundle);
                if (fromMulti) {
                    startActivityForResult(intent, 200);
                } else {
                    startActivityForResult(intent, 201);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only successful results count. Code 200 (multi mode) passes the data to this
            // activity's caller and finishes; code 201 just steps back.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 200) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else if (requestCode == 201) {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    /**
     * One row of the folder list: folderPath is the parent directory as first seen, title its last
     * path segment, cover the newest video and also the image the thumbnail loader draws, and
     * videoCount the number of qualifying videos.
     */
    public static final class VideoFolderItem extends ImportThumbnailLoader.ImportVideoInfo {
        public boolean thumbLoaded;
        public String folderPath;
        public String title;
        public ImportVideoSelectionActivity.VideoItem cover;
        public int videoCount = 0;
    }

    // ---------------activity----------------//

    @Override
    public Fragment createFragment() {
        return new FragmentVideoFolder();
    }

    @Override
    public void finish() {
        super.finish();
    }

}

/*
 * Shows the videos of one folder as a grid, three thumbnails per list row, and starts import of
 * the chosen video. loadPage queries MediaStore for videos whose path starts with the "folder"
 * argument and keeps readable .mp4/.3gp files that sit directly in that folder and last at least
 * 3000 ms. It reads their rotation, sorts them newest first and packs them into VideoRow groups of
 * three. getView lays each row out as three square cells sized from the screen width. The static
 * helpers getThumbnailLoader and chooseVideo give outside code access to the loader and to
 * checkAndStartImport, which leads to startImport opening ImportVideoActivity, for a result only
 * when "fromMulti" is set.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPage;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.DescendingTimeComparator;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.ImportItemClickListener;
import unnamed.ImportThumbnailLoader;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.ToastHelper;

public class ImportVideoSelectionActivity extends SingleFragmentActivity {

    public static final class FragmentImportVideo extends
            FragmentPage<VideoRow> implements View.OnClickListener {

        /**
         * Columns loadPage reads; the cursor indexes are looked up by name.
         */
        private static final String[] projectionData = new String[]{
                Media._ID, Media.DATE_MODIFIED, Media.DURATION, Media.DATA};

        private static final String[] projectionSize = new String[]{
                Media._ID, Media.DATE_MODIFIED, Media.SIZE, Media.DATA};

        /**
         * Taken from the "folder" argument; used both as a LIKE prefix in the query and as the
         * exact parent directory a file must have.
         */
        private String folderPath;

        /**
         * Oldest DATE_MODIFIED seen among valid files so far, with -1 meaning none. Once it is
         * set, each later loadPage only asks for rows strictly older than it. Example: if the
         * first load's oldest kept time is 1700, the next query adds "date_modified < 1700".
         */
        private long lastModified = -1;

        private long unusedTimestamp = -1;

        /**
         * Side length in pixels of one square cell, computed in onViewCreated and applied to the
         * cell layouts when a row view is first created.
         */
        private int thumbSize;

        /**
         * Thumbnail cache directory passed to every load call; created in onCreate when missing.
         */
        private File cacheDir;

        /**
         * When true, startImport waits for a result with code 200 and forwards it up; when false
         * it starts the import screen without expecting a result.
         */
        private boolean fromMulti;

        private ImportThumbnailLoader thumbnailLoader;

        public FragmentImportVideo() {
            thumbnailLoader = new ImportThumbnailLoader();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            cacheDir = VideoApplication.getThumbsDir();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (getActivity() != null) {
                fromMulti = getActivity().getIntent()
                        .getBooleanExtra("fromMulti", false);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.activity_video_import_video_selection, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The empty view is optional in the layout, so its text is only set when it exists.
            if (emptyView != null) {
                emptyView.setText(R.string.record_camera_import_video_nothing);
            }

            // Without arguments folderPath stays null.
            if (getArguments() != null) {
                folderPath = getArguments().getString("folder");
            }
            ListView listView = (ListView) this.listView;
            listView.setDividerHeight(0);

            // Three cells share the screen width after subtracting four 5 dp gaps. Example: width
            // 1080 px at a density where 5 dp is 15 px gives (1080 - 60) / 3 = 340 px per side.
            thumbSize = (ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dpToPx(getActivity(), 5.0F) * 4) / 3;
            // title
            titleTextView.setText(R.string.record_camera_import_video_title);

            view.findViewById(R.id.titleLeft).setOnClickListener(this);

            refresh();
        }

        @Override
        public void onDestroy() {
            thumbnailLoader.release();
            super.onDestroy();
        }

        // ---------data----------//
        private static int countRows(HashMap<String, ArrayList<VideoItem>> imageFolders) {
            // Counts the rows needed to show each list three per row, rounding up per list.
            // Example: 7 files give 7 / 3 = 2 full rows plus 1 for the remainder, 3 rows in all;
            // null lists add nothing.
            int rows = 0;
            for (ArrayList<VideoItem> files : imageFolders.values()) {
                if (files != null) {
                    rows += files.size() / 3;
                    if (files.size() % 3 != 0) {
                        rows++;
                    }
                }
            }
            return rows;
        }

        @Override
        protected List<VideoRow> loadPage(int page, int size) throws Exception {
            // Builds the WHERE clause from up to two parts. Example: lastModified 1700 and
            // folderPath "/sdcard/DCIM" give "date_modified < 1700 AND _data like ?" with the
            // argument "/sdcard/DCIM%".
            String limit = "";
            if (lastModified > -1) {
                limit = Media.DATE_MODIFIED + " < " + lastModified;
            }
            String[] limitArgs = null;
            if (StringUtils.isNotEmpty(folderPath)) {
                if (StringUtils.isNotEmpty(limit)) {
                    limit += " AND ";
                }
                limit += Media.DATA + " like ?";
                // The trailing % also matches files in subfolders and in sibling folders that
                // share the prefix; the exact parent check below removes them.
                limitArgs = new String[]{folderPath + "%"};
            }

            Cursor cursor = getActivity().getContentResolver()
                    .query(Media.EXTERNAL_CONTENT_URI, projectionData, limit,
                            limitArgs, Media.DATE_MODIFIED + " DESC");
            HashMap<String, ArrayList<VideoItem>> imageFolders = new HashMap<String, ArrayList<VideoItem>>();
            ArrayList<VideoItem> dateModifieds = new ArrayList<ImportVideoSelectionActivity.VideoItem>();
            if (cursor != null) {
                int videoIndex = cursor.getColumnIndex(Media._ID);
                int timeIndex = cursor.getColumnIndex(Media.DATE_MODIFIED);
                int durationIndex = cursor.getColumnIndex(Media.DURATION);
                int locIndex = cursor.getColumnIndex(Media.DATA);

                while (cursor.moveToNext()) {
                    String thumbUri = cursor.getString(locIndex);

                    // Skips rows with an empty path or an extension other than .mp4/.3gp in any
                    // letter case.
                    if (!StringUtils.isNotEmpty(thumbUri)
                            || (!thumbUri.toUpperCase().endsWith(".MP4")
                            && !thumbUri.toUpperCase().endsWith(".3GP"))) {
                        // 视频文件不存在，或者不是视频文件
                        continue;
                    }

                    File file = new File(thumbUri);

                    // 判断文件存不存在
                    if (file == null || !file.canRead()) {
                        continue;
                    }

                    // Parent directories are compared case-insensitively, in the same way the
                    // folder list builds its keys.
                    String parent = file.getParent();
                    if (!parent.toLowerCase(Locale.CHINESE).equals(
                            folderPath.toLowerCase(Locale.CHINESE))) {
                        continue;
                    }

                    long id = cursor.getLong(videoIndex);
                    long time = cursor.getLong(timeIndex);
                    int duration = cursor.getInt(durationIndex);
                    int orientation = 0;

                    // Videos stored under a "miaopai/theme" path are left out of the list.
                    if (thumbUri.contains("miaopai/theme")) {
                        // 主题目录下的视频不做处理
                        continue;
                    }

                    // Rotation is read only where media metadata is supported; if the retriever
                    // throws, the path is logged and orientation stays 0.
                    if (ScreenUtils.hasMediaMetadataSupport()) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();

                        try {
                            media.setDataSource(thumbUri);
                            String degree = media
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            orientation = DensityUtils.parseIntOrDefault(degree,
                                    0);
                        } catch (Exception e) {
                            Logger.error("path = " + thumbUri);
                        }
                    }

                    // Only files that pass FileUtils.isValidFile count toward the time boundary or
                    // the list.
                    if (FileUtils.isValidFile(thumbUri)) {

                        // The paging boundary moves before the duration check, so clips dropped
                        // for being short still push the next query further back in time.
                        if (lastModified == -1 || time < lastModified) {
                            lastModified = time;
                        }

                        // Durations are in milliseconds, so clips under 3 seconds are never
                        // offered for import.
                        if (duration < 3000) {
                            continue;
                        }

                        VideoItem videoItem = new VideoItem(thumbUri, time,
                                duration);
                        videoItem.videoId = id;
                        videoItem.orientation = orientation;
                        dateModifieds.add(videoItem);

                    }
                }

                cursor.close();
            }
            countRows(imageFolders);
            // Sorts the kept videos newest first before they are grouped, so each row holds
            // neighbours in time.
            Collections.sort(dateModifieds, new DescendingTimeComparator(this));

            ArrayList<VideoRow> videoRows = new ArrayList<VideoRow>();
            VideoRow videoRow = null;
            // Starts a new row at every index divisible by three. Example: 7 videos become rows
            // [0,1,2], [3,4,5] and [6].
            for (int i = 0; i < dateModifieds.size(); i++) {
                if (i % 3 == 0) {
                    videoRow = new VideoRow();
                    videoRow.videos = new ArrayList<VideoItem>();
                    videoRows.add(videoRow);
                }
                if (videoRow != null && videoRow.videos != null) {
                    videoRow.videos.add(dateModifieds.get(i));
                }
            }
            return videoRows;
        }

        @Override
        protected void onDataLoaded(List<VideoRow> items, String error) {
            super.onDataLoaded(items, error);
        }

        // ----------event----------//
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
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
                case R.id.titleRight:
                    if (getActivity() != null) {
                        // Opens the recorder and closes this screen behind it.
                        startActivity2(VideoRecorderActivity.class);
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }

        // ----------view------------//

        public static class ThumbnailHolder {
            /**
             * The three cells of one row, indexed 0 to 2 to match icon1..icon3, size1..size3 and
             * layout1..layout3 in the row layout.
             */
            public SimpleDraweeView[] thumbs = new SimpleDraweeView[3];
            public TextView[] sizeLabels = new TextView[3];
            public RelativeLayout[] layouts = new RelativeLayout[3];

            public ThumbnailHolder(View container) {
                thumbs[0] = (SimpleDraweeView) container
                        .findViewById(R.id.icon1);
                sizeLabels[0] = (TextView) container.findViewById(R.id.size1);
                layouts[0] = (RelativeLayout) container.findViewById(R.id.layout1);
                thumbs[1] = (SimpleDraweeView) container
                        .findViewById(R.id.icon2);
                sizeLabels[1] = (TextView) container.findViewById(R.id.size2);
                layouts[1] = (RelativeLayout) container.findViewById(R.id.layout2);
                thumbs[2] = (SimpleDraweeView) container
                        .findViewById(R.id.icon3);
                sizeLabels[2] = (TextView) container.findViewById(R.id.size3);
                layouts[2] = (RelativeLayout) container.findViewById(R.id.layout3);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbnailHolder thumbnailHolder;
            // A new row view gets its holder, its square cell sizes and one shared click listener
            // for its three thumbnails; a recycled view gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_import_video, null);
                thumbnailHolder = new ThumbnailHolder(convertView);
                ImportItemClickListener listener = new ImportItemClickListener(this);
                for (int i = 0; i < 3; i++) {
                    ViewGroup.LayoutParams lp = thumbnailHolder.layouts[i].getLayoutParams();
                    lp.width = thumbSize;
                    lp.height = thumbSize;
                    thumbnailHolder.thumbs[i].setOnClickListener(listener);
                }
                convertView.setTag(thumbnailHolder);
            } else {
                thumbnailHolder = (ThumbnailHolder) convertView.getTag();
            }

            VideoRow videoRow = getItem(position);
            List<VideoItem> videos = videoRow.videos;
            int count = videos.size();
            for (int i = 0; i < 3; i++) {
                SimpleDraweeView thumb = thumbnailHolder.thumbs[i];
                TextView size = thumbnailHolder.sizeLabels[i];
                RelativeLayout thumbLayout = thumbnailHolder.layouts[i];
                // Cells beyond the row's video count are hidden with INVISIBLE rather than GONE,
                // so a short last row keeps the same column positions.
                if (i < count) {
                    thumbLayout.setVisibility(View.VISIBLE);
                    VideoItem videoItem = videos.get(i);
                    // The placeholder is reset first so a recycled cell does not keep showing the
                    // previous video's thumbnail while a new load runs.
                    thumb.setImageURI(ImageLoader.toResourceUri(R.drawable.import_image_default));
                    if(!videoItem.thumbLoaded && isAdded()) {
                        thumbnailLoader.load(getActivity(), cacheDir, thumb, videoItem);
                    }
                    thumb.setTag(videoItem);
                    // Paths ending in ".gif" get the gif type icon next to the duration label.
                    if (StringUtils.isNotEmpty(videoItem.path) && videoItem.path.endsWith(".gif")) {
                        size.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.import_type_gif, 0, 0, 0);
                    }
                    // Duration is stored in milliseconds and formatted in whole seconds, so 65400
                    // ms is formatted as 65.
                    size.setText(TimeUtils.formatDuration(videoItem.duration / 1000));
                } else {
                    thumbLayout.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Row-level taps do nothing; selection happens through the click listener set on each
         * thumbnail.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }

        private void startImport(VideoItem videoItem) {
            // Hands the chosen file to ImportVideoActivity as "source", together with its
            // orientation and, for .gif paths, a "gif" flag.
            Intent intent = new Intent(getActivity(), ImportVideoActivity.class);
            // Reusing the launching extras keeps keys such as "fromMulti" and "fastUpload" on the
            // import screen's intent.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("source", videoItem.path);
            if (StringUtils.isNotEmpty(videoItem.path)
                    && videoItem.path.endsWith(".gif")) {
                bundle.putBoolean("gif", true);
            }
            bundle.putInt("orientation",
                    videoItem.orientation);
            intent.putExtras(bundle);

            // Only multi mode waits for a result; onActivityResult then forwards it to this
            // activity's caller.
            if (fromMulti) {
                startActivityForResult(intent, 200);
            } else {
                startActivity(intent);
            }
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
            }
        }

        private void checkAndStartImport(VideoItem videoItem) {
            // Without the "fastUpload" extra the import starts at once with no metadata check.
            boolean fastUpload = getActivity().getIntent()
                    .getBooleanExtra("fastUpload", false);
            if (!fastUpload) {
                startImport(videoItem);
                return;
            }

            // With "fastUpload" set, duration, width and height must all be readable as integers;
            // if reading or parsing any of them fails, a transcoding-failure toast appears and no
            // import starts.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(videoItem.path);
                String duration = media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                int durationInt = Integer.parseInt(duration);
                int widthInt = Integer.parseInt(width);
                int heightInt = Integer.parseInt(height);
                // 15 * 60 * 1000 = 900000 ms, i.e. 15 minutes; both branches call startImport.
                if (durationInt > 15 * 60 * 1000) {
                    startImport(videoItem);
                    return;
                }
                startImport(videoItem);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showCustomToast(R.string.video_transcoding_faild);
            }
        }

        /**
         * Static accessor that gives code outside the fragment the loader instance that onDestroy
         * releases.
         */
        public static ImportThumbnailLoader getThumbnailLoader(FragmentImportVideo importVideo) {
            return importVideo.thumbnailLoader;
        }

        /**
         * Static entry point into checkAndStartImport for code outside the fragment.
         */
        public static void chooseVideo(FragmentImportVideo importVideo,
                                       VideoItem item) {
            importVideo.checkAndStartImport(item);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // A successful result from the import screen under code 200 is passed to this
            // activity's caller and this screen finishes.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 200) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        }
    }

    // --------activity-----------//

    @Override
    public Fragment createFragment() {
        return new FragmentImportVideo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One video cell. Two items are equal when they have the same class and the same non-null
     * path; an item with a null path is never equal to anything, itself included.
     */
    public static final class VideoItem extends ImportThumbnailLoader.ImportVideoInfo {
        public boolean thumbLoaded;

        public long dateModified;
        public int duration;
        public int orientation;

        /**
         * The first argument is stored as path, which the thumbnail loader and startImport both
         * read.
         */
        public VideoItem(String image, long dateModified, int duration) {
            super();
            this.path = image;
            this.dateModified = dateModified;
            this.duration = duration;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && getClass() == o.getClass() && path != null && path.equals(((VideoItem) o).path);
        }

    }

    /**
     * One list row holding up to three videos, in newest-first order.
     */
    public static final class VideoRow {
        public List<VideoItem> videos;
    }
}

/*
 * Copies the video named by the intent's "path" extra into a new directory under the upload
 * directory, named from the current time in milliseconds, and names the file after that directory
 * plus ".mp4". It then passes the copy, its directory and its read duration to handOn and finishes
 * without showing a layout.
 */
package com.yixia.girl.ui.record;

import android.os.Bundle;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.view.ThemeView;

import java.io.File;
import java.util.ArrayList;

import unnamed.PreviewState;
import unnamed.CachedVideo;
import unnamed.FileUtils;

public class VideoPreviewActivity2 extends RecordBaseActivity {

    // preview
    public View previewView;
    public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

    private boolean loaded = false;
    private PreviewState state = null;

    private CachedVideo presenter = new CachedVideo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File directory = new File(VideoApplication.getUploadDir(), String.valueOf(System.currentTimeMillis()));
        directory.mkdirs();
        String path = new File(directory, directory.getName() + ".mp4").getPath();
        FileUtils.copyFile(new File(getIntent().getStringExtra("path")), new File(path));
        handOn(path, directory, ImportVideoActivity.readDuration(path));
        finish();
    }
}

package com.yixia.girl.ui.record;

import android.view.View;

import com.yixia.girl.ui.record.view.ThemeView;

import java.util.ArrayList;

import unnamed.PreviewState;
import unnamed.CachedVideo;

public class VideoPreviewActivity2 extends RecordBaseActivity {

    // preview
    public View previewView;
    public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

    private boolean loaded = false;
    private PreviewState state = null;

    private CachedVideo presenter = new CachedVideo();
}

/*
 * Holds state for an MV recording preview: theme views, a paused flag, a PreviewState helper and
 * the selected index.
 */
package com.yixia.girl.ui.record;

import com.yixia.girl.ui.record.view.ThemeView;

import java.util.ArrayList;

import unnamed.PreviewState;

/**
 * 录制MV预览
 */
public class VideoPreviewMVActivity extends RecordBaseActivity {
    /** 主题列表 */
    public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

    /** 是否暂停 true代表暂停 */
    private boolean stopped = false;
    /** 辅助播放控制 */
    private PreviewState mvHelper = null;

    int selectedIndex = 0;

}

package com.yixia.girl.ui.record.xkx;

import com.yixia.girl.ui.record.RecordBaseActivity;

/**
 * 视频预览
 */
public class VideoPreviewActivityX extends RecordBaseActivity {
}

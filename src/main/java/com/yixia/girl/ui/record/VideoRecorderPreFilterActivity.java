/*
 * Recording screen whose getMaxDuration returns a fixed 10000, with filter index 2 and the
 * application theme directory.
 */
package com.yixia.girl.ui.record;

import com.yixia.girl.VideoApplication;

import java.io.File;

public class VideoRecorderPreFilterActivity extends RecordBaseActivity {
	// 当前滤镜的index
	private int filterIndex = 2;

	// 滤镜主题存放目录
	private File videoDir = VideoApplication.getThemeDir();

	@Override
	protected int getMaxDuration() {
		return 10000;
	}
}

/*
 * Recorder activity on RecordBaseActivity whose getMaxDuration returns maxDuration, 1000 × 10 =
 * 10000; it also keeps a segment count of 2, a segment list and the theme directory.
 */
package com.yixia.girl.ui.record.xkx;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.RecordBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoRecorderActivityX extends RecordBaseActivity {

	private int maxDuration = 1000 * 10;
	private int segmentCount = 2; // 段数量
	private List<Object> segments = new ArrayList<>(); // 段的集合
	private File themeDir = VideoApplication.getThemeDir();

	@Override
	protected int getMaxDuration() {
		return maxDuration;
	}
}

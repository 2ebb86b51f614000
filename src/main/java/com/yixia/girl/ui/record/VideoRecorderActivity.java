/*
 * Recording screen that keeps the screen on, sends a "VideoRecorder" stats event on each creation
 * and reports 300000 as its maximum duration.
 */
package com.yixia.girl.ui.record;

import android.os.Bundle;
import android.view.WindowManager;

import unnamed.AdverStatsHelper;

public class VideoRecorderActivity extends RecordBaseActivity {
	private boolean pageStarted;
	private int maxRecordDuration;
	private int cameraMode;
	
	public VideoRecorderActivity() {
		this.maxRecordDuration = 300000;
		this.cameraMode = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pageStarted is false throughout super.onCreate and becomes true only after it returns.
		this.pageStarted = false;
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.pageStarted = true;

		AdverStatsHelper.sendEventWithParam(this, "VideoRecorder", "thisPage", "ShootingPage_TotalHits");
	}

	@Override
	protected int getMaxDuration() {
		return maxRecordDuration;
	}
}

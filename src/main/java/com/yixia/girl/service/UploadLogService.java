package com.yixia.girl.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * IntentService whose handler is empty, so each delivered intent is consumed with no work.
 */
public class UploadLogService extends IntentService {

	@Override
	protected void onHandleIntent(Intent intent) {
	}
	
	protected UploadLogService() {
		super(null);
	}
}

/*
 * Takes crash text from the start intent and tags it with app, build and network details. On a
 * worker thread it writes the text to an error log file, triggers an error-log upload, and then
 * stops the service.
 */
package com.yixia.girl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.girl.VideoApplication;

import unnamed.CrashHandler;
import unnamed.FileLogger2;
import unnamed.Logger;
import unnamed.NetworkUtils;

public class ErrorReportService extends Service implements Runnable {

	private String errorText;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start replaces this field before it starts its own worker thread.
		errorText = intent.getStringExtra("errorText");
		new Thread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		report(errorText);
		// Runs only after the report call returns.
		stopSelf();
	}

	private void sendReport(String errorText) {
		new FileLogger2("Android_Error_Log",
				VideoApplication.getErrorDir(), errorText, "crash");
		CrashHandler.uploadErrorLogs(0);
	}

	public void report(String errorText) {
		// Prefix shape: [tag][channel|versionName|versionCode|debugFlag|networkType], followed
		// directly by the error text.
		sendReport("[" + VideoApplication.getLogTag()
				+ "]["
				+ VideoApplication.channel + "|"
				+ VideoApplication.getInstance().versionName + "|"
				+ VideoApplication.getInstance().versionCode + "|"
				+ Logger.isDebug() + "|"
				+ NetworkUtils.getNetworkTypeName(VideoApplication.getAppContext()) + "]"
				+ errorText);
	}
}

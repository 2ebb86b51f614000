/*
 * Prepares theme assets once on a background thread started when the service is created, then
 * stops itself. Before that, after an upgrade from an older theme version, it wipes the theme
 * directory and resets the stored statuses. A static flag lets other code ask whether this work is
 * still in progress.
 */
package com.yixia.girl.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yixia.girl.VideoApplication;

import java.io.File;

import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.SessionHelper;
import unnamed.ThemeFiles;
import unnamed.VideoDbHelper;

public class AssertService extends Service implements Runnable{
	/**
	 * Set in onCreate and cleared at the end of run; static so isRunning needs no service
	 * instance.
	 */
	private static boolean running = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		running = true;
		
		new Thread(this).start();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void run() {
		File mThemeDir = VideoApplication.getThemeDir();
		
		// 版本更新处理
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;

            int current_version = SessionHelper.getIntPrefOrDefault(this, "THEME_VERSION",
                    "theme_current_version",  0);
            try {
                String v = versionName.replace(".", "");
                // Example: versionName "5.2.0" becomes 520, below 531, so cleanup runs when the
                // stored code is lower than versionCode; "5.3.1" gives 531 and skips it. A
                // non-numeric name throws here and is caught below, skipping cleanup.
                if (current_version < versionCode && Integer.parseInt(v) < 531) {
                    if (mThemeDir.exists()) {
                        try {
                            // A failed delete is ignored, and the new version is still recorded
                            // below.
                            FileUtils.deleteDirectory(mThemeDir);
                        } catch (Exception ex) {
                        }
                    }
                    // Recording versionCode makes later runs of the same version skip this
                    // cleanup.
                    SessionHelper.putIntPref(this, "THEME_VERSION", "theme_current_version",  versionCode);
                    VideoDbHelper.resetAllStatusEmpty();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			// Runs whatever the upgrade step did. OutOfMemoryError is caught on its own because it
			// is not an Exception.
			ThemeFiles.prepareThemeAssets(getApplication(), mThemeDir);
		} catch(OutOfMemoryError ex) {
			Logger.logError(ex);
		} catch(Exception ex) {
			Logger.logError(ex);
		}
		
		// Cleared before stopSelf, so isRunning turns false once the work ends, even after errors.
		running = false;
		stopSelf();
	}
	
	public static boolean isRunning() {
		return running;
	}
}

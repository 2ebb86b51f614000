/*
 * Shows a cached splash advertisement image for a configured time, then closes itself through a
 * posted runnable. onCreate reads the display type, click data and duration from the "adver"
 * preferences. If the ad image is already cached on disk, it is shown, the image and the skip text
 * get listeners, and statistics threads start. If it is not cached, its URL is stored in
 * preferences and the activity finishes with RESULT_CANCELED.
 */
package com.yixia.girl.ui.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import unnamed.AdverCloseRunnable;
import unnamed.AdverClickListener;
import unnamed.AdverSkipClickListener;
import unnamed.AdverInitStatThread;
import unnamed.AdverStatUploadThread;
import unnamed.AdverStatReportThread;
import unnamed.FileUtils;
import unnamed.ImageUrlUtils;
import unnamed.StringUtils;
import unnamed.SessionHelper;
import unnamed.Logger;
import unnamed.AdInfo;
import unnamed.AdverStatsHelper;

public class AdverActivity extends BaseActivity {

	/**
	 * Image reference that onDestroy releases after cancelling the timer.
	 */
	private CloseableReference<CloseableImage> closeableReference;
	/**
	 * Display type string read from preferences in onCreate and exposed through getShowType.
	 */
	private String showType;
	private ImageUrlUtils adTimer;
	/**
	 * Display duration in milliseconds.
	 */
	private int showTime;

	public static String getShowType(AdverActivity activity) {
		return activity.showType;
	}

	public static void invokeLaunchTypeOne(AdverActivity activity) {
		activity.launchTypeOne();
	}

	public static void invokeLaunchTypeTwo(AdverActivity activity) {
		activity.launchTypeTwo();
	}

	/* (non-Javadoc)
	 * @see com.yixia.girl.ui.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.adver_activity);
		super.onCreate(savedInstanceState);
		final Handler handler = new Handler();
		showType = SessionHelper.getStringPref(this, "adver", "adver_show_type");
		String showData = SessionHelper.getStringPref(this, "adver", "adver_show_data");
		adTimer = new ImageUrlUtils();
		// The preference holds seconds, so 3 becomes 3000 ms. A missing or zero value gives 0,
		// which the next check replaces with 2000 ms.
		showTime = SessionHelper.getIntPref(this, "adver", "adver_show_time") * 1000;
		if(showTime == 0){
			showTime = 2*1000;//默认广告展现时间
		}
		AdInfo adInfo = new AdInfo(0);
		ImageView imageView = (ImageView) findViewById(R.id.adver_imageview);
		if(StringUtils.isNotEmpty(adInfo.imageUrl) && adInfo.showEnabled){
			Logger.logWithContext(this, "图片地址存在adverPic" + adInfo.imageUrl);
			File dir = FileUtils.getCacheDir(this, "adver");
			File cacheFile = null;
			if(dir != null && dir.exists()){
				cacheFile = new File(dir, FileUtils.getCacheFileName(adInfo.imageUrl));
				// Only a non-empty cached file is shown; a zero-length file counts as missing and
				// falls through to the download branch.
				if(cacheFile != null && cacheFile.exists() && cacheFile.length() > 0){
					imageView.setImageURI(Uri.fromFile(cacheFile));
					Logger.logWithContext(context, "图片 ok");
					AdverCloseRunnable closeRunnable = new AdverCloseRunnable(AdverActivity.this);
					try {
						// Records when the ad was last shown, in epoch milliseconds.
						SessionHelper.putLongPref(context, "adver", "adver_time", new Date().getTime());
						imageView.setOnClickListener(new AdverClickListener(AdverActivity.this, showData));
						startPreload();
						AdverStatsHelper.sendScreenAdShow(this);
					} catch (Exception e) {
						Logger.logError(e);
					}
					findViewById(R.id.textview).setOnClickListener(new AdverSkipClickListener(this, handler, closeRunnable));
					// The same runnable is handed to the skip listener and posted here, so the ad
					// closes after showTime unless it is skipped first.
					handler.postDelayed(closeRunnable, showTime);
				}else {
					Logger.logWithContext(context, "网络加载图片");
					//没有本地图片，需要下载缓存
					SessionHelper.putStringPref(context, "adver", "adver_image", adInfo.imageUrl);
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		}else {
			setResult(RESULT_CANCELED);
			finish();
		}
		onViewsReady();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adTimer != null) {
			adTimer.cancel();
			CloseableReference.closeSafely(closeableReference);
		}
	}

	/**
     * 预加载初始化
     */
    private void startPreload() {
    	new AdverInitStatThread(this).start();
    }

    /**
     * 运营统计
     */
    private void launchTypeOne() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", 1);
        new AdverStatUploadThread(this, params).start();
    }

    private void launchTypeTwo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", 2);
        new AdverStatReportThread(this, params).start();
    }

    /**
     * Every finish in this class, including those in onCreate, goes through
     * BaseActivity.finishWithTransition instead of the default.
     */
    @Override
    public void finish() {
        finishWithTransition();
    }
}

/*
 * Tracks the current user's video uploads and shows them as a progress bar and a remaining-task
 * count. Subclass activities get this behaviour by extending it. onCreate registers a receiver for
 * upload broadcasts, and each event reaches handleUploadEvent through onUploadBroadcast. That
 * method finds the UploadRecord in uploadTasks by the intent's path, updates its status or
 * progress, and removes finished or failed entries, after which refreshTaskCount redraws the tip.
 * refreshUploadQueue rebuilds uploadTasks from the upload store, and the activity also shows and
 * hides a theme tip and a music tip overlay.
 */
package com.yixia.girl.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.view.VideoView;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdverStatsHelper;
import unnamed.AnimationHideClickListener;
import unnamed.AnimationHideHandler;
import unnamed.ContextHolder;
import unnamed.DownloadLauncher;
import unnamed.JsonHelper;
import unnamed.Logger;
import unnamed.MusicItem;
import unnamed.NotificationHelper;
import unnamed.PoChannel;
import unnamed.PrefsHelper;
import unnamed.StringUtils;
import unnamed.ThemeTipClickListener;
import unnamed.ToastHelper;
import unnamed.UploadAddRunnable;
import unnamed.UploadLoadTask;
import unnamed.UploadRecord;
import unnamed.UploadTypeTask;
import unnamed.UploaderHelper;
import unnamed.VideoDbHelper;
import unnamed.VideoItemClickListener2;
import unnamed.VideoLoadTask;
import unnamed.VideoPreparedListener;

public class UploadActivity extends BaseActivity implements View.OnClickListener, JsonHelper.UploadBroadcastListener{
	
	/**
	 * Keyed by each record's dataPath; refreshUploadQueue fills it and handleUploadEvent looks
	 * entries up by the intent's "path" extra, so events for paths not in the map are ignored.
	 */
	public Map<String, UploadRecord> uploadTasks = new HashMap<String, UploadRecord>();
	private BroadcastReceiver uploadReceiver;
	/**
	 * Creates the upload receiver and is also handed to removeFinishedQueue, so both use the same
	 * instance.
	 */
	JsonHelper broadcastHelper = new JsonHelper();
	
	protected View uploadLayout;	
	protected ProgressBar uploadProgressBar;	
	protected TextView remainTaskCountView;
	
	public int selectedIndex = -1;
	/**
	 * Two slots, reached from outside only through getUploadSlots.
	 */
	private MusicItem[] uploadSlots = new MusicItem[2];
	
	private ThemeTipHolder themeTip;
	private View musicTipLayout;
	private ContextHolder feedHelper;
	/**
	 * Cleared at the start of every completion event (type 103), then set once that event's share
	 * and notification steps have run.
	 */
	boolean shareHandled = false;
	/**
	 * Starts empty and is read and written only through the static getLastKey and setLastKey
	 * helpers.
	 */
	private String lastKey = "";
	
	private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
	private View.OnClickListener dismissClickListener = new VideoItemClickListener2(this);
	private View.OnClickListener themeClickListener = new ThemeTipClickListener(this);
	private Handler uploadHandler = new AnimationHideHandler(this);	
	
	/**
	 * These static accessors let the helper listener and handler classes reach private state and
	 * private methods of a given activity.
	 */
	public static ThemeTipHolder getThemeTip(UploadActivity activity) {
		return activity.themeTip;
	}

	public static View getMusicTipLayout(UploadActivity activity) {
		return activity.musicTipLayout;
	}

	public static MusicItem[] getUploadSlots(UploadActivity activity) {
		return activity.uploadSlots;
	}

	public static String getLastKey(UploadActivity activity) {
		return activity.lastKey;
	}

	public static void setLastKey(UploadActivity activity, String key) {
		activity.lastKey = key;
	}

	public static void updateTaskCountTip(UploadActivity activity, int count) {
		activity.fillTaskCountTip(count);
	}

	public static void markUploadFailedFor(UploadActivity activity, UploadRecord upload) {
		activity.markUploadFailed(upload);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Registered before any other work so upload broadcasts reach the activity for its whole
		// life; onDestroy unregisters it.
		registerUploadReceiver();
		// RewardDetailAvtivity instances skip both the launcher here and the theme check in
		// setContentView.
		if(!(this instanceof RewardDetailAvtivity)){
			DownloadLauncher launcher = new DownloadLauncher(this, true, true);
			String[] params = new String[0];
			// If the launcher is an AsyncTask it runs through NBSAsyncTaskInstrumentation,
			// otherwise through its own execute; both get an empty parameter array.
			if (!(launcher instanceof AsyncTask)) {
				launcher.execute(params);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) launcher, params);
			}
		}

	}

	public void checkPendingTheme() {
		// The theme tip is shown only to a logged-in user.
		if(VideoApplication.isLoggedIn()){
			showThemeTip();
		}
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		uploadLayout = findViewById(R.id.upload_layout);
		uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progress_progressbar);		
		remainTaskCountView = (TextView) findViewById(R.id.upload_remain_task_count);	

		if(!(this instanceof RewardDetailAvtivity)){
			checkPendingTheme();
		}
			
	}
	
	/**
	 * Acts only when the intent carries "status". Status 2 is just logged; status 3 saves the
	 * draft, drops the task, flags it failed, shows a toast and notification and refreshes the
	 * count. Any other value is stored on the record with no further action.
	 */
	private void handleUploadStatus(UploadRecord upload,Intent intent,String key){
		if(intent.hasExtra("status")){
			upload.status = intent.getIntExtra("status", 3);
			
			Log.e("yixiaupload", "isUploadFaith()  upload.status="+upload.status);
			Logger.logTag("XX", "isUploadFaith()....upload.status=" +upload.status);
			switch (upload.status) {
			case 2:
				Logger.log("UploadActivity STATE_PAUSE+++++++++++++++++++++++=");
				break;
			case 3:
				Logger.log("UploadActivity STATUS_ERROR+++++++++++++++++++++++=");
				VideoDbHelper.saveVideoInfo(upload.dataPath, upload.title,
						upload.projectPath, upload.progress, upload.location, upload.channel,
						upload.status, String.valueOf(upload.createTime));
				// Removal comes before refreshTaskCount, so the count shown no longer includes the
				// failed upload.
				uploadTasks.remove(key);
				markUploadFailed(upload);
				ToastHelper.showShortToast(R.string.upload_faith);
				refreshTaskCount();

				new NotificationHelper(this).showUploadErrorNotification();
				break;

			default:
				break;
			}
		}
	}
	
	
	

	/**
	 * Re-reads the record from the upload store by dataPath, then sets both flag columns to 1. It
	 * updates the row by id when the id is positive, otherwise by matching the _data column. It
	 * then notifies observers with "upload_faild_show" followed by 7 and sends a stats event; it
	 * does nothing if either record is null.
	 */
	private void markUploadFailed(UploadRecord upload) {
		if(upload!= null){
			UploadRecord uploadRecord = UploaderHelper
					.getUploadInfo(this, upload.dataPath);
			if (uploadRecord != null) {
				ContentResolver resolver = this.getContentResolver();
				if (resolver != null) {
					ContentValues values = new ContentValues();
					values.put("upload_faild_show_dialog", 1);
					values.put("upload_first", 1);
					if (uploadRecord.id > 0L)
						resolver.update(
								ContentUris.withAppendedId(
										UploaderProvider.contentUri,
										uploadRecord.id), values, null, null);
					else
						resolver.update(UploaderProvider.contentUri, values,
								"_data=?", new String[] { uploadRecord.dataPath });
				}

				// Only logs whether the path is still being processed; the outcome changes nothing
				// else.
				if (VideoDbHelper.isProcessingByPath(uploadRecord.dataPath))
					Logger.log("UploadActivityShowDraft...true!!!");
				else
					Logger.log("UploadActivityShowDraft...false!!!");
				if (observable != null) {
					observable.notifyObservers("upload_faild_show");
					observable.notifyObservers(Integer.valueOf(7));
				}
				AdverStatsHelper.sendUploadOther(this,
						"begin_upload",
						"upload_faild");

			}
		}

	}
	/**
	 * Loads the user's upload records and, only when there is at least one, hands them to
	 * UploadAddRunnable on the UI thread.
	 */
	private void loadUploadList() {
		List<UploadRecord> list = UploaderHelper
				.getUploadRecordsBySuid(this,
						VideoApplication.getCurrentUserName(),
						VideoApplication.getSuid());
		if (list != null && list.size() > 0) {
			this.runOnUiThread(new UploadAddRunnable(this, list));
		}
	}
	
	/**
	 * Shows the layout and bar with zero progress and an empty count text.
	 */
	private void resetProgress(){
		uploadProgressBar.setProgress(0);
		remainTaskCountView.setText("");
		uploadLayout.setVisibility(View.VISIBLE);
		uploadProgressBar.setVisibility(View.VISIBLE);
	}	
	public void hideProgress(){
		uploadLayout.setVisibility(View.GONE);
		uploadProgressBar.setVisibility(View.GONE);
		uploadProgressBar.setProgress(0);
	}	
	
	/**
	 * The count shown excludes the task in progress: with 3 tasks the tip reads 2, with 1 task it
	 * gets 0, which keeps the bar and hides the count text, and an empty map hides everything.
	 */
	private void refreshTaskCount(){
		if (uploadTasks.size() == 0) {
			hideProgress();
		} else if (uploadTasks.size() > 0) {
			fillTaskCountTip(uploadTasks.size() - 1);
		} 
	}
	
	/**
	 * The "key" extra is used only as the reward id passed to applyRewardId; the "path" extra is
	 * the map key.
	 */
	private void handleUploadEvent(Intent intent) {
		int type = intent.getIntExtra("type", 0);
		long data = intent.getLongExtra("ext", 0);
		
		String srwid=intent.getStringExtra("key");
		
		Logger.debug("UploadActivity srwid1="+srwid);
		
		String key = intent.getStringExtra("path");
		if(uploadTasks == null){
			return;
		}
		if (! uploadTasks.containsKey(key)) {
			return;
		}
		UploadRecord upload = uploadTasks.get(key);
		if(upload == null){
			return;
		}
		
		// Status runs before the type switch, so an error event that removed the task still goes
		// through the switch for its type using the same record object.
		handleUploadStatus(upload, intent,key);
		upload.type = type;
		switch (type) {
		case 100: // upload started
			resetProgress();
			// Example: with two tasks queued, starting one shows a fresh bar and "1" remaining.
			fillTaskCountTip(uploadTasks.size() - 1);
			break;
		case 101: // progress update
			upload.progress = (int) data;
			uploadProgressBar.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.VISIBLE);
			// Values over 100 are kept on the record but leave the bar at its last value.
			if (upload.progress > 100) {
				break;
			} 
			uploadProgressBar.setProgress(upload.progress);
			break;
		case 103: // upload complete
			Logger.logTag("XY", "上传视频完成");
			shareHandled = false;
			String thumb = intent.getStringExtra("upload_thumb");
			Logger.log("[UploaderBaseActivity]INF_COMPLETE : " + thumb);
			upload.thumb = thumb;
			
			// Started with the upload's path before the share steps below run.
			new UploadTypeTask(this, key).execute();
										
			if(!shareHandled){				
				shareHandled = true;
				new NotificationHelper(this).showUploadSuccessNotification(UploaderHelper.getScidByPath(key));			
							
				// Built from the record; applyRewardId sets its channelId from the stored scid,
				// and attachFeedInfo sets the same value again when sharing to Weixin friends.
				final PoChannel feedInfo = upload.toPoChannel();
				
				Logger.debug("UploadActivity srwid="+srwid);
				applyRewardId(upload, feedInfo, srwid);
				
				
				if(upload.shareToWeixinFriend){				
				    attachFeedInfo(upload, feedInfo);
					// The preference records whether the latest completed upload was marked for
					// sharing to Weixin friends.
					PrefsHelper.saveBoolean("sharevideo_share_weixinfriend", true);
				}else{
					PrefsHelper.saveBoolean("sharevideo_share_weixinfriend", false);
				}
				
				
				
				// After removal the remaining count drops by one and observers receive 4, the same
				// signal the type 105 path sends.
				uploadTasks.remove(key);
				refreshTaskCount();
				observable.notifyObservers(Integer.valueOf(4));
				// Queues the weibo step for just this path, with the flag false.
				UploaderHelper.startWeiboTask(this,false,new String[]{key});
				
				reportShareTypes(this, upload);
				AdverStatsHelper.sendEvent(this,
						"videoShare_success");
				
				// Subclasses react to a finished upload here; the base version does nothing.
				onSharePublished(true, true);

			}
			
			
			break;
		// Finishes the task without the notification, stats or share steps of type 103.
		case 105: // upload complete, weibo send stage
			Logger.logTag("XY", "INF_COMPLETE_SEND_WEIBO");			
			Logger.log("UploadActivityINF_COMPLETE_SEND_WEIBO... path = " + key);
			uploadTasks.remove(key);
			refreshTaskCount();
			observable.notifyObservers(Integer.valueOf(4));
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Empty hook for subclasses, called with true, true after a completed upload.
	 */
	public void onSharePublished(boolean success,boolean isWeibo){
	    
	}
	
	/**
	 * Sends one stats event for each feature flag set on the upload, so one upload can produce
	 * several events or none. A null context skips everything, while the upload itself must be
	 * non-null.
	 */
	public static void reportShareTypes(Context context, UploadRecord upload) {
		if (context != null) {

			if (upload.mv) {
				AdverStatsHelper.sendEventWithParam(context,
						"VidoSharePage_Success",
						"upload_type", "mv");
			}

			if (upload.paster) {
				AdverStatsHelper.sendEventWithParam(context,
						"VidoSharePage_Success",
						"upload_type", "paster");
			}

			if (upload.filter) {
				AdverStatsHelper.sendEventWithParam(context,
						"VidoSharePage_Success",
						"upload_type", "filter");
			}

			if (upload.music) {
				AdverStatsHelper.sendEventWithParam(context,
						"VidoSharePage_Success",
						"upload_type", "music");
			}

			if (upload.cameraMusic) {
				AdverStatsHelper.sendEventWithParam(context,
						"VidoSharePage_Success",
						"upload_type", "CamerMusic");				
			}
			
			if (upload.weiboShade) {
				AdverStatsHelper.sendEventWithParam(context,
						"VidoSharePage_Success",
						"upload_type", "Shade");				
			}
						
			Logger.logTag("ssl","isMv:"+upload.mv+",isPaster:"+upload.paster+",isFilter:"+upload.filter+",isMusic:"+upload.music+",camer:"+upload.cameraMusic+",isShade:"+upload.weiboShade);
		}
	}	

	/**
	 * Creates feedHelper on first use and sets the channel id from the scid stored for the
	 * upload's data path.
	 */
	public void attachFeedInfo(UploadRecord upload, PoChannel feedInfo) {
		
		if (feedHelper == null) {
			feedHelper = new ContextHolder(this);
		}			
		 
		 feedInfo.channelId = UploaderHelper.getScid(
					getApplicationContext(), upload.dataPath);

	}
	

	/**
	 * Same lazy feedHelper setup and channel id lookup as attachFeedInfo; the reward id is only
	 * logged.
	 */
	private void applyRewardId(UploadRecord upload, PoChannel feedInfo,String srwid) {
		if (feedHelper == null) {
			feedHelper = new ContextHolder(this);
		}	
		
		feedInfo.channelId = UploaderHelper.getScid(
				getApplicationContext(), upload.dataPath);
		
		Logger.debug("FeedUtils rewarid="+srwid);
		
		if(StringUtils.isNotEmpty(srwid)){
		}
			
	}	
	
	/**
	 * Reads the in-progress records for the current user. A failure while reading recreates the
	 * videos table in uploads.db, after which the result is null and the method returns. A null or
	 * empty result leaves uploadTasks as it was.
	 */
	public void refreshUploadQueue() {

		Logger.logTag("yixiaupload", "刷新上传队列");

		if (uploadTasks != null) {
			ArrayList<UploadRecord> result2 = null;
			boolean isCrash = false;

			try {
				result2 = UploaderHelper
						.getUploadingRecords(
								this,
								VideoApplication.getCurrentUserName(),
								0,
								VideoApplication.getSuid());
			} catch (Exception e) {
				isCrash = true;
			}

			// the uploads table could not be read, rebuild it
			if (isCrash) {
				new UploaderProvider.DatabaseHelper(this)
						.recreateVideosTable(openOrCreateDatabase("uploads.db",
								MODE_PRIVATE, null));
			}
			if (result2 == null || result2.size() == 0)
				return;

			Logger.logTag("yixiaupload", "上传列表result2.size=" + result2.size());

			// The map is replaced in one locked block, so code synchronizing on it never sees a
			// half-filled map.
			synchronized (uploadTasks) {
				uploadTasks.clear();
				for (UploadRecord record : result2) {
					uploadTasks.put(record.dataPath, record);
				}
			}

			// This activity is passed as the callback for the record request.
			UploaderHelper.requestUploadRecords(this,
					VideoApplication.getCurrentUserName(),
					VideoApplication.getSuid(), this);

			UploaderHelper.removeFinishedQueue(this, VideoApplication.getSuid(), broadcastHelper);
		}
	}	

	
	/**
	 * Runs UploadLoadTask on each start, before loadUploadList.
	 */
	private void checkUploadSuccessButWeiboFailed() {
		Logger.log("UploadActivity checkUploadSucButSendWeiboFailure");
		new UploadLoadTask(this).execute();

	}
		
	private void registerUploadReceiver() {
		uploadReceiver = broadcastHelper.createReceiver(this);
		IntentFilter uploadIntentFilter = new IntentFilter(
				"com.yixia.vcamera.upload.broadcast");
		// Priority 500 orders this receiver ahead of lower-priority receivers when the broadcast
		// is sent ordered.
		uploadIntentFilter.setPriority(500);
		registerReceiver(uploadReceiver, uploadIntentFilter);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Any exception from either call is swallowed; if the first throws, loadUploadList is
		// skipped for this start.
		try{
			checkUploadSuccessButWeiboFailed();
			loadUploadList();
	
		}
		catch (Exception e) {
			
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered only when a receiver exists, then cleared so a second call does nothing.
		if(null != uploadReceiver){
			unregisterReceiver(uploadReceiver);
		}		
		uploadReceiver = null;
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	protected void onRestart() {
		super.onRestart();	
	}	
	@Override
	public void onResume() {
		super.onResume();
	}	
	
	/**
	 * Zero shows the bar without the count text, one or more shows the bar and a "remaining" text,
	 * and a negative count hides the bar and layout. Nothing happens if the count view was never
	 * bound.
	 */
	private void fillTaskCountTip(int count) {
		if (remainTaskCountView != null) {
			Logger.log("UploadActivity fillUploadTaskCountTip = " + count);
			if (count == 0) {
				resetProgress();
				remainTaskCountView.setVisibility(View.GONE);
			} else if (count >= 1) {
				resetProgress();
				remainTaskCountView.setVisibility(View.VISIBLE);
				remainTaskCountView.setText(getString(R.string.upload_remain_task, count));
			} else {
				hideProgress();
			}

		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);		
	}
	
	
	/**
	 * Looks up the theme tip views in the activity's current layout. theme_tip and theme_tip_close
	 * must exist, because the tip and its close button both get themeClickListener at once.
	 */
	public static class ThemeTipHolder {
		private View themeTipView;
		private ProgressBar onlineLoadingBar;
		private VideoView themeVideoView;
		private TextView themeNameView;
		private TextView themeDesView;
		private SimpleDraweeView themeBackView;
		private ImageView themeManualButton;
		private ImageView themeCloseButton;

		ThemeTipHolder(UploadActivity activity) {
			themeTipView = activity.findViewById(R.id.theme_tip);
			onlineLoadingBar = (ProgressBar) activity.findViewById(R.id.theme_tip_online_loading);
			themeVideoView = (VideoView) activity.findViewById(R.id.theme_tip_video_view);
			themeNameView = (TextView)activity.findViewById(R.id.theme_name);
			themeDesView = (TextView)activity.findViewById(R.id.theme_tip_des);
			themeBackView = (SimpleDraweeView) activity.findViewById(R.id.theme_tip_video_back);

			themeManualButton = (ImageView) activity.findViewById(R.id.theme_tip_video_manual);
			themeCloseButton = (ImageView) activity.findViewById(R.id.theme_tip_close);
			themeCloseButton.setOnClickListener(activity.themeClickListener);
			themeTipView.setOnClickListener(activity.themeClickListener);
		}

		public SimpleDraweeView getThemeBackView() {
			return themeBackView;
		}

		public VideoView getThemeVideoView() {
			return themeVideoView;
		}

		public ImageView getThemeManualButton() {
			return themeManualButton;
		}

		public View getThemeTipView() {
			return themeTipView;
		}

		public ProgressBar getOnlineLoadingBar() {
			return onlineLoadingBar;
		}

		/**
		 * Static forms of the getters above, for callers holding only the holder.
		 */
		public static View getThemeTipView(ThemeTipHolder holder) {
			return holder.themeTipView;
		}

		public static ProgressBar getOnlineLoadingBar(ThemeTipHolder holder) {
			return holder.onlineLoadingBar;
		}

		public static VideoView getThemeVideoView(ThemeTipHolder holder) {
			return holder.themeVideoView;
		}

		public static SimpleDraweeView getThemeBackView(ThemeTipHolder holder) {
			return holder.themeBackView;
		}

		public static ImageView getThemeManualButton(ThemeTipHolder holder) {
			return holder.themeManualButton;
		}

	}

	@Override
	public void onUploadBroadcast(Intent intent) {
		handleUploadEvent(intent);		
	}
	
	/**
	 * Until this runs, themeTip and musicTipLayout stay null, so getThemeTip and getMusicTipLayout
	 * return null and the hide methods do nothing.
	 */
	public void initMusicTip(){		
		themeTip = new ThemeTipHolder(this);	
		
		musicTipLayout = findViewById(R.id.music_tip_layout);
		musicTipLayout.setOnClickListener(new AnimationHideClickListener(this));
		
	}
	public void hideMusicTip() {
		if(musicTipLayout != null){
			musicTipLayout.clearAnimation();
			musicTipLayout.setVisibility(View.GONE);
		}
	}	
	/**
	 * Also stops the tip's video so playback does not continue while the tip is hidden.
	 */
	public void hideThemeTip() {
		if (themeTip != null &&  themeTip.getThemeTipView() != null) {
			themeTip.getThemeTipView().clearAnimation();
			themeTip.getThemeTipView().setVisibility(View.GONE);
			themeTip.getThemeVideoView().stopPlayback();
		}
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		hideThemeTip();
		hideMusicTip();			
	}	
	public void showThemeTip() {
		// Starts a new VideoLoadTask on each call; nothing here prevents several from running.
		new VideoLoadTask(this).start();
	}	
	
}

/*
 * Plays a just-recorded video as a looping preview with a seek bar and time label, then passes the
 * recording's intent extras on to ShareVideoActivity. onCreate checks the extras and wires the
 * SurfaceVideoView callbacks. onPrepared starts playback, onCompletion reopens the player to loop,
 * and onError closes the screen. While playing, a ProgressThread posts a message to the
 * PreviewProgressHandler every 200 ms. pauseVideo and togglePlayback stop that thread when they
 * pause, and a fresh one is created when playback starts again.
 */
package com.yixia.girl.ui.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.theme.ThemeListActivity2;
import com.yixia.girl.ui.record.view.VideoTimeLineView;
import com.yixia.girl.ui.widget.SurfaceVideoView;
import com.yixia.star.R;

import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.PreviewProgressHandler;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;

/**
 * 默认主题拍摄预览
 */
public class VideoPreviewDefThemeActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.OnPlayStateListener {

	/** 原work key */
	private String key;
	/** 视频路径 */
	private String path;
	/** 截图路径 */
	private String capture;
	/** 播放时长 */
	private int duration;
	/** 最大录制或选中的MV的最大时长 */
	private int maxDuration;
	/** 话题 */
	private String topic;
	/** 缩略预览图 */
	private String screenshot;
	/** 主题Id */
	private String themeId;
	/** 标题 */
	private String title;

	private String videoPath;// 播放的视频路径
	private SurfaceVideoView videoView;// 播放视图
	/**
	 * Set only by onPause when the video was playing, and cleared by onResume, so a video the user
	 * had paused stays paused after returning.
	 */
	private boolean resumeAfterPause;//暂停回来后，继续播放
	private View playStatusView, loadingView;
	private TextView durationText, currentTimeText;// 时间
	private SeekBar seekBar;
	private Button shareButton;
	private Button recorderAgainButton;
	private String themeName;// 主题名称
	
	private Handler handler;
	/**
	 * Milliseconds, the same unit as the seek bar maximum; volatile so a write on one thread is
	 * visible to any other thread that reads it through getCurrentPosition.
	 */
	private volatile int currentPosition;// 当前进度
	/**
	 * True from onStartTrackingTouch until onStopTrackingTouch; onProgressChanged copies seek bar
	 * progress into currentPosition only while it is set.
	 */
	private boolean seeking;
	private ProgressThread progressThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created first so the handler exists before any ProgressThread can post to it.
		initHandler();
		key = getIntent().getStringExtra("key");
		path = getIntent().getStringExtra("path");
		capture = getIntent().getStringExtra("capture");
		// Clamped to at least 3000, so a missing extra or a value such as 2500 both become 3000;
		// this value is also the seek bar maximum and the shown total time.
		duration = getIntent().getIntExtra("duration", 3000);
		if (duration < 3000) {
			duration = 3000;
		}
		maxDuration = getIntent().getIntExtra("maxDuration", 10000);
		topic = getIntent().getStringExtra("topic");
		screenshot = getIntent().getStringExtra("screenshot");
		themeId = getIntent().getStringExtra("themeId");
		title = getIntent().getStringExtra("title");
		themeName = getIntent().getStringExtra("themeName");
		// Both the video file and the capture file must exist on disk; otherwise a toast is shown
		// and the activity finishes before any layout is set.
		if (!FileUtils.exists(path) || !FileUtils.exists(capture)) {
			ToastHelper.showShortToast(R.string.record_publish_check_faild);
			finish();
			return;
		}
		// Reads the same "path" extra again into videoPath, the source the player opens; an empty
		// value finishes the activity without a toast.
		if (StringUtils.isEmpty(this.videoPath = getIntent().getStringExtra("path"))) {
			finish();
			return;
		}
		setContentView(R.layout.activity_video_preview_by_deftheme);
		// titleText, titleLeft and titleRight are inherited fields, used here only after
		// setContentView.
		titleText.setText(R.string.record_camera_with_default_theme_preview_title);
		titleLeft.setOnClickListener(this);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		videoView = (SurfaceVideoView) findViewById(R.id.videoview);
		playStatusView = findViewById(R.id.play_status);
		loadingView = findViewById(R.id.loading);
		findViewById(R.id.preview_layout).getLayoutParams().height = ScreenUtils.getPreviewHeight((Context) this);
		videoView.setOnPreparedListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		// Listeners are registered before the path is set, so onPrepared, onInfo and onError are
		// in place when the player starts loading.
		videoView.setVideoPath(videoPath);
		
		currentTimeText = (TextView)findViewById(R.id.txt_currentplaytime);
		durationText  = (TextView)findViewById(R.id.txt_duartion);
		seekBar = (SeekBar)findViewById(R.id.video_seek_bar);
		// Progress runs from 0 to duration in milliseconds, so it can be copied straight into
		// currentPosition and passed to seekTo.
		seekBar.setMax(duration);
		durationText.setText(VideoTimeLineView.formatTime(duration));
		seekBar.setOnSeekBarChangeListener(new SeekListener());
		shareButton = (Button)findViewById(R.id.share_video_btn);
		shareButton.setOnClickListener(this);
		recorderAgainButton = (Button)findViewById(R.id.recorder_again_btn);
		recorderAgainButton.setOnClickListener(this);
		findViewById(R.id.preview_theme).setOnClickListener(this);
		findViewById(R.id.preview_music).setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != videoView && resumeAfterPause) {
			resumeAfterPause = false;
			// A released player is reopened rather than started.
			if (videoView.isReleased()) {
				videoView.reOpen();
			} else {
				videoView.start();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only a playing video is paused and flagged, so onResume resumes exactly what onPause
		// stopped.
		if (null != videoView && videoView.isPlaying()) {
			resumeAfterPause = true;
			videoView.pause();
		}
	}

	/**
	 * Activity销毁时,释放持有的资源
	 */
	@Override
	protected void onDestroy() {
		// Stops the ticker before releasing the player; nulling videoView afterwards makes the
		// null checks in dispatchKeyEvent, onResume, onPause, pauseVideo and togglePlayback skip
		// it.
		if(progressThread != null){
			stopProgressThread();
		}
		if (null != videoView) {
			videoView.release();
			videoView = null;
		}
		super.onDestroy();
	}

	
	/**
	 * MediaPlayer#prepared()回调,启动播放
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// The player is not playing yet here, so togglePlayback takes its start branch and also
		// starts the progress thread.
		videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
		togglePlayback();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys go to the player and are then still handed to the superclass.
			if (videoView != null) videoView.handleVolumeKey(this, event);
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 播放状态改变回调
	 */
	@Override
	public void onPlayStateChanged(boolean playing) {
		playStatusView.setVisibility(playing ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		// Toasts only if the activity is not already finishing. Returning false marks the error as
		// unhandled under MediaPlayer's contract; if onCompletion follows, finish() has already
		// made isFinishing() true, so the player is not reopened.
		if (!isFinishing())
			ToastHelper.showShortToast(R.string.video_import_faild);
		finish();
		return false;
	}
	
	@Override
	public void onClick(View paramView) {
		NBSEventTrace.onClickEvent(paramView);
		switch (paramView.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:
			openShareActivity();
			break;
			case R.id.videoview: {
				if (this.videoView.isPlaying()) {
					pauseVideo();
				} else {
					togglePlayback();
				}
				break;
			}
			case R.id.share_video_btn:{
				openShareActivity();
				break;
			}
			case R.id.recorder_again_btn:{
				finish();
				break;
			}
			case R.id.preview_theme:
				// Request code 1 is the one onActivityResult checks to take the chosen theme name.
				startActivityForResult(new Intent(this, ThemeListActivity2.class), 1);
				break;
			case R.id.preview_music:
				startActivity(new Intent(this, VideoPreviewMusicActivity2.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Replaced only on an OK result from the theme list; openShareActivity then forwards
			// the new name.
			themeName = data.getStringExtra("themeName");
		}
	}
	
	/**
	 * Forwards the extras read in onCreate, with duration already clamped to at least 3000 and
	 * themeName possibly replaced by onActivityResult; both import flags are sent as false. The
	 * transition override comes after startActivity so it applies to this launch.
	 */
	private void openShareActivity(){
		Intent intent = new Intent(this, ShareVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("topic", topic);
		bundle.putString("title", title);
		bundle.putString("themeId", themeId);
		bundle.putString("key", key);
		bundle.putString("path", path);
		bundle.putString("capture", capture);
		bundle.putInt("maxDuration", maxDuration);
		bundle.putInt("duration", duration);
		bundle.putBoolean("extra_media_import_image", false);
		bundle.putBoolean("extra_media_import_video", false);
		bundle.putString("screenshot", screenshot);
		bundle.putString("themeName", themeName);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_right_out);
	}
	
	/**
	 * Unlike togglePlayback it never starts playback, so touching the seek bar can only pause.
	 */
	private void pauseVideo(){
		if (null != this.videoView&&this.videoView.isPlaying()) {
			this.videoView.pause();
			loadingView.setVisibility(View.GONE);
			playStatusView.setVisibility(View.VISIBLE);
			stopProgressThread();
		}
	}
	
	/**
	 * Each branch hides the loading view, shows or hides the play icon, and starts or stops the
	 * progress thread to match the new state.
	 */
	private void togglePlayback() {
		if (null != this.videoView) {
			if (this.videoView.isPlaying()) {
				this.videoView.pause();
				loadingView.setVisibility(View.GONE);
				playStatusView.setVisibility(View.VISIBLE);
				stopProgressThread();
			} else {
				this.videoView.start();
				playStatusView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				startProgressThread();
			}
		}
	}
	
	/**
	 * 播放完成回调,重新播放
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!isFinishing()) {
			// Reopening restarts the video so the preview loops; skipped once the activity is
			// finishing.
			videoView.reOpen();
		}
	}
	

	/**
	 * 播放信息回调,缓冲时暂停/继续播放
	 */
	@TargetApi(16)
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Clears the background once the first frame renders, using setBackground from API 16 on
		// and setBackgroundDrawable before that.
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			if (ScreenUtils.isJellyBeanOrLater()) {
				videoView.setBackground(null);
			} else {
				videoView.setBackgroundDrawable(null);
			}
			break;
		// Buffering start pauses and buffering end restarts the player, both skipped while
		// finishing; returning false leaves the event unhandled.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if(!isFinishing()) videoView.pause();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if(!isFinishing()) videoView.start();
			break;
		}
		return false;
	}
	
	/**
	 * 刷新时间文本
	 */
	private void updateTimeText() {
		// Clamped to duration so the label never exceeds the total; a position of 3200 with
		// duration 3000 shows 3000 formatted.
		currentTimeText
				.setText(VideoTimeLineView.formatTime(currentPosition > duration ? duration
						: currentPosition));
	}
	
	/**
	 * 启动进度条线程
	 */
	private void startProgressThread() {
		// A Thread can be started only once, so stopProgressThread drops a stopped thread and a
		// new one is built here; the isAlive check keeps a running thread from being started
		// twice.
		if (progressThread == null) {
			progressThread = new ProgressThread(200);
		}
		if (!progressThread.isAlive()) progressThread.start();
		
	}
	
	/**
	 * 关闭进度条线程
	 */
	private void stopProgressThread() {
		if (progressThread != null) {
			// The interrupt ends run at its next sleep; clearing the field makes the next start
			// create a new thread.
			progressThread.interrupt();
			progressThread = null;
		}
	}
	
	private void initHandler(){
		handler = new PreviewProgressHandler(this);
	}
	
	class ProgressThread extends Thread{
		
		int intervalMs;// 发送刷新消息的间隔(毫秒)
		
		public ProgressThread(int paramIntervalMs){
			intervalMs = paramIntervalMs;
		}
		
		@Override
		public void run() {
			// Exits only by interruption: an interrupt during sleep throws, and one arriving
			// between sleeps leaves the flag set so the next sleep throws at once. Each tick sends
			// empty message 104 to the shared handler.
			while (true) {
				try {
					sleep(intervalMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				handler.sendEmptyMessage(104);
			}
		}
		
	}
	
	/**
	 * Pauses playback when a drag begins, tracks the dragged position in currentPosition and the
	 * time label, and seeks the player there when the drag ends; playback stays paused afterwards.
	 */
	class SeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar notusearg0) {
			Logger.debug("dev", "seekto>" + currentPosition);
			videoView.seekTo(currentPosition);
			seeking = false;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int notusearg1,
				boolean notusearg2) {
			if (seeking) {
				currentPosition = seekBar.getProgress();
				updateTimeText();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar notusearg0) {
			pauseVideo();
			seeking = true;
		}
	}

	/**
	 * Static accessors let code outside the class read and change the seek flag, player, seek bar
	 * and position, and refresh the time label.
	 */
	public static boolean isSeeking(VideoPreviewDefThemeActivity activity) {
		return activity.seeking;
	}

	public static SurfaceVideoView getVideoView(VideoPreviewDefThemeActivity activity) {
		return activity.videoView;
	}

	public static SeekBar getSeekBar(VideoPreviewDefThemeActivity activity) {
		return activity.seekBar;
	}

	public static int getCurrentPosition(VideoPreviewDefThemeActivity activity) {
		return activity.currentPosition;
	}

	public static void setCurrentPosition(VideoPreviewDefThemeActivity activity, int position) {
		activity.currentPosition = position;
	}

	public static void refreshTimeText(VideoPreviewDefThemeActivity activity) {
		activity.updateTimeText();
	}
}

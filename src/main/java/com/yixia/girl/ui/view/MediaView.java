/*
 * Video surface that turns a video id into a list of candidate streams, plays them through a
 * MediaPlayer and moves to the next stream on demand. setVideoPath fetches the stream config off
 * the main thread, queues the returned URLs plus a fallback built from the given path, and opens
 * the first one. openVideo needs both a URI and a surface holder before it creates a player. The
 * player callbacks are helper objects built with this view, and they read and change its private
 * state through the static accessors. currentState tracks what the player is doing and targetState
 * tracks what the caller asked for, so a start or pause requested before preparation is kept.
 * Quality and cancel reports go out from background tasks, carrying the time elapsed since the
 * current open.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.girl.VideoApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdverStatsHelper;
import unnamed.BaseAsyncTask;
import unnamed.BufferingListener;
import unnamed.CompletionListener2;
import unnamed.ErrorListener2;
import unnamed.InfoListener2;
import unnamed.Logger;
import unnamed.MessageHandler;
import unnamed.PlayerThread;
import unnamed.PreparedListener2;
import unnamed.SeekCompleteListener2;
import unnamed.StringEncoder;
import unnamed.StringUtils;
import unnamed.SurfaceCallback;
import unnamed.UrlConfig;
import unnamed.UrlInfo;
import unnamed.User;
import unnamed.VideoApi;
import unnamed.VideoSizeListener;

public class MediaView extends SurfaceView {
	private String TAG = "VideoView";
	private String videoPath;
	private String sign;
	private String videoId;
	private Uri videoUri;
	private int duration;

	// all possible internal states
	private static final int STATE_ERROR             = -1;
	private static final int STATE_IDLE              = 0;
	private static final int STATE_PREPARING         = 1;
	private static final int STATE_PREPARED          = 2;
	private static final int STATE_PLAYING           = 3;
	private static final int STATE_PAUSED            = 4;
	private static final int STATE_PLAYBACK_COMPLETE = 5;
	/**
	 * Holds one of the STATE_ constants. PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETE are the
	 * states in which the player may be queried.
	 */
	private int currentState = STATE_IDLE;
	private int targetState  = STATE_IDLE;

	private SurfaceHolder surfaceHolder = null;
	private MediaPlayer mediaPlayer = null;
	private AudioManager audioManager;
	/**
	 * When true, openVideo and start do nothing; it is set through setUserStop.
	 */
	private boolean userStopped = false;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private int bufferPercentage;
	private OnDurationListener durationListener;
	/**
	 * Set when seekTo resumed a paused player in order to seek, so the next seekTo pauses it again
	 * first.
	 */
	private boolean pausedForSeek;
	boolean released = false;

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	// 播放准备
	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener2(this);

	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener2(this);

	private MediaPlayer.OnPreparedListener preparedListener;

	// 出错回调监听
	private MediaPlayer.OnErrorListener errorListener;

	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener2(this);

	// 缓冲回调
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new BufferingListener(this);

	// SurfaceHolder的回调接口
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	// 回调其他信息
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnInfoListener internalInfoListener = new InfoListener2(this);

	/**
	 * Queue of streams still to try. playNextStream takes entries from the front, so each entry is
	 * tried once.
	 */
	private List<UrlInfo> streamList;
	/**
	 * Time in ms when the current stream was opened. Reports send the time elapsed since then as
	 * the cost, or 0 if it was never set.
	 */
	private long startTime;

	private Context context;
	private UrlInfo currentStream;

	private Handler messageHandler = new MessageHandler(this);
	/**
	 * A non-null value means a playback thread was started. releaseTimer clears it, so the next
	 * start creates a new thread.
	 */
	protected Thread playerThread;
	/**
	 * Public flags: start clears them, and releaseTimer sets timerReleased and clears paused.
	 */
	public boolean timerReleased = false;
	public boolean paused = false;
	public boolean touchDisabled = false;

	// Accessors used by the player callbacks
	public static int getVideoWidth(MediaView view) {
		return view.videoWidth;
	}

	/**
	 * Each setter returns the value it stored, so a caller can assign the value and use it in one
	 * expression.
	 */
	public static int setVideoWidth(MediaView view, int videoWidth) {
		view.videoWidth = videoWidth;
		return videoWidth;
	}

	public static long setStartTime(MediaView view, long startTime) {
		view.startTime = startTime;
		return startTime;
	}

	public static MediaPlayer setMediaPlayer(MediaView view, MediaPlayer mediaPlayer) {
		view.mediaPlayer = mediaPlayer;
		return mediaPlayer;
	}

	public static SurfaceHolder setSurfaceHolder(MediaView view, SurfaceHolder surfaceHolder) {
		view.surfaceHolder = surfaceHolder;
		return surfaceHolder;
	}

	public static void callResetPlayer(MediaView view, boolean targetStateReset) {
		view.resetPlayer(targetStateReset);
	}

	public static int getVideoHeight(MediaView view) {
		return view.videoHeight;
	}

	public static int setVideoHeight(MediaView view, int videoHeight) {
		view.videoHeight = videoHeight;
		return videoHeight;
	}

	public static int setCurrentState(MediaView view, int currentState) {
		view.currentState = currentState;
		return currentState;
	}

	public static MediaPlayer.OnPreparedListener getPreparedListener(MediaView view) {
		return view.preparedListener;
	}

	public static int setTargetState(MediaView view, int targetState) {
		view.targetState = targetState;
		return targetState;
	}

	public static MediaPlayer getMediaPlayer(MediaView view) {
		return view.mediaPlayer;
	}

	public static boolean isPausedForSeek(MediaView view) {
		return view.pausedForSeek;
	}

	public static MediaPlayer.OnCompletionListener getCompletionListener(MediaView view) {
		return view.completionListener;
	}

	public static String getLogTag(MediaView view) {
		return view.TAG;
	}

	public static UrlInfo getCurrentStream(MediaView view) {
		return view.currentStream;
	}

	public static void callSleepBriefly() {
		sleepBriefly();
	}

	public static boolean callPlayNextStream(MediaView view) {
		return view.playNextStream();
	}

	public static MediaPlayer.OnErrorListener getErrorListener(MediaView view) {
		return view.errorListener;
	}

	public static MediaPlayer.OnBufferingUpdateListener getBufferingListener(MediaView view) {
		return view.bufferingListener;
	}

	public static int getTargetState(MediaView view) {
		return view.targetState;
	}

	public static void callOpenVideo(MediaView view) {
		view.openVideo();
	}

	public static MediaPlayer.OnInfoListener getInfoListener(MediaView view) {
		return view.infoListener;
	}

	public static OnDurationListener getDurationListener(MediaView view) {
		return view.durationListener;
	}

	public static Handler getMessageHandler(MediaView view) {
		return view.messageHandler;
	}

	public interface OnDurationListener {
		void onDurationChanged(int duration);
	}

	public MediaView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	public MediaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}

	public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initVideoView();
	}

	private void initVideoView() {
		// The layout editor has no real surface, so setup stops here.
		if (isInEditMode()) return;

		videoWidth = 0;
		videoHeight = 0;
		// openVideo returns early until surfaceHolder has been assigned through setSurfaceHolder.
		getHolder().addCallback(surfaceCallback);
		setZOrderMediaOverlay(true); // 视频同界面分离

		getHolder().setFormat(PixelFormat.RGB_565);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}


	public void setVideoPath(String host, String videoId, String eventId, String sign) {
		// The event is sent first. The id and sign feed the stream config request, and host
		// becomes the last fallback stream. Nothing plays until the fetch finishes and its result
		// is handled on the main thread.
		AdverStatsHelper.sendDetachedEvent(context, eventId, VideoApplication.getChannel());
		this.videoId = videoId;
		this.sign = sign;
		this.videoPath = host;
		new StreamFetchTask().execute();
	}

	/**
	 * Fetches the stream config in the background. On the main thread it fills streamList and
	 * opens the first stream.
	 */
	class StreamFetchTask extends BaseAsyncTask<Void, Void, UrlConfig> {
		private StreamFetchTask() {
		}

		@Override
		protected UrlConfig doInBackground(Void... params) {
			String url = buildStreamUrl(videoId, sign);
			return VideoApi.getUrlConfig(url);
		}

		@Override
		protected void onPostExecute(UrlConfig result) {
			if (result != null){
				// A config with no URLs is handled like a failed fetch. It is reported as a
				// cancel, with the config's version as the code (1000 when the fetch failed), and
				// leaves only the fallback entry.
				if (null == result.getUrls() || result.getUrls().size() <= 0) {
					new QualityCancelTask().execute(result.version, "", "");
					streamList = new ArrayList<UrlInfo>();
				}else{
					streamList = result.getUrls();
				}
			}else{
				new QualityCancelTask().execute(1000, "", "");
				streamList =  new ArrayList<UrlInfo>();
			}

			// The fallback built from videoPath is appended last, so it is tried only after every
			// fetched stream.
			streamList.add(new UrlInfo("miaopai", "", videoPath, ""));
			playNextStream();
		}
	}

	/**
	 * Reports a stream that was abandoned or never obtained. The params are an Integer code, a
	 * scheme string and a sign string.
	 */
	public class QualityCancelTask extends BaseAsyncTask {
		private QualityCancelTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return reportCancel(params);
		}

		protected Void reportCancel(Object... params) {
			if (params == null || params[0] == null) return null;

			Logger.info(TAG + " quality cancel");

			int code = (Integer) params[0];
			String scheme = (String) params[1];
			String sign = (String) params[2];

			try {
				// Only a non-empty sign is encoded; an empty one is sent as it is.
				if (StringUtils.isNotEmpty(sign)) {
					sign = StringEncoder.encode(sign);
				}

				long costTime = 0;
				if (startTime > 0) {
					costTime = System.currentTimeMillis() - startTime;
				}

				User user = VideoApplication.getUserInfo();
				// The report is skipped when getUserInfo returns null.
				if (user != null) VideoApi.reportPlayStatsRetry(videoId, duration, "", costTime, code, scheme, sign, user.token);
			} catch (Exception ignored){}

			return null;
		}
	}

	/**
	 * Takes the same parameters as the cancel report and is sent with code 200 when playback
	 * starts.
	 */
	class QualityReportTask extends BaseAsyncTask {
		private QualityReportTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return reportQuality(params);
		}

		protected Void reportQuality(Object... params) {
			if (params == null || params[0] == null) return null;

			Logger.info(TAG + " quality statistics");

			int code = (Integer) params[0];
			String scheme = (String) params[1];
			String sign = (String) params[2];

			try {
				if (StringUtils.isNotEmpty(sign)) {
					sign = StringEncoder.encode(sign);
				}

				long costTime = 0;
				if (startTime > 0) {
					costTime = System.currentTimeMillis() - startTime;
				}

				// Any exception here, including one from the user lookup, is swallowed and no
				// report is sent.
				VideoApi.reportPlayStats(videoId, duration, "", costTime, code, scheme, sign, VideoApplication.getUserInfo().token);
			} catch (Exception ignored){}

			return null;
		}
	}

	/**
	 * 构造video信息请求地址
	 *
	 * @param vid video id
	 * @param scid 签名
	 * @return video 地址
	 */
	public static String buildStreamUrl(String vid, String scid) {
		// Concatenates without encoding, so the id and sign must already be safe to use in a URL.
		return "http://stream.media.example/stream/" + vid + ".json?sign=" + scid;
	}

	/**
	 * 设置视频地址并打开
	 *
	 * @param uri uri
	 * @param headers 未使用
	 */
	public void setVideoURI(Uri uri, Map<String, String> headers) {
		// A call made before the surface exists only stores the URI; a later callOpenVideo opens
		// it.
		videoUri = uri;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void stopPlayback() {
		// Stopping while the stream is still preparing counts as a cancel for the current stream,
		// with code 0.
		if (currentState == STATE_PREPARING)
			new QualityCancelTask().execute(0, currentStream.name, currentStream.host);

		if (mediaPlayer != null) {
			// Both states return to IDLE only when a player existed. A new openVideo is needed to
			// play again.
			mediaPlayer.reset();
			mediaPlayer.stop();
			mediaPlayer.release();
			releaseTimer();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			targetState = STATE_IDLE;
		}
	}

	public void setMute(boolean toMute) {
		boolean isMute = false;
		if (audioManager != null) {
			// A music-stream volume of 0 counts as muted, and the mute call is made only when the
			// requested state differs. For example, toMute true at volume 5 mutes, while toMute
			// true at volume 0 does nothing.
			isMute = 0 == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		if (audioManager != null && toMute != isMute) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, toMute);
		}
	}

	private void openVideo() {
		// Opening needs a URI and a surface, and is refused after the user has stopped playback.
		if (videoUri == null || surfaceHolder == null || userStopped) return;

		Logger.debug("VideoView url=" + videoUri);
		// Releases any previous player first; passing false keeps targetState.
		resetPlayer(false);
		pausedForSeek = false;
		try {
			// The timer restarts for each stream, so the reported cost covers only the current
			// attempt.
			startTime = System.currentTimeMillis();
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);

			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation finishes asynchronously through internalPreparedListener. Until then the
			// view stays in PREPARING and isInPlaybackState is false.
			mediaPlayer.prepareAsync();
			// we don't set the target state here either, but preserve the
			// target state that was there before.
			currentState = STATE_PREPARING;

			// audioManager is set only after a successful open, so setMute and unmute do nothing
			// before that.
			audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		} catch (IOException ex) {
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			// On any failure both states become ERROR and the internal error listener is called
			// directly with MEDIA_ERROR_UNKNOWN, as if the player had reported the error.
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (Exception e) {
			Log.w(TAG, "Unable to open content: " + videoUri, e);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
	/**
	 * Register a callback to be invoked when the media file is loaded and ready to go.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		this.preparedListener = l;
	}

	/**
	 * Register a callback to be invoked when the end of a media file has been reached during playback.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		this.completionListener = l;
	}

	/**
	 * Register a callback to be invoked when an error occurs during playback or setup.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		this.errorListener = l;
	}

	/**
	 * Releases the current player if there is one. With targetStateReset false, a pending start or
	 * pause request survives the reset.
	 */
	private void resetPlayer(boolean targetStateReset) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (targetStateReset) targetState = STATE_IDLE;
		}
	}

	public void start() {
		// Before preparation this only records PLAYING as the target.
		if (isInPlaybackState() && !userStopped) {
			pausedForSeek = false;
			paused = false;
			timerReleased = false;

			// The playback thread starts before the player. startPlayerThread does nothing while
			// playerThread is non-null.
			startPlayerThread();
			mediaPlayer.start();
			// The quality report goes out only when starting from PREPARED or PLAYBACK_COMPLETE,
			// so resuming from pause does not report again.
			if (currentState == STATE_PREPARED || currentState == STATE_PLAYBACK_COMPLETE) {
				try {
					new QualityReportTask().execute(200, currentStream.name, currentStream.host);
				} catch (Exception exp) {
				}
			}
			currentState = STATE_PLAYING;
		}
		targetState = STATE_PLAYING;
	}

	// release mediaPlayer timer
	public void releaseTimer() {
		Logger.verbose("simon", "call  >>>>>>>>>>>>>> releaseTimer   ");
		// Only the flags and the thread reference change here; the next start creates a new
		// thread.
		timerReleased = true;
		playerThread = null;
		paused = false;
	}

	public void pause() {
		if (isInPlaybackState()) {
			// A prepared player that is not playing is left as it is, but the target still becomes
			// PAUSED.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = STATE_PAUSED;
			}
		}
		targetState = STATE_PAUSED;
	}

	/**
	 * Register a callback to be invoked when the status of a network stream's buffer has changed.
	 *
	 * @param l The callback that will be run.
	 */
	public void setBufferUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		this.bufferingListener = l;
	}

	public int getDuration() {
		if (isInPlaybackState()) {
			// The duration is cached for the reports and for isLongVideo; -1 means it is not yet
			// known.
			duration = mediaPlayer.getDuration();
			return duration;
		}
		return -1;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public void seekTo(int searchPosition) {
		if (mediaPlayer == null) return;
		// Undoes the resume left by the previous seek before deciding whether this seek must
		// resume.
		if(pausedForSeek){
			this.pause();
			pausedForSeek=false;
		}
		// A paused player is started in order to seek, and pausedForSeek records that it should be
		// paused again at the next seek.
		if(this.canResume()){
			this.start();
			pausedForSeek=true;
		}
		mediaPlayer.seekTo(searchPosition);
		// A new seek-complete listener is attached on every seek.
		mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener2(this));
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public boolean canResume() {
		// True only for a prepared player that was paused through pause().
		return isInPlaybackState() && currentState == STATE_PAUSED && !mediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	/**
	 * False while idle, preparing or failed. Every public call into mediaPlayer that goes through
	 * this check is skipped in those states.
	 */
	private boolean isInPlaybackState() {
		return ((mediaPlayer != null) && (currentState != STATE_ERROR) && (currentState != STATE_IDLE) && (currentState != STATE_PREPARING));
	}

	public void unmute() {
		if (audioManager != null) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}

	/**
	 * 用户主动停止后不再打开或开始播放
	 *
	 * @param userStopped boolean
	 */
	public void setUserStop(boolean userStopped) {
		this.userStopped = userStopped;
	}

	private void startPlayerThread() {
		if (playerThread == null) {
			playerThread = new PlayerThread(this);
			playerThread.start();
		}
	}

	/**
	 * Blocks the calling thread for 100 ms. An interrupt ends the wait early and is only printed.
	 */
	private static void sleepBriefly() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Register a callback to be invoked when an info/warning is available.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		this.infoListener = l;
	}

	public void setOnDurationListener(OnDurationListener durationListener) {
		this.durationListener = durationListener;
	}

	/**
	 * @param disabled 是否忽略触摸事件
	 */
	public void setOnTouchEvent(boolean disabled) {
		this.touchDisabled = disabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, so it passes to the parent.
		if (touchDisabled) return false;
		return super.onTouchEvent(event);
	}

	private void setStreamUrl(String streamUrl) {
		this.videoUri = Uri.parse(streamUrl);
		// Streams whose URL contains .m3u8 are not opened. They go to the internal error listener
		// with what 2000, and mediaPlayer may be null at that point.
		if (streamUrl.contains(".m3u8")) {
			// m3u8 流通过错误回调上报
			if (internalErrorListener != null){
				internalErrorListener.onError(mediaPlayer, 2000, 0);
			}
		} else {
			setVideoURI(videoUri, null);
		}
	}

	/**
	 * <p/>
	 * 播放下一个流
	 *
	 * @return 是否播放下一个流
	 */
	 private boolean playNextStream() {
		// Takes the head of streamList and opens it. Returns false when the list is null or empty,
		// for example once every fetched stream and the fallback have been used.
		boolean hasNext = false;
		if (streamList != null && streamList.size() > 0) {
			currentStream = streamList.get(0);
			streamList.remove(0);
			// The URL is scheme, host and path joined with no separators added, then "?sign=" and
			// the sign, so each part must carry its own separators.
			String url_stream = currentStream.scheme + currentStream.host + currentStream.path + "?sign=" + currentStream.sign;
			setStreamUrl(url_stream);
			hasNext = true;
		}
		return hasNext;
	}

	public boolean isLongVideo() {
		// 60 * 60 * 1000 ms is one hour. This uses the duration cached by getDuration, so it is
		// false before getDuration has returned a value.
		return duration > 60 * 60 * 1000;
	}
}

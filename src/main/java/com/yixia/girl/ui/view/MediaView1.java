/*
 * Plays one video on a TextureView through a single MediaPlayer that it creates, resets and
 * releases itself, tracking progress in the integer state field. A caller either passes a plain
 * URL, which is opened at once, or a video id. With an id, VideoInfoTask fetches a UrlConfig in
 * the background, turns its URLs into the segment list with the fallback URL appended last, and
 * plays the first entry. openVideo releases any old player before building a new one, binds it to
 * the current SurfaceTexture and prepares it asynchronously. Playback begins only when
 * startPlayback is called after the state has moved on through setState. The public static
 * accessors let the separate listener, handler and thread classes read and change this view's
 * private fields.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.yixia.girl.VideoApplication;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdverStatsHelper;
import unnamed.BaseAsyncTask;
import unnamed.HttpRequest;
import unnamed.Logger;
import unnamed.MediaViewBufferingListener;
import unnamed.MediaViewCompletionListener;
import unnamed.MediaViewErrorListener;
import unnamed.MediaViewInfoListener;
import unnamed.MediaViewProgressHandler;
import unnamed.MediaViewPreparedListener;
import unnamed.MediaViewProgressThread;
import unnamed.MediaViewSeekHandler;
import unnamed.PlayerHelper;
import unnamed.StringEncoder;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UrlInfo;
import unnamed.VideoApi;
import unnamed.VideoSizeListener2;

public class MediaView1 extends TextureView implements TextureView.SurfaceTextureListener {

	private Context context;
	private boolean opened = false;
	private boolean looping = true;

	private String videoId;
	private String sourceKey;
	private String sourceUrl;
	private String fallbackUrl;

	private SurfaceTexture surfaceTexture;
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private DurationListener durationListener;
	private StartListener startListener;

	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener2(this);

	private MediaPlayer.OnPreparedListener prepareListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnInfoListener infoListener;

	/**
	 * Playback state as assigned in this class: 0 after the player is created or released, 1 once
	 * prepareAsync is under way, 3 after start and 4 after pause. Values 2, 5 and -1 are tested
	 * here but only arrive through setState.
	 */
	private int state = 0;
	private int duration;
	/**
	 * Holds the time prepareAsync was called; PlayStatsTask and FailureReportTask overwrite it
	 * with the elapsed milliseconds, so its meaning depends on which ran last.
	 */
	private long startTime;
	private boolean preparing;
	private boolean canPlay;
	/**
	 * While true, startPlayback refuses to start the player.
	 */
	private boolean userStopped = false;

	private UrlInfo currentSegment;
	/**
	 * Filled by handleVideoInfo; after that call its last entry carries fallbackUrl.
	 */
	private List<UrlInfo> segments;
	private int playIndex = 0;
	private Handler retryHandler = new MediaViewSeekHandler(this);
	private Handler messageHandler = new MediaViewProgressHandler(this);
	protected Thread progressThread;
	protected PlayerHelper controller;
	public String videoPath;
	public boolean stopRequested = false;
	public boolean paused = false;
	public boolean surfaceBound = false;
	public boolean touchDisabled = false;
	boolean adShown = false;

	private Uri uri;
	private HttpRequest.ProgressCallback progressCallback;

	/*
	 * accessors used by the player listener, handler and thread classes
	 */
	public static int setState(MediaView1 view, int state) {
		view.state = state;
		return state;
	}

	public static MediaPlayer getPlayer(MediaView1 view) {
		return view.mediaPlayer;
	}

	public static MediaPlayer setPlayer(MediaView1 view, MediaPlayer player) {
		view.mediaPlayer = player;
		return player;
	}

	public static boolean setOpened(MediaView1 view, boolean opened) {
		view.opened = opened;
		return opened;
	}

	public static Context getViewContext(MediaView1 view) {
		return view.context;
	}

	public static boolean playSegmentAt(MediaView1 view, int index) {
		return view.playSegment(index);
	}

	public static boolean isPreparing(MediaView1 view) {
		return view.preparing;
	}

	public static boolean isOpened(MediaView1 view) {
		return view.opened;
	}

	public static MediaPlayer.OnInfoListener getInfoListener(MediaView1 view) {
		return view.infoListener;
	}

	public static boolean canPlay(MediaView1 view) {
		return view.canPlay;
	}

	public static DurationListener getDurationListener(MediaView1 view) {
		return view.durationListener;
	}

	public static Handler getMessageHandler(MediaView1 view) {
		return view.messageHandler;
	}

	public static Uri getUri(MediaView1 view) {
		return view.uri;
	}

	public static void sleepBriefly() {
		sleepShortly();
	}

	/**
	 * Returns the index before incrementing it, so the first call after playFirstSegment returns 0
	 * and leaves playIndex at 1.
	 */
	public static int nextPlayIndex(MediaView1 view) {
		return view.playIndex++;
	}

	public static MediaPlayer.OnErrorListener getErrorListener(MediaView1 view) {
		return view.errorListener;
	}

	public static MediaPlayer.OnBufferingUpdateListener getBufferingListener(MediaView1 view) {
		return view.bufferingListener;
	}

	public static int getState(MediaView1 view) {
		return view.state;
	}

	public static MediaPlayer.OnPreparedListener getPrepareListener(MediaView1 view) {
		return view.prepareListener;
	}

	public static MediaPlayer.OnCompletionListener getCompletionListener(MediaView1 view) {
		return view.completionListener;
	}

	public MediaView1(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MediaView1(android.content.Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MediaView1(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only records the path used by the statistics events and prepares the surface; it does not
	 * set uri or open anything.
	 */
	public void setVideoPath2(String path) {
		this.videoPath = path;
		initSurface();
	}

	/**
	 * The listener is registered only while no texture is cached. getSurfaceTexture returns null
	 * until the TextureView's surface exists, in which case onSurfaceTextureAvailable fills the
	 * field later.
	 */
	public void initSurface() {
		if (surfaceTexture == null) {
			surfaceTexture = getSurfaceTexture();
            setSurfaceTextureListener(this);
		}

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Creates a player only when none exists, so a second call keeps the first player. A new
	 * player gets the internal listeners, not the caller-supplied ones, and state returns to 0.
	 */
	public void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			Logger.debug("MediaView init player = " + mediaPlayer);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setScreenOnWhilePlaying(true);
			audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			state = 0;
		}
	}

	/**
	 * The detached statistics event for videoPath is sent first in either branch. With a non-empty
	 * id the url is kept as both source and fallback and the stream list is fetched
	 * asynchronously; otherwise the url is parsed and opened directly.
	 */
	public void setVideoPath(String url, String videoId, String videoPath, String sourceKey) {
		AdverStatsHelper.sendDetachedEvent(context, videoPath, VideoApplication.getChannel());

		if (StringUtils.isNotEmpty(videoId)) {
			this.sourceKey = sourceKey;
			this.videoId = videoId;
			this.sourceUrl = url;
			this.fallbackUrl = url;

			new VideoInfoTask().startTask(new Object[0]);
		} else {
			this.uri = Uri.parse(url);
			setVisibility(View.VISIBLE);
			openVideo(uri);
		}
	}

	/**
	 * Unlike the four-argument overload, sourceKey and sourceUrl keep whatever an earlier call
	 * stored, and fetchVideoInfo builds its URL with that sourceKey.
	 */
	public void setVideoPath(String url, boolean useBacktrack, String videoId) {
		if (StringUtils.isNotEmpty(videoId)) {
			this.videoId = videoId;
			this.fallbackUrl = url;

			new VideoInfoTask().startTask(new Object[0]);
		} else {
			this.uri = Uri.parse(url);
			setVisibility(View.VISIBLE);
			openVideo(uri);
		}
	}

	/**
	 * A URL containing .m3u8 is swapped for segment 1, without its sign, when the list holds more
	 * than one entry. For example, three segments and an m3u8 URL play segments[1]. With one entry
	 * the internal error listener gets code 2000 and the unchanged URL is still opened.
	 */
	public void playUrl(String url) {
		if (url.contains(".m3u8")) {
			if (segments.size() > 1) {
				playIndex = 1;
				currentSegment = segments.get(1);
				url = currentSegment.scheme + currentSegment.host + currentSegment.path;
			} else {
				if (internalErrorListener != null) {
					internalErrorListener.onError(mediaPlayer, 2000, 0);
				}
			}
		}

		this.uri = Uri.parse(url);
		setVisibility(View.VISIBLE);
		openVideo(uri);
	}

	/**
	 * True only in state 3 while the player itself reports playing; a null player or any other
	 * state gives false.
	 */
	public boolean isPlaying() {

		boolean playing = false;

		if ((mediaPlayer != null && state != -1) && state != 0) {
			if (state != 1) {
				if (state == 3 && mediaPlayer.isPlaying()) {
					playing = mediaPlayer.isPlaying();
				}
			}
		}

		return playing;
	}

	/**
	 * Asks the player only in states 3 and 4; every other state, or a missing player, reports 0.
	 */
	public int getCurrentPosition() {
		int pos = 0;

		if ((mediaPlayer != null && state != -1) && state != 0) {
			if (state != 1) {
				if (state == 3 || state == 4) {
					pos = mediaPlayer.getCurrentPosition();
				}
			}
		}

		return pos;
	}

	/**
	 * Queries the player in any state except 0, 1 and -1 and caches the value in duration, which
	 * the statistics tasks send. A thrown exception is printed and 0 returned.
	 */
	public int getDuration() {
		int dur = 0;

		if (mediaPlayer != null && state != 1 && state != -1 && state != 0) {
			try {
				dur = mediaPlayer.getDuration();
				duration = dur;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dur;
	}

	/**
	 * Blocks the calling thread for 100 ms; an interrupt is only printed.
	 */
	private static void sleepShortly() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts at most one progress thread; requestStop clears the reference, so the next start
	 * creates a fresh thread.
	 */
	private void startProgressThread() {
		if (progressThread == null) {
			progressThread = new MediaViewProgressThread(this);
			progressThread.start();
		}
	}

	/**
	 * Starts only with a player, a surface texture, no user stop and state 2, 4 or 5. In any other
	 * case it returns false and changes nothing.
	 */
	public boolean startPlayback() {
		boolean started = false;

		if ((mediaPlayer != null && !userStopped) && (state == 4 || state == 2 || state == 4 || state == 4 || state == 5)) {
			if (surfaceTexture != null) {
				Logger.info("MediaView start");
				AdverStatsHelper.sendVideoPlayPage(context, videoPath);
				
				// Only the first start after preparation, in state 2, sends the quality report
				// with code 200; resuming from state 4 does not.
				if (state == 2) {
					(new PlayStatsTask(null)).startTask(Integer.valueOf(200));
				}
				
				state = 3;
				canPlay = false;
				started = true;
				paused = false;
				stopRequested = false;
				setVisibility(View.VISIBLE);
				
				// The progress thread is started before the player so that it is already running
				// when playback begins.
				startProgressThread();
				
				mediaPlayer.start();
				setKeepScreenOn(true);

				if (startListener != null) {
					startListener.onStart();
				}
			}
		}

		return started;
	}

	/**
	 * Pauses only when the player reports playing and state is 3; moving to state 4 lets
	 * startPlayback resume it.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			if (state != 1 && state != 0 && state == 3) {
				if (state != -1) {
					Logger.info("MediaView pause");
					state = 4;
					paused = true;
					mediaPlayer.pause();
				}
			}
		}
	}

	/**
	 * Only sets flags and drops the reference to the progress thread; it neither interrupts the
	 * thread nor touches the player.
	 */
	public void requestStop() {
		stopRequested = true;
		progressThread = null;
		paused = false;
	}

	/**
	 * A null player makes this a no-op; otherwise it stops progress, resets and releases the
	 * player and returns state to 0.
	 */
	public void release() {
		if (mediaPlayer != null) {
			Logger.debug("MediaView release playe=" + mediaPlayer);
			requestStop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			state = 0;
		}
	}

	/**
	 * Does nothing unless both uri and a surface texture exist. It then rebuilds the player, binds
	 * it to a new Surface, sets the data source, enters state 1 and records startTime for the
	 * statistics tasks.
	 */
	public void openVideo(Uri uri) {
		try {
			if (uri != null && surfaceTexture != null) {
				this.uri = uri;
				Logger.debug("VideoView url=" + uri);
				setVisibility(View.VISIBLE);
				setKeepScreenOn(true);
				opened = false;
				preparing = false;
				canPlay = false;
				// Release must come before initPlayer, which only creates a player when the field
				// is null; otherwise the old player would be reused.
				release();
				initPlayer();

				if (mediaPlayer != null) {
					// Marks the surface as bound so that onSurfaceTextureAvailable does not open
					// the video a second time.
					surfaceBound = true;
					setSurfaceTextureListener(this);
					Surface s = new Surface(surfaceTexture);
					if(s.isValid()){
						Logger.info("MediaView open->setdisplay");
						mediaPlayer.setSurface(s);
					}
				}

				mediaPlayer.setDataSource(context, uri);
				state = 1;
				startTime = System.currentTimeMillis();
				mediaPlayer.prepareAsync();
			}
		} catch (FileNotFoundException exception) {
			Message msg = new Message();
			msg.obj = uri;
			retryHandler.sendMessageDelayed(msg, 1000);
		} catch (IllegalStateException exception1) {
			Message msg = new Message();
			msg.obj = uri;
			retryHandler.sendMessageDelayed(msg, 1000);
		} catch (Exception exception2) {
			// Any other failure notifies the internal error listener with code 0 and releases the
			// player.
			exception2.printStackTrace();

			if (internalErrorListener != null) {
				internalErrorListener.onError(mediaPlayer, 0, 0);
			}

			release();
		}
	}

	/**
	 * Changes the mute flag only when it differs from whether the music volume is 0. For example,
	 * mute=true at volume 5 mutes, while mute=true at volume 0 does nothing. Without an
	 * AudioManager, which initPlayer sets, nothing happens.
	 */
	public void setMute(boolean mute) {
		if (audioManager != null) {
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (audioManager != null) {
				int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				if (mute != (volume == 0)) {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
				}
			}
		}
	}

	public void setUserStop(boolean userStop) {
		userStopped = userStop;
	}

	public boolean getUserStop() {
		return userStopped;
	}

	/**
	 * Plays segment 0 with its sign appended as a query string and resets playIndex to 0. With no
	 * segments it plays fallbackUrl instead, yet still returns false.
	 */
	private boolean playFirstSegment() {

		boolean played = false;

		if (segments != null && segments.size() > 0) {
			currentSegment = segments.get(0);
			playIndex = 0;
			this.playUrl(currentSegment.scheme + currentSegment.host + currentSegment.path + "?" + currentSegment.sign);
			played = true;
		} else if (StringUtils.isNotEmpty(fallbackUrl)) {
			this.playUrl(fallbackUrl);
		}

		return played;
	}

	/**
	 * Plays the segment at index without its sign; it returns false and changes nothing when the
	 * list is null or the index is past the end.
	 */
	private boolean playSegment(int index) {

		boolean played = false;

		if (segments != null && index < segments.size()) {
			Logger.debug("MediaView play index=" + index);
			currentSegment = segments.get(index);
			playIndex = index;
			this.playUrl(currentSegment.scheme + currentSegment.host + currentSegment.path);
			played = true;
		}

		return played;
	}

	public void setLooping(boolean loop) {
		looping = loop;
	}

	public boolean getisLooping() {
		return looping;
	}

	public void setOnPrepareListener(MediaPlayer.OnPreparedListener onPreparedListener) {
		prepareListener = onPreparedListener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
		errorListener = onErrorListener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
		completionListener = onCompletionListener;
	}

	public void setBufferUpdateListener(MediaPlayer.OnBufferingUpdateListener updateListener) {
		bufferingListener = updateListener;
	}

	public void setOnReceiveProgress(HttpRequest.ProgressCallback progressCallback) {
		this.progressCallback = progressCallback;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener2) {
		infoListener = infoListener2;
	}

	public void setOnDurationListener(DurationListener durationListener2) {
		durationListener = durationListener2;
	}

	public void setOnStartListener(StartListener startListener2) {
		startListener = startListener2;
	}

	public boolean isControllerReady() {
		return controller != null && controller.isRunning();
	}

	/**
	 * Caches the new texture and attaches any existing player to it. If openVideo has not bound a
	 * surface yet and no controller is running, the stored uri is opened now; openVideo returns
	 * quietly while uri is null.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Logger.info("MediaView onSurfaceTextureAvailable holder:" + surface);
		this.surfaceTexture = surface;
		if (mediaPlayer != null && surfaceTexture != null) {
			Surface s = new Surface(surfaceTexture);
			mediaPlayer.setSurface(s);
		}

		if (!surfaceBound) {
			if (!isControllerReady()) {
				openVideo(uri);
			}
		}
		
	}

	/**
	 * Only re-caches the texture; the player keeps the Surface it already has.
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
	        int height) {
		Logger.log("devlog", "onSurfaceTextureSizeChanged");
		Logger.log("devlog", "width>>>>" + width + "|||height>>>>" + height);
		this.surfaceTexture = surface;
	}

	/**
	 * Returning true tells the TextureView that the texture was released here. Until
	 * onSurfaceTextureAvailable supplies a new texture, openVideo does nothing.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		release();
		
		surfaceTexture.release();
		surfaceTexture = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	/**
	 * Exceptions from the superclass or the statistics event are logged instead of thrown.
	 */
	@Override
    protected void onDetachedFromWindow() {
		Logger.info("MediaView onDetachedFromWindow ");
		try {
			super.onDetachedFromWindow();
			
			AdverStatsHelper.sendDetachedEvent(context, videoPath, VideoApplication.getChannel());
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}
	
	public void setOnTouchEvent(boolean disabled){
		touchDisabled = disabled;
	}
	
	/**
	 * Returning false while disabled leaves the event unhandled by this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchDisabled){
			return false;
		}
		
		return super.onTouchEvent(event);
	}

	/*
	 * internal event handlers
	 */
	private MediaPlayer.OnInfoListener internalInfoListener = new MediaViewInfoListener(this);

	/**
	 * These field initializers run before any constructor body, so the listeners already exist
	 * when initPlayer attaches them.
	 */
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaViewErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaViewBufferingListener(this);

	private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaViewPreparedListener(this);

	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaViewCompletionListener(this);

	public class PlayStatsTask extends BaseAsyncTask {

		private PlayStatsTask() {
		}

		public PlayStatsTask(VideoSizeListener2 listener) {
			this();
		}

		@Override
		protected Object runInBackground(Object[] params) {
			return reportPlayStats(params);
		}

		/**
		 * Runs on the background thread; params[0] is the result code as an Integer, and null
		 * sends nothing. The segment host is encoded before sending, and the token is empty when
		 * there is no user info.
		 */
		protected Void reportPlayStats(Object... object) {
            int r;
            if ((object != null) && object[0] != null) {
                Logger.info("MediaView quality statistics");
                r = ((Integer) object[0]).intValue();

                String host = "";
                String name = "";

                if (currentSegment != null) {
                    name = currentSegment.name;
                    host = StringEncoder.encode(currentSegment.host);
                }

                // Turns the open timestamp into elapsed time: opened at t and run at t+1200 gives
                // 1200 ms.
                startTime = System.currentTimeMillis() - startTime;

                VideoApi.reportPlayStats(videoId,
                        duration, "", startTime, r, name, host,
                        (VideoApplication.getUserInfo() != null ? VideoApplication.getUserInfo().token
                                : ""));
            }

            return null;
        }
	}

	class FailureReportTask extends BaseAsyncTask {

		private FailureReportTask() {
		}

		@Override
		protected Object runInBackground(Object[] params) {
			return reportFailure(params);
		}

		/**
		 * Same report as PlayStatsTask through the retry call, but startTime is converted only
		 * when positive. Arguments after the code are ignored.
		 */
		protected Void reportFailure(Object... object) {
            int r;

            if ((object != null) && object[0] != null) {
                Logger.info("MediaView quality statistics");
                r = ((Integer) object[0]).intValue();

                String host = "";
                String name = "";

                if (currentSegment != null) {
                    name = currentSegment.name;
                    host = StringEncoder.encode(currentSegment.host);
                }

                if (startTime > 0) {
                    startTime = System.currentTimeMillis() - startTime;
                }

                VideoApi.reportPlayStatsRetry(videoId, duration,
                        "", startTime, r, name, host, VideoApplication.getUserInfo().token);
            }

            return null;
        }
	}
	/*
	 * task for getting video streams
	 */

	class VideoInfoTask extends BaseAsyncTask {

		private VideoInfoTask() {
		}

		@Override
		protected Object runInBackground(Object[] params) {
			return fetchVideoInfo(params);
		}

		@Override
		protected void onResult(Object result) {
			handleVideoInfo((UrlConfig)result);
		}

		/**
		 * Runs off the main thread; builds the stream URL from videoId and sourceKey and returns
		 * whatever VideoApi yields, possibly null.
		 */
		protected UrlConfig fetchVideoInfo(Object... object) {
            String url = MediaView.buildStreamUrl(videoId, sourceKey);
            UrlConfig config = null;

            config = VideoApi.getUrlConfig(url);

            return config;
        }

		/**
		 * Runs via onResult. A null config reports failure code 1000, and a config without URLs
		 * reports its version as the code; both fall back to an empty list.
		 */
		protected void handleVideoInfo(UrlConfig config) {
            if (config != null) {
                if (config.getUrls() != null && config.getUrls().size() > 0) {
                    segments = config.getUrls();
                } else {
                    (new FailureReportTask()).startTask(Integer.valueOf(config.version), "", "");
                    segments = new ArrayList<>();
                }
            } else {
                (new FailureReportTask()).startTask(Integer.valueOf(1000), "", "");
                segments = new ArrayList<>();
            }
            // The fallback entry is added in every branch, so playFirstSegment always sees at
            // least one segment; a config with two URLs gives three.
            segments.add(new UrlInfo("miaopai", "", fallbackUrl, ""));
            playFirstSegment();
        }
	}

	/*
	 * callback interface definitions
	 */
	public interface DurationListener {
		public void onDurationChanged(int duration);
	}

	public interface StartListener {
		public void onStart();
	}
}

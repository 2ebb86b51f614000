/*
 * Plays a video on a TextureView through its own MediaPlayer, tracked by integer play states (-1
 * error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused). setVideoURI and setVideoPath store
 * the URI and call openSource, which calls openVideo, but a player is only created once a
 * SurfaceTexture exists. Until then onSurfaceTextureAvailable opens the stored URI when the first
 * surface arrives. MediaPlayer callbacks go to internal listener objects, which use the static
 * accessors to read and change this view's state and to reach the caller-set listeners.
 * startPlayback starts a progress thread and the player. releasePlayer tears the player down and
 * also runs when the surface is destroyed. targetState records the state last requested, kept
 * apart from playState.
 */
package com.yixia.girl.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

import unnamed.HttpRequest;
import unnamed.OrmDao;
import unnamed.Logger;
import unnamed.PlayerHelper;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.UrlHelper;
import unnamed.PoChannel;
import unnamed.VideoViewCompletionListener;
import unnamed.VideoViewErrorListener;
import unnamed.VideoViewHandler;
import unnamed.VideoViewInfoListener;
import unnamed.VideoViewNoopRunnable;
import unnamed.VideoViewPreparedListener;
import unnamed.VideoViewProgressThread;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Used as a prefix in openSource's debug log and exposed to helpers through getLogTag.
     */
    private String logTag = "[VideoView]";

    // States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused
    private int playState = 0;
    /**
     * startPlayback sets 3, pausePlayback sets 4, releasePlayer(true) resets it to 0, and a failed
     * open sets -1.
     */
    private int targetState = 0;
    private SurfaceTexture surfaceTexture = null;


    private Uri videoUri;
    private int duration;

    // All the stuff we need for playing and showing a video
    private MediaPlayer mediaPlayer = null;
    private int videoWidth;
    private int videoHeight;

    private PlayStateListener playStateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private DurationListener durationListener;

    private HttpRequest.ProgressCallback httpProgressListener;
    private Map<String, String> headers;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean prepared;
    private AudioManager audioManager;
    /**
     * Stays -1 until init reads the music stream volume; onKeyDown reads the stream volume again
     * on every key press.
     */
    private float volume = -1;

    private String videoScid;
    private OrmDao<PoChannel> scidCache;
	private Context context;
	protected Thread playThread;
	public boolean released;
	public boolean pausedByUser;
	/**
	 * Set only by the two-argument setVideoPath; when true, a new surface opens the URI through
	 * openCurrentVideo instead of openSource.
	 */
	private boolean deferPlay;
	private boolean stopped;
	/**
	 * Read only in openVideo, so a change applies to the next player created.
	 */
	private boolean looping = true;
	/**
	 * While true, startPlayback does not start the player or the progress thread.
	 */
	public boolean userStopped = false;
	private boolean needsRefresh;
    private boolean isBuffering;

    /**
     * Event loop helpers.
     */
    private Handler handler = new VideoViewHandler(this);

    // Internal Listeners
    private MediaPlayer.OnInfoListener internalInfoListener = new VideoViewInfoListener(this);
    /**
     * Package-private, unlike the other internal listeners; it is attached to each new player in
     * openVideo.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new VideoViewPreparedListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new VideoViewErrorListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener = new VideoViewCompletionListener(this);

    /**
     * Wraps the current SurfaceTexture as the Surface handed to each new player in openVideo.
     */
    class VideoSurface extends Surface {
        public VideoSurface(SurfaceTexture surfaceTexture) {
            super(surfaceTexture);
        }
    }

	protected PlayerHelper downloader;
	private int position;

	// Accessors used by the internal listeners and the progress thread.
	public static int setPlayState(VideoView view, int state) {
		// Each setter in this group returns the value it stored, so helper classes can assign and
		// use the value in one expression.
		view.playState = state;
		return state;
	}

	public static DurationListener getDurationListener(VideoView view) {
		return view.durationListener;
	}

	public static boolean setPrepared(VideoView view, boolean value) {
		view.prepared = value;
		return value;
	}

	public static int setVideoWidth(VideoView view, int width) {
		view.videoWidth = width;
		return width;
	}

	public static MediaPlayer getMediaPlayer(VideoView view) {
		return view.mediaPlayer;
	}

	public static boolean setBuffering(VideoView view, boolean value) {
		view.isBuffering = value;
		return value;
	}

	public static int setVideoHeight(VideoView view, int height) {
		view.videoHeight = height;
		return height;
	}

	public static Handler getEventHandler(VideoView view) {
		return view.handler;
	}

	public static boolean setStopped(VideoView view, boolean value) {
		view.stopped = value;
		return value;
	}

	public static int setTargetState(VideoView view, int state) {
		view.targetState = state;
		return state;
	}

	public static String getLogTag(VideoView view) {
		return view.logTag;
	}

	public static MediaPlayer.OnInfoListener getInfoListener(VideoView view) {
		return view.infoListener;
	}

	public static int getPlayState(VideoView view) {
		return view.playState;
	}

	public static MediaPlayer.OnPreparedListener getPreparedListener(VideoView view) {
		return view.preparedListener;
	}

	public static MediaPlayer.OnErrorListener getErrorListener(VideoView view) {
		return view.errorListener;
	}

	public static MediaPlayer.OnCompletionListener getCompletionListener(VideoView view) {
		return view.completionListener;
	}

	public static void pauseBriefly() {
		// Sleeps 100ms on the calling thread; an interrupt is printed and swallowed, not rethrown.
		sleepBriefly();
	}

	/**
	 * VideoView constructor. For interface see {@link TextureView}.
	 * @param context Context.
	 * @param attr Attributes.
	 */
	public VideoView(Context context, AttributeSet attr, int flag) {
		super(context, attr, flag);
		init(context);
	}

	public VideoView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public VideoView(Context context) {
		super(context);
		init(context);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setOnReceiveProgress(HttpRequest.ProgressCallback httpProgressListener) {
		this.httpProgressListener = httpProgressListener;
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The stream volume is read again here, and a negative value is clamped to 0.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (volume <= 0) {
            volume = 0;
        }

        // Key 25 lowers the player volume by 1 unless it is already 0; key 24 raises it by 1. Both
        // channels get the same value, and the event still goes to super.
        if (keyCode == 25) { // 减音量
            if (mediaPlayer != null) {
                if (volume <= 0) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    volume -= 1;
                    mediaPlayer.setVolume(volume, volume);
                }
            }
        } else if(keyCode == 24) { // 加音量
            if (mediaPlayer != null) {
                volume += 1;
                mediaPlayer.setVolume(volume, volume);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this class name to accessibility services instead of the TextureView name.
		event.setClassName(VideoView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
	}

	public void setMute(boolean mute) {
        if (audioManager != null) {
            // Mute is only toggled when the request differs from whether the music stream is at
            // volume 0; nothing happens if audioManager could not be obtained in init.
            boolean isMute = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
            if (mute != isMute) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            }
        }
    }

    protected void init(Context context) {
        // If obtaining the audio service throws UnsupportedOperationException, audioManager stays
        // null, which setMute checks for.
        try {
            this.context = context;
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (UnsupportedOperationException e) {
        }

        position = 0;
        videoWidth = 0;
        videoHeight = 0;

        // Registering itself as the surface listener lets surface creation and destruction drive
        // opening and releasing the player.
        setSurfaceTextureListener(this);
        playState = 0;
        targetState = 0;
	}

	/**
	 * Sets the listener for when the video is prepared in preparation for
	 * playback.
	 * @param onPreparedListener The listener.
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
		preparedListener = onPreparedListener;
	}

    /**
     * Sets the listener for when an error occurs.
     * @param onErrorListener The listener.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        errorListener = onErrorListener;
    }

    /**
     * Sets the listener for various play states.
     * @param onPlayStateListener The listener.
     */
    public void setOnPlayStateListener(PlayStateListener onPlayStateListener) {
        playStateListener = onPlayStateListener;
    }


    /**
     * Sets the listener for when the video has completed playing.
     * @param onCompletionListener The listener.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
    }

    public void setVideoScid(String videoScid) {
        this.videoScid = videoScid;
    }

    /**
     * Set video path.
     * @param path The path.
     */
    public void setVideoPath(String path) {
        // Paths rejected by StringUtils.isNotEmpty are ignored and the current URI is kept.
        if (StringUtils.isNotEmpty(path)) {
            setVideoURI(Uri.parse(path));
        }
    }

	/**
	 * Set video path.
	 * @param path The path.
	 */
	public void setVideoPath(String path, boolean deferPlay) {
        if (StringUtils.isNotEmpty(path)) {
			// deferPlay only changes when the path is accepted.
			this.deferPlay = deferPlay;
			setVideoURI(Uri.parse(path));
		}
	}

	/**
	 * Open current video.
	 */
	public void openCurrentVideo() {
        openVideo(videoUri);
	}

	/**
	 * Sets the video Uri.
	 * @param uri The Uri.
	 */
	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	/**
	 * Sets the video Uri.
	 * @param uri The Uri.
	 */
	public void setVideoURI(Uri uri, Map<String, String> headers) {
		// The URI is opened at once; if no surface exists yet, openVideo does nothing and the URI
		// waits for onSurfaceTextureAvailable.
		position = 0;
		videoUri = uri;
		this.headers = headers;
		needsRefresh = false;
		openSource();
	}

	/**
	 * Set user stop.
	 */
	public void setUserStop(boolean isUserStop) {
		userStopped = isUserStop;
	}

    /**
     * Start playback.
     */
    public void startPlayback() {
        // Only a prepared (2) or paused (4) player can start. Anything else is released and
        // reopened, so it must prepare again. targetState becomes 3 in both branches.
        if (isInPlaybackState() && (playState == 2 || playState == 4)) {
            try {
                if (!userStopped) {
                    // Mute follows the boolean "mute" preference in "setting" each time playback
                    // starts.
                    setMute(SessionHelper.getBooleanPref(context, "setting", "mute"));

                    if(!isShown()) setVisibility(VISIBLE);

                    pausedByUser = false;
                    released = false;
                    // startProgressThread only creates a thread when playThread is null;
                    // markStopped clears it so the next start creates a fresh one.
                    startProgressThread();
                    mediaPlayer.start();
                }
            } catch (IllegalStateException ex) {
                Logger.logException(ex);
            } catch (Exception ex) {
                Logger.logException(ex);
            }

            // Errors from starting are only logged; the screen is still kept on and the state
            // still becomes 3.
            setKeepScreenOn(true);

            playState = 3;
            if (playStateListener != null) {
                playStateListener.onPlayStateChanged();
            }
        } else {
            releasePlayer(true);
            openVideo(videoUri);
        }
        targetState = 3;
    }

    public void markStopped() {
		// Called by releasePlayer just before the player is released.
		released = true;
		playThread = null;
		pausedByUser = false;
	}

	private static void sleepBriefly() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void startProgressThread() {
		if (playThread == null) {
			playThread = new VideoViewProgressThread(this);
			playThread.start();
		}
	}

    /**
     * Pause playback.
     */
    public void pausePlayback() {
        // Pauses only when the state is 3 and the player reports it is playing; targetState
        // becomes 4 either way.
        if (isInPlaybackState() && playState == 3) {
            if (mediaPlayer.isPlaying()) {
                try {
					pausedByUser = true;
                    mediaPlayer.pause();
                } catch (IllegalStateException ex) {
                    Logger.error("[videoview]pause exception");
                    releasePlayer(true);
                    Logger.logException(ex);
                }
                playState = 4;
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged();
                }
            }
        }
        targetState = 4;
    }

    /**
     * Stop playback.
     */
    public void stopPlayback() {
        if(mediaPlayer != null) {
            // When hosted in an Activity, a VideoViewNoopRunnable is posted to the UI thread
            // before the player is released.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new VideoViewNoopRunnable(this));
            }
            releasePlayer(true);
        }
    }

    /**
     * Get duration in milliseconds.
     * @return Milliseconds.
     */
    public int getDuration() {
        int result;

        // Caches the first positive duration from the player. A call in state 2 that reads 15000
        // stores it, so later calls return 15000 without asking the player. Outside a playback
        // state the cache is cleared and -1 is returned.
        if(isInPlaybackState()) {
            if(duration > 0) {
                result = duration;
            } else {
                duration = mediaPlayer.getDuration();
                result = duration;
            }
        } else {
            duration = -1;
            result = duration;
        }

        return result;
    }

    /**
     * Seek to milisecond offset
     * @param msec Millisecond offset.
     */
    public void seekTo(int msec) {
        // Seeking is allowed in states 2, 3 and 4; a negative offset such as -500 is clamped to 0.
        if (isInPlaybackState() && (playState == 3 || playState == 4 || playState == 2) && mediaPlayer != null) {
            try {
				int offSet = msec;
                if(offSet < 0) offSet = 0;
                mediaPlayer.seekTo(offSet);
            } catch (IllegalStateException e) {
				Logger.logException(e);
            }
        }
    }


    /**
     * Get current position in milliseconds.
     * @return Milliseconds.
     */
    public int getCurrentPosition() {
        // Returns 0 unless playing or paused, and also when the player throws
        // IllegalStateException.
        if (isInPlaybackState() && (playState == 3 || playState == 4)) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
            }
        }
        return 0;
    }

    /**
     * Are we playing?
     * @return True if playing, else false.
     */
    public boolean isPlaying() {
		try {
            return (mediaPlayer != null && isInPlaybackState() && playState == 3 && mediaPlayer.isPlaying());
		} catch (IllegalStateException e) {
		}
		return false;
    }

    /**
     * Are we paused?
     * @return True if paused, else false.
     */
    public boolean isPaused() {
        return isInPlaybackState() && playState == 4;
    }

    public int getDownloadProgress() {
        if (downloader != null) {
            return downloader.getProgress();
        }
        return -1;
    }

    /**
     * Are we in a playback state (playing, preparing, ...)?
     * @return True if in playback state, else false.
     */
    public boolean isInPlaybackState() {
        // True only for states 2, 3 and 4 with a non-null player.
        return (mediaPlayer != null && playState != -1 && playState != 0 && playState != 1);
    }

    public void setLooping(boolean value) {
        looping = value;
    }

    public boolean getisLooping() {
        return looping;
    }


    /**
     * Opens a video and sets various parameters (listeners, surface, looping).
     * @param uri The video Uri to desired video.
     */
    public void openVideo(Uri uri) {
        // The URI is stored even when no player can be made yet, so a later surface callback can
        // open it.
        videoUri = uri;

        if(videoUri != null && surfaceTexture != null && getContext() != null) {

            // Reset the duration
            duration = -1;

            // Release any existing media players
            releasePlayer(false);

            try {
                mediaPlayer = new MediaPlayer();

                // Set listeners
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setOnInfoListener(internalInfoListener);

                // Set the source and display
                mediaPlayer.setDataSource(getContext(), uri);
                VideoSurface videoSurface = new VideoSurface(surfaceTexture);
                // The surface is only attached when it is valid.
                if (videoSurface.isValid()) mediaPlayer.setSurface(videoSurface);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // We are loading the video
                playState = 1;
                if (looping) {
                    mediaPlayer.setLooping(true);
                }

                // The view stays hidden while preparing; startPlayback makes it visible again if
                // it is not shown.
                setVisibility(INVISIBLE);
                // prepareAsync returns at once; readiness is delivered later to
                // internalPreparedListener.
                mediaPlayer.prepareAsync();


            } catch (Exception ex) {
                Logger.logException(ex);
                // On failure both states become -1 and the internal error listener is called
                // directly, with code 1 and extra 0.
                playState = -1;
                targetState = -1;
                internalErrorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    /**
     * Release the media player resources.
     * @param clearTargetState If it should clear the target state or not.
     */
    public void releasePlayer(boolean clearTargetState) {
		try {
			// The state drops to idle before the player is touched, and any exception in this
			// method is printed and swallowed.
			playState = 0;
			if(clearTargetState) targetState = 0;
			if (mediaPlayer != null) {
				pausedByUser = true;//设定状态为用户暂停
                mediaPlayer.stop();

                if (isInPlaybackState()) {
					try {
						mediaPlayer.reset();
					} catch (IllegalStateException e) {
						Logger.logException(e);
					}
				}

                if(mediaPlayer != null) {
					// markStopped runs before release so the progress thread reference is cleared
					// along with the player.
					markStopped();
					mediaPlayer.release();
					mediaPlayer = null;
				}
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the source.
	 */
	private void openSource() {
		// The DAO is created lazily on first use, then a PoChannel is looked up by the "scid"
		// field using videoScid.
		if (scidCache == null) {
            scidCache = new OrmDao<PoChannel>();
        }

        PoChannel nv = scidCache.findByField(PoChannel.class, "scid", videoScid);
        boolean localVideo = UrlHelper.isLocalUrl(videoUri.toString());

		// Both branches open the same URI; only the second logs it.
		if (!localVideo && (nv == null || nv.length <= 15)) {
			openVideo(videoUri);
		} else {
			Logger.debug(logTag + " online video url " + videoUri.toString());
			openVideo(videoUri);
		}
	}

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug("[VideoView]onSurfaceTextureAvailable..." + surface);
        boolean isNewSurface = false;
        // Only the first surface after none triggers an open; onSurfaceTextureDestroyed nulls the
        // field so a recreated surface opens again.
        if(surfaceTexture == null) isNewSurface = true;
        surfaceTexture = surface;

        // We just created a new surface
        if (isNewSurface && videoUri != null) {
            // Remote URIs without deferPlay go through openSource; local or deferred ones go
            // straight to openCurrentVideo.
            if (!UrlHelper.isLocalUrl(videoUri.toString()) && !deferPlay) {
                openSource();
            } else {
                openCurrentVideo();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // The size is stored but not read anywhere in this class.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.debug("[VideoView]onSurfaceTextureDestroyed..." + surface + " , videoview " + this);
        surfaceTexture = null;
        releasePlayer(true);
        // Returning true tells TextureView it may release the SurfaceTexture itself once this
        // callback returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        surfaceTexture = surface;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An exception thrown by the superclass during detach is logged and not propagated.
        try {
            super.onDetachedFromWindow();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

	/**
	 * Set the listener.
	 * @param onVideoInfoListener The listener.
	 */
	public void setOnInfoListener(MediaPlayer.OnInfoListener onVideoInfoListener) {
		infoListener = onVideoInfoListener;
	}

	/**
	 * Simple listener for play states.
	 */
	public interface PlayStateListener {
		/**
		 * Called after startPlayback or pausePlayback changes playState.
		 */
		public void onPlayStateChanged();
	}

	/**
	 * Simple listener for the video duration.
	 */
	public interface DurationListener {
		/**
		 * The new duration passed in is in milliseconds, the same unit as getDuration.
		 */
		public void onDurationChanged(int duration);
	}

	/**
	 * @param durationListener the durationListener to set
	 */
	public void setOnDurationListener(DurationListener durationListener) {
		// Helper classes read this listener through getDurationListener.
		this.durationListener = durationListener;
	}
}

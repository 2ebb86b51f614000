/*
 * Plays a single file path with a MediaPlayer drawn on this view's surface, tracking a current
 * state and a target state. setVideoPath records the target and opens the player only once a
 * surface exists. surfaceCreated opens it later if needed, and surfaceDestroyed releases the
 * player but keeps the target so a new surface can reopen it. The listener classes built in
 * openVideo use the static accessors to update state, size and duration and to reach the caller's
 * listeners and the handler. start, pause and seekTo take effect only after preparation, but start
 * and pause still record the requested state.
 */
package com.yixia.girl.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.SurfaceVideoCompletionListener;
import unnamed.SurfaceVideoErrorListener;
import unnamed.SurfaceVideoHandler;
import unnamed.SurfaceVideoInfoListener;
import unnamed.SurfaceVideoPreparedListener;
import unnamed.SurfaceVideoSeekListener;
import unnamed.SurfaceVideoSizeListener;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    public interface PlayStateListener extends OnPlayStateListener {
    }

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * currentState is the player's actual state; targetState is what callers last asked for,
     * survives loss of the surface, and is exposed to the listener classes through getTargetState.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private String videoPath;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    /**
     * -1 means no volume has been set, so start leaves the player's own level alone.
     */
    private float volume = -1;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnPlayStateListener onPlayStateListener;
    private final Handler messageHandler = new SurfaceVideoHandler(this);

    public SurfaceVideoView(Context context) {
        super(context);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static int getCurrentState(SurfaceVideoView view) {
        return view.currentState;
    }

    public static void setCurrentState(SurfaceVideoView view, int state) {
        view.currentState = state;
    }

    public static int getTargetState(SurfaceVideoView view) {
        return view.targetState;
    }

    public static MediaPlayer getMediaPlayer(SurfaceVideoView view) {
        return view.mediaPlayer;
    }

    public static Handler getMessageHandler(SurfaceVideoView view) {
        return view.messageHandler;
    }

    public static void setDuration(SurfaceVideoView view, int duration) {
        view.duration = duration;
    }

    public static void setVideoWidth(SurfaceVideoView view, int width) {
        view.videoWidth = width;
    }

    public static void setVideoHeight(SurfaceVideoView view, int height) {
        view.videoHeight = height;
    }

    public static MediaPlayer.OnPreparedListener getOnPreparedListener(SurfaceVideoView view) {
        return view.onPreparedListener;
    }

    public static MediaPlayer.OnCompletionListener getOnCompletionListener(SurfaceVideoView view) {
        return view.onCompletionListener;
    }

    public static MediaPlayer.OnErrorListener getOnErrorListener(SurfaceVideoView view) {
        return view.onErrorListener;
    }

    public static MediaPlayer.OnInfoListener getOnInfoListener(SurfaceVideoView view) {
        return view.onInfoListener;
    }

    public static MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener(SurfaceVideoView view) {
        return view.onSeekCompleteListener;
    }

    public static MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener(SurfaceVideoView view) {
        return view.onVideoSizeChangedListener;
    }

    /**
     * Music stream level as a fraction of its maximum; for example, 7 of 15 gives about 0.47. A
     * maximum of zero returns 0 to avoid dividing by zero.
     */
    public static float getSystemVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0F / max;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        targetState = STATE_PREPARED;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Without a path or a surface nothing opens; the target state set by the caller stays, so
        // surfaceCreated can open the player later.
        if (videoPath == null || surfaceHolder == null) {
            return;
        }
        // Drops any earlier player but keeps the target state the caller has just set.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new SurfaceVideoPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new SurfaceVideoCompletionListener(this));
            mediaPlayer.setOnErrorListener(new SurfaceVideoErrorListener(this));
            mediaPlayer.setOnInfoListener(new SurfaceVideoInfoListener(this));
            mediaPlayer.setOnSeekCompleteListener(new SurfaceVideoSeekListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new SurfaceVideoSizeListener(this));
            // Stays -1 until a listener sets the duration through setDuration.
            duration = -1;
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation runs asynchronously; the state stays PREPARING until a listener changes
            // it through setCurrentState.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Playback calls apply only once the player exists and preparation has finished without error.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void notifyPlayState(boolean playing) {
        if (onPlayStateListener != null) {
            onPlayStateListener.onPlayStateChanged(playing);
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            // Reapplies a volume that was set before this player existed, because openVideo does
            // not pass it on.
            if (volume >= 0) {
                mediaPlayer.setVolume(volume, volume);
            }
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            notifyPlayState(true);
        }
        // Recorded even when the player is not yet prepared; the listener classes can read it
        // through getTargetState.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only pauses a player that is actually playing, so a paused or completed one gets no
        // second notification.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            notifyPlayState(false);
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Pauses once playback reaches the given position in milliseconds; for example, 5000 pauses at
     * or after five seconds.
     */
    public void updateProgress(int position) {
        if (isInPlaybackState() && mediaPlayer.getCurrentPosition() >= position) {
            pause();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void handleVolumeKey(Activity activity, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume up raises the level; any other key code lowers it. The system volume panel is
        // shown either way.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
        // Then copies the new system level into the player as a fraction from 0 to 1.
        setVolume(getSystemVolume(activity));
    }

    public void dispatchVolumeKey(Activity activity, KeyEvent event) {
        handleVolumeKey(activity, event);
    }

    public void release() {
        release(true);
    }

    private void release(boolean clearTargetState) {
        // Clears pending handler messages first so none of them act on the player being released.
        messageHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Calling reset before release returns the player to idle; nulling the field makes
            // isReleased report true.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // Only the public release clears the target; surface loss and reopening keep it.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public boolean isReleased() {
        return mediaPlayer == null;
    }

    public boolean needsReopen() {
        return isReleased();
    }

    public void reOpen() {
        // Asks for playback after preparation; if no surface exists, openVideo does nothing and
        // surfaceCreated opens the player later.
        targetState = STATE_PLAYING;
        openVideo();
    }

    public void reopen() {
        reOpen();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // An existing player is moved to the new holder; otherwise a player is opened only if a
        // target state was set.
        if (mediaPlayer == null) {
            if (targetState != STATE_IDLE) {
                openVideo();
            }
        } else {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Releases the player because it cannot draw without a surface, keeping the target so
        // surfaceCreated reopens it.
        release(false);
    }
}

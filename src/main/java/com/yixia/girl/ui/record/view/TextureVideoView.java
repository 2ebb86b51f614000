/*
 * Plays a video onto its own TextureView surface through a single MediaPlayer and tracks an
 * integer play state next to the state callers asked for. A path given before the surface exists
 * is stored, and it is opened when the surface first becomes available if autoPlay is set.
 * openVideo creates the player lazily, wires internal listener objects built around this view, and
 * starts asynchronous preparation. Those helpers reach the caller's callbacks, the player, the
 * handler and the state fields through the static accessors at the bottom. Destroying the surface
 * releases the player, so a later open builds a new one.
 */
package com.yixia.girl.ui.record.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import unnamed.SeekRunnable;
import unnamed.TextureCompletionListener;
import unnamed.TexturePreparedListener;
import unnamed.VideoSizeChangedListener;
import unnamed.TextureInfoListener;
import unnamed.SeekCompleteListener;
import unnamed.TextureErrorListener;
import unnamed.TextureVideoViewHandler;
import unnamed.StringUtils;
import unnamed.Logger;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer = null;

    private AudioManager audioManager;

    private SurfaceTexture surfaceTexture = null;

    private MediaPlayer.OnCompletionListener onCompletionListener; // 播放结束回调

    private MediaPlayer.OnPreparedListener onPreparedListener; // 准备就绪回调

    private MediaPlayer.OnErrorListener onErrorListener; // 错误回调

    private MediaPlayer.OnInfoListener onInfoListener; // 信息反馈回调

    private PlayStateListener playStateListener;

    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    /**
     * Play states this class assigns are -1 error, 0 idle, 1 preparing, 3 playing, 4 paused and 5
     * released; 2 and 6 are never assigned here, and most player calls are allowed only in 2, 3, 4
     * or 6.
     */
    private int playState = 0; // 当前播放状态

    /**
     * Holds the caller's last request (2 open, 3 start, 4 pause, 5 release), kept even when the
     * request could not yet act on the player.
     */
    private int targetState = 0; // 想要达到的状态

    private int videoWidth, videoHeight, duration;

    /**
     * Holds the music stream's volume index read in initAudio; -1 means it was never read.
     */
    private float volume = -1.0f;

    private Uri uri;

    /**
     * When true, the first surface availability opens any stored uri.
     */
    public boolean autoPlay = true;

    public TextureVideoView(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    /**
     * Internal listeners registered on the player; each wraps this view and reaches the
     * caller-supplied callbacks through the static accessors.
     */
    private MediaPlayer.OnCompletionListener completionListener = new TextureCompletionListener(this);

    MediaPlayer.OnPreparedListener preparedListener = new TexturePreparedListener(this);

    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);

    MediaPlayer.OnInfoListener infoListener = new TextureInfoListener(this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

    private MediaPlayer.OnErrorListener errorListener = new TextureErrorListener(this);

    private Handler handler = new TextureVideoViewHandler(this);

    private Context context;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initVideoView();

    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }

    /**
     * Resets the video size and both states to their starting values and registers this view for
     * the surface callbacks that drive opening and releasing.
     */
    protected void initVideoView() {
        initAudio();
        videoWidth = 0;
        videoHeight = 0;
        setSurfaceTextureListener(this);
        playState = 0;
        targetState = 0;
    }

    public void initAudio() {
        try {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // An UnsupportedOperationException here is swallowed, leaving volume at -1.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (UnsupportedOperationException e) {
        }
    }

    public void setVolume(final float volume) {
        // Applied only once the player is prepared or later; calls while idle, preparing or
        // released are dropped, not queued.
        if (mediaPlayer != null && (playState == 2 || playState == 3 || playState == 4 || playState == 6)) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.onVideoSizeChangedListener = videoSizeChangedListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.onSeekCompleteListener = seekCompleteListener;
    }

    /**
     * 设置播放结束回调
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    /**
     * 设置视频播放地址
     * @param path - 文件的绝对路径
     */
    public void setVideoPath(String path) {
        // Null or empty paths are ignored; otherwise the open is requested, which only stores the
        // uri if no surface exists yet.
        if (StringUtils.isNotEmpty(path)) {
            targetState = 2;
            openVideo(Uri.parse(path));
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Reopens the uri stored by an earlier open, such as one made before the surface was ready.
     */
    public void openPendingVideo() {
        targetState = 2;
        openVideo(uri);
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 错误处理
     */
    private void handleError(Exception e) {
        // Marks the error state, then tries to reopen the current uri; without a surface that
        // reopen only keeps the uri.
        playState = -1;
        Logger.logError(e);
        openVideo(uri);
    }

    /**
     * 开始
     */
    public void start2() {
        targetState = 3;
        if (mediaPlayer != null && (playState == 2 || playState == 4 || playState == 3 || playState == 6)) {
            try {
                // isPlaying is false outside state 3, so from state 2, 4 or 6 this always calls
                // start; when already playing, only the state and the callback are refreshed.
                if (!isPlaying()) {
                    mediaPlayer.start();
                }
                playState = 3;
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(true);
                }
            } catch (IllegalStateException e) {
                handleError(e);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // The request is recorded even when the player is not in state 3, in which case nothing
        // else happens.
        targetState = 4;
        if (mediaPlayer != null && playState == 3) {
            try {
                mediaPlayer.pause();
                playState = 4;
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(false);
                }
            } catch (IllegalStateException e) {
                handleError(e);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    /**
     * 重复播放
     */
    public void setLooping(boolean looping) {
        if (mediaPlayer != null && (playState == 2 || playState == 3 || playState == 4 || playState == 6)) {
            try {
                mediaPlayer.setLooping(looping);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    /**
     * Negative positions clamp to 0, so -500 seeks to 0; the seek runs on a newly started thread
     * through SeekRunnable, so this returns before the seek completes.
     */
    public synchronized void seekTo(final int milliSecond) {
        if (mediaPlayer != null && (playState == 2 || playState == 3 || playState == 4 || playState == 6)) {
            try {
                final int seek = milliSecond < 0 ? 0 : milliSecond;
                new Thread(new SeekRunnable(this, seek)).start();
            } catch (IllegalStateException e) {
                Logger.logError(e);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    /**
     * 获取当前播放时间
     */
    public int getCurrentPosition() {
        // Returns 0 without a player or in any state other than 3, 4 or 6; state 6 reports the
        // stored duration instead of querying the player.
        int position = 0;
        if (null != mediaPlayer) {
            switch (playState) {
            case 3:
            case 4:
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (IllegalStateException e) {
                    Logger.logError(e);
                } catch (Exception e) {
                    Logger.logError(e);
                }
                break;
            case 6:
                position = getDuration();
                break;
            default:
                break;
            }
        }
        return position;
    }

    public boolean isPlaying() {
        // Reports false outside state 3 without asking the player, and also when the query throws.
        if (mediaPlayer != null && playState == 3) {
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                Logger.logError(e);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return false;
    }

    /**
     * 释放
     */
    public void release() {
        // Both states become released before the player is freed; nulling the field makes the next
        // openVideo build and wire a fresh player.
        targetState = 5;
        playState = 5;
        if (null != mediaPlayer) {
            try {
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                Logger.logError(e);
            } catch (Exception e) {
                Logger.logError(e);
            }
            mediaPlayer = null;
        }
    }

    /**
     * 初始化MediaPlayer
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void openVideo(Uri uri) {
        // Opening needs a uri, a surface and a context; when only the surface is missing, the uri
        // is stored for openPendingVideo, and otherwise the call does nothing.
        if (uri == null || surfaceTexture == null || getContext() == null) {
            // 画面尚未就绪时先记下地址
            if (surfaceTexture == null && uri != null) {
                this.uri = uri;
            }
            return;
        }

        this.uri = uri;
        // Duration is cleared so the previous video's length is not reported while the new one
        // prepares.
        duration = 0;
        Exception exception = null;
        try {
            // A new player gets every internal listener, the music stream and a Surface over the
            // current texture; an existing one is reset before it takes the new data source.
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setSurface(new Surface(surfaceTexture));
            } else {
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(getContext(), uri);
            // Preparation is asynchronous: state 1 marks it as in progress until the player calls
            // the prepared listener.
            mediaPlayer.prepareAsync();
            playState = 1;
        } catch (IOException ex) {
            exception = ex;
        } catch (IllegalArgumentException ex) {
            exception = ex;
        } catch (Exception ex) {
            exception = ex;
        }

        // Any setup failure sets state -1 and is passed to the internal error listener, the same
        // path the player's own errors take.
        if (null != exception) {
            Logger.logError(exception);
            playState = -1;
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    /**
     * Called with true after a start and with false after a pause.
     */
    public static interface PlayStateListener {
        public void onPlayStateChanged(boolean isPlaying);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // Only the first availability after the texture was cleared can trigger an automatic open;
        // later calls just replace the texture.
        boolean isFirstOpen = surfaceTexture == null;
        surfaceTexture = st;
        if (isFirstOpen) {
            if (autoPlay) {
                openPendingVideo();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        surfaceTexture = st;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clears the texture and releases the player; returning true lets the framework release
        // the SurfaceTexture.
        surfaceTexture = null;
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions from the superclass detach are logged instead of propagating.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }


    public void start() {
        start2();
    }

    public void handleStopMessage() {
        pause();
    }

    /**
     * Pauses once playback reaches a cut-off, for example endPosition 5000 with position 5020;
     * pause acts only in state 3, so calls in other states have no effect.
     */
    public void onPeriodicUpdate(int endPosition) {
        if (getCurrentPosition() >= endPosition) {
            pause();
        }
    }

    /**
     * The accessors below expose private fields to the listener, handler and seek helpers, each of
     * which is given this view.
     */
    public static MediaPlayer.OnCompletionListener completionListenerOf(TextureVideoView view) {
        return view.onCompletionListener;
    }

    public static MediaPlayer.OnErrorListener errorListenerOf(TextureVideoView view) {
        return view.onErrorListener;
    }

    public static MediaPlayer.OnInfoListener infoListenerOf(TextureVideoView view) {
        return view.onInfoListener;
    }

    public static MediaPlayer.OnPreparedListener preparedListenerOf(TextureVideoView view) {
        return view.onPreparedListener;
    }

    public static MediaPlayer.OnSeekCompleteListener seekCompleteListenerOf(TextureVideoView view) {
        return view.onSeekCompleteListener;
    }

    public static MediaPlayer.OnVideoSizeChangedListener sizeChangedListenerOf(TextureVideoView view) {
        return view.onVideoSizeChangedListener;
    }

    public static MediaPlayer mediaPlayerOf(TextureVideoView view) {
        return view.mediaPlayer;
    }

    public static Handler handlerOf(TextureVideoView view) {
        return view.handler;
    }

    public static int currentStateOf(TextureVideoView view) {
        return view.playState;
    }

    /**
     * This is the only way states 2 and 6 can be entered, since the class never assigns them
     * itself.
     */
    public static void setCurrentState(TextureVideoView view, int state) {
        view.playState = state;
    }

    public static int targetStateOf(TextureVideoView view) {
        return view.targetState;
    }

    public static void setDuration(TextureVideoView view, int duration) {
        view.duration = duration;
    }

    public static void setVideoWidth(TextureVideoView view, int width) {
        view.videoWidth = width;
    }

    public static void setVideoHeight(TextureVideoView view, int height) {
        view.videoHeight = height;
    }
}

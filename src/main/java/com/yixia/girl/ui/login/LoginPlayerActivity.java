/*
 * Plays a local video full-screen on the login path, and closes when the video ends, when the
 * player fails, or when the user taps back or next. The file comes from the "file" intent extra;
 * otherwise it is splash_video.mp4 in a fixed external directory or in the app's "splash"
 * directory, and a missing or empty file closes the screen at once. The lifecycle methods pause,
 * release and reopen the SurfaceVideoView, and resumeAfterPause carries the playing state from
 * onPause to onResume. The int extra "type" decides which exit button appears when the user taps
 * to pause, and with type 0 every finish() also opens FragmentTabsActivity.
 */
package com.yixia.girl.ui.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.widget.SurfaceVideoView;
import com.yixia.star.R;

import java.io.File;

import unnamed.LoginPlayerTipRunnable;
import unnamed.ScreenUtils;
import unnamed.FileUtils;
import unnamed.Logger;

public class LoginPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.PlayStateListener {

    private SurfaceVideoView videoView;
    private View playStatusView;
    private View loadingView;
    private View nextStepView;
    private View backView;
    /**
     * Only onPause sets this, and only while the video is playing; onResume clears it. A video the
     * user paused before leaving therefore stays paused on return.
     */
    private boolean resumeAfterPause;
    /**
     * 0 is the default when the extra is absent: it reveals nextStepView on pause and opens
     * FragmentTabsActivity in finish(). Any other value reveals backView instead.
     */
    private int type; // 播放的类型。

    /**
     * The display size in pixels is taken once in onCreate, and onPrepared uses it to size the
     * video view.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_video_player);
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        type = getIntent().getIntExtra("type", 0);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        nextStepView = findViewById(R.id.next_step);
        nextStepView.setOnClickListener(this);

        File videoFile;
        // A file passed in the intent takes priority over the default splash locations.
        if (getIntent() != null && getIntent().getSerializableExtra("file") != null) {
            videoFile = (File) getIntent().getSerializableExtra("file");
        } else {
            File dir = new File("/mnt/sdcard-ext/miaopai/splash");
            // The fixed external path is used only when it exists; otherwise FileUtils supplies an
            // app "splash" directory.
            if (!dir.exists()) {
                dir = FileUtils.getDirectory(this, "splash");
            }
            videoFile = new File(dir, "splash_video.mp4");
        }
        // Returning here leaves videoView null, which is why the lifecycle methods below check it.
        // With type 0, finish() still opens the tab screen.
        if (videoFile == null || !videoFile.exists() || videoFile.length() <= 0) {
            finish();
            return;
        }

        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        playStatusView = findViewById(R.id.play_status);
        loadingView = findViewById(R.id.loading);
        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        // Playback is not started here. onPrepared sizes the view and calls start.
        videoView.setVideoPath(videoFile.getAbsolutePath());
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * The back key is swallowed, so the screen closes only through a back or next tap, video
     * completion, a player error or a missing file.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // This resumes only what onPause paused. If onStop has released the player in the
        // meantime, reOpen is needed instead of start.
        if ((videoView != null) && resumeAfterPause) {
            resumeAfterPause = false;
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
        // Records that playback must resume later. A video the user had already paused is left
        // alone.
        if (videoView != null && videoView.isPlaying()) {
            resumeAfterPause = true;
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is released and nulled so that later lifecycle calls skip it.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // fitVideoSize takes the video size and the screen size and returns {width, height}. Both
        // values are written into the view's layout params before playback starts.
        final int[] screen = ScreenUtils.fitVideoSize(videoWidth, videoHeight, screenWidth, screenHeight);
        videoView.getLayoutParams().width = screen[0];
        videoView.getLayoutParams().height = screen[1];
        videoView.setVolume(SurfaceVideoView.getSystemVolume(this));

        videoView.start();

        // The LoginPlayerTipRunnable is posted 300 ms after start, on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new LoginPlayerTipRunnable(LoginPlayerActivity.this), 300);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys go to the video view first and are then still passed to super. Both down and
        // up events reach the view, and default handling continues.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                videoView.dispatchVolumeKey(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // The play-status overlay mirrors the player: it is hidden while playing and shown while
        // paused.
        playStatusView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Any player error closes the screen. Returning false reports the error as not handled.
        Logger.error("onError...");
        finish();
        return false;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Back and next both call finish(); the type check inside finish() decides where the user
        // goes next.
        switch (view.getId()) {
            case R.id.back:
            case R.id.next_step:
                finish();
                break;
            case R.id.videoview:
                // A tap on the video toggles playback. Pausing reveals this type's exit button and
                // resuming hides it; for example, with type 0 a pause shows nextStepView.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    if (type == 0) {
                        nextStepView.setVisibility(View.VISIBLE);
                    } else {
                        backView.setVisibility(View.VISIBLE);
                    }
                } else {
                    videoView.start();
                    if (type == 0) {
                        nextStepView.setVisibility(View.GONE);
                    } else {
                        backView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the activity is already finishing, release is left to onStop and onDestroy.
        if (!isFinishing()) {
            videoView.release();
        }
        finish();
    }

    @Override
    public void finish() {
        // Every exit path ends here, so type 0 always continues to FragmentTabsActivity.
        if (type == 0) {
            Intent intent = new Intent(this, FragmentTabsActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @TargetApi(16)
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
        switch (what) {
            // Once the first frame renders, the view's background is cleared so it no longer sits
            // over the video.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (ScreenUtils.hasJellyBean()) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
            // Playback pauses while the player buffers and restarts when buffering ends, unless
            // the activity is already closing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    videoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    videoView.start();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onStop() {
        // onStop both pauses and releases the player, so a later onResume sees isReleased() and
        // reopens the video rather than starting it.
        if (videoView != null) {
            videoView.pause();
            videoView.release();
        }
        super.onStop();
    }

    /**
     * These static accessors hand private fields to code outside this class. Each one reads from
     * the instance passed in.
     */
    public static SurfaceVideoView getVideoView(LoginPlayerActivity activity) {
        return activity.videoView;
    }

    public static View getNextStepView(LoginPlayerActivity activity) {
        return activity.nextStepView;
    }

    public static View getBackView(LoginPlayerActivity activity) {
        return activity.backView;
    }

    public static int getType(LoginPlayerActivity activity) {
        return activity.type;
    }
}

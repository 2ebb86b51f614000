/*
 * Plays the video at the path in the "path" extra in a SurfaceVideoView, and finishes at once when
 * that extra is empty. onCreate sizes the view from the file's metadata; the view's prepared
 * callback then sets the volume, starts playback and hides the loading indicator. Playback pauses
 * in onPause and resumes in onResume only if it was playing. Buffering events pause and restart
 * it, completion reopens the video, and an error shows a toast and finishes. Tapping the video
 * toggles play and pause, and tapping the root closes the activity.
 */
package com.yixia.girl.ui.base;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.widget.SurfaceVideoView;
import com.yixia.girl.ui.widget.SurfaceVideoView.PlayStateListener;
import com.yixia.star.R;

import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class VideoPlayerActivity extends BaseActivity implements OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPreparedListener, OnClickListener, PlayStateListener {

	private SurfaceVideoView videoView;
	private View playStatusView;
	private View loadingView;

	private String videoPath;
	private boolean resumePending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoPath = getIntent().getStringExtra("path");
		// This early exit leaves videoView null, which is why the lifecycle methods below check it
		// for null.
		if (StringUtils.isEmpty(videoPath)) {
			finish();
			return;
		}

		setContentView(R.layout.activity_video_player);

		videoView = (SurfaceVideoView) findViewById(R.id.videoview);
		playStatusView = findViewById(R.id.play_status);
		loadingView = findViewById(R.id.loading);
		videoView.setOnPreparedListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(videoPath);
			String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			int w = Integer.parseInt(width);
			int h = Integer.parseInt(height);
			int nw = ScreenUtils.getScreenWidth(VideoPlayerActivity.this);
			int nh;
			// Fits the frame to the screen width: 1280x720 on a 1080-wide screen gives 1080x607,
			// 720x1280 gives a box 607 wide and 1080 high, and a square video gets the screen
			// width on both sides.
			if (w > h) {
				nh = (int) (h * (nw * 1f) / w);
				videoView.getLayoutParams().width = nw;
				videoView.getLayoutParams().height = nh;
			} else if (w < h) {
				nh = nw;
				nw = (int) (w * (nh * 1f) / h);
				videoView.getLayoutParams().width = nw;
				videoView.getLayoutParams().height = nh;
			} else {
				nh = nw;
				videoView.getLayoutParams().width = nw;
				videoView.getLayoutParams().height = nh;
			}
		} catch (Exception e) {
			e.printStackTrace();
			videoView.getLayoutParams().height = ScreenUtils.getScreenWidth(VideoPlayerActivity.this);
		}

		findViewById(R.id.root).setOnClickListener(this);
		videoView.setVideoPath(videoPath);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only onPause sets resumePending, and only when the video was playing, so a video the
		// user paused stays paused on return.
		if (videoView != null && resumePending) {
			resumePending = false;
			if (videoView.needsReopen()) {
				videoView.reopen();
			} else {
				videoView.start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			resumePending = true;
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
		videoView.start();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The view handles the volume key, but the event still goes to super, so default key
			// handling also runs.
			videoView.handleVolumeKey(this, event);
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		playStatusView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (!isFinishing()) {
			ToastHelper.showShortToast(R.string.video_import_faild);
		}
		finish();
		// Returning false reports the error as not handled here; onCompletion's isFinishing check
		// keeps any later completion callback from reopening the finishing activity.
		return false;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.videoview:
			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}
			break;
		case R.id.root:
			finish();
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!isFinishing()) {
			videoView.reopen();
		}
	}

	@TargetApi(16)
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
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

		// Clears the view's background once the first frame renders, using the API 16 setter where
		// it is available.
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			if (ScreenUtils.hasJellyBean() ) {
				videoView.setBackground(null);
			} else {
				videoView.setBackgroundDrawable(null);
			}
			break;
		}

		return false;
	}

}

/*
 * Full-screen popup that previews one music item's video, with play/pause, download and close
 * controls. The constructor inflates the layout and connects the video view to five listener
 * objects, which call back into this popup's package-visible fields and methods. bindMusic must
 * run before the popup is shown, because it resets the player and the views for the new item.
 * loadingProgress stays visible until the prepared or info callback hides it, and taps on play or
 * on the video are ignored while it shows. Download progress is pushed in from outside through
 * showDownloading and showDownloaded.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.ThemeXKXListActivity;
import com.yixia.girl.ui.record.xkx.ProgressButton;
import com.yixia.girl.ui.view.MediaView1;
import com.yixia.star.R;

public class MusicPreviewPopup extends PopupWindow implements View.OnClickListener {

	private View contentView;
	/**
	 * Package-visible so the preview listener classes can read and change it.
	 */
	MediaView1 mediaView;
	SimpleDraweeView cover;
	ProgressBar videoProgress;
	ProgressBar loadingProgress;
	private ImageView playButton;
	private TextView titleView;
	private TextView descView;
	private ProgressButton downloadProgress;
	private View downloadButton;
	private ImageView exitButton;
	ThemeXKXListActivity context;

	ControllerListener controllerListener = new PreviewControllerListener(this);
	public MusicItem music;

	public MusicPreviewPopup(ThemeXKXListActivity context) {
		super(context);
		this.context = context;
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_preview_mv, null);
		bindViews(contentView);
		init();
	}

	public void bindMusic(MusicItem m) {
		music = m;
		// Releases the previous playback before loading the new path; looping is reset so that the
		// end of buffering hides the loading indicator again.
		mediaView.release();
		looping = false;
		mediaView.setVideoPath(m.videoUrl, true, m.cachePath);
		titleView.setText(m.title);
		descView.setText(m.description);
		cover.setAspectRatio(2.726f);
		cover.setImageURI(ImageUrlUtils.getUri(m.coverUrl));
		cover.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		// Clears progress left from an earlier item.
		downloadProgress.setProgressRation(0);
		// A downloaded item shows the downloaded image on a disabled button; any other item gets
		// the enabled download selector.
		if (music.isDownloaded()) {
			downloadProgress.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setBackgroundResource(R.drawable.downloaded_music);
			downloadButton.setEnabled(false);
		} else {
			downloadButton.setBackgroundResource(R.drawable.download_music_selector);
			downloadButton.setEnabled(true);
		}
	}

	private void bindViews(View view) {
		cover = (SimpleDraweeView) view.findViewById(R.id.cover);
		mediaView = (MediaView1) view.findViewById(R.id.media_view);
		playButton = (ImageView) view.findViewById(R.id.play);
		videoProgress = (ProgressBar) view.findViewById(R.id.video_progress);
		loadingProgress = (ProgressBar) view.findViewById(R.id.online_loading);
		titleView = (TextView) view.findViewById(R.id.title);
		descView = (TextView) view.findViewById(R.id.desc);
		downloadProgress = (ProgressButton) view.findViewById(R.id.progressBar);
		downloadButton = view.findViewById(R.id.imgProgress);
		exitButton = (ImageView) view.findViewById(R.id.exit);

		// Field initializers run before the constructor body, so these listener fields are already
		// set when bindViews is called.
		mediaView.setOnPrepareListener(preparedListener);
		mediaView.setOnCompletionListener(completionListener);
		mediaView.setOnClickListener(this);
		mediaView.setOnErrorListener(errorListener);
		mediaView.setOnInfoListener(infoListener);
		mediaView.setOnDurationListener(durationListener);
		playButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		mediaView.setVideoPath2("detail");
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes touches and key events while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// Black with alpha 0xcc, about 80% opaque, behind the full-screen content.
		setBackgroundDrawable(new ColorDrawable(0xcc000000));
	}

	private MediaPlayer.OnCompletionListener completionListener = new PreviewCompletionListener(this);
	private MediaPlayer.OnPreparedListener preparedListener = new PreviewPreparedListener(this);
	private MediaPlayer.OnErrorListener errorListener = new PreviewErrorListener(this);
	private MediaPlayer.OnInfoListener infoListener = new PreviewInfoListener(this);
	private MediaView1.DurationListener durationListener = new PreviewProgressListener(this);

	private void init() {
	}

	/**
	 * Set when a finished clip restarts; PreviewInfoListener then leaves the indicators unchanged
	 * at the end of buffering.
	 */
	boolean looping = false;

	/**
	 * Called on completion; restarts only when the video view reports looping.
	 */
	final void restartIfLooping() {
		if (mediaView.getisLooping()) {
			looping = true;
			mediaView.startPlayback();
		}
	}

	final void playVideo() {
		// Does nothing when there is no view or it is already playing.
		if (mediaView == null || mediaView.isPlaying()) {
			return;
		}
		playButton.setVisibility(View.INVISIBLE);
		mediaView.setVisibility(View.VISIBLE);
		mediaView.startPlayback();
	}

	private void pauseVideo() {
		// Does nothing unless it is playing; the play button is shown again so the user can
		// resume.
		if (mediaView == null || !mediaView.isPlaying()) {
			return;
		}
		playButton.setVisibility(View.VISIBLE);
		mediaView.pausePlayback();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The play button and the video itself share one toggle between pause and play.
		switch (v.getId()) {
		case R.id.play:
		case R.id.media_view:
			// ignore taps while the video is still loading
			if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			if (mediaView.isPlaying()) {
				pauseVideo();
			} else {
				playVideo();
			}
			break;
		// The download is handed to the activity with the bound item.
		case R.id.imgProgress:
			context.downloadMusic(music);
			break;
		case R.id.exit:
			this.close();
			break;
		}
	}

	/**
	 * The player is released and progress reset before dismiss, so dismiss listeners run after
	 * playback has stopped.
	 */
	public void close() {
		if (mediaView != null) {
			playButton.setVisibility(View.VISIBLE);
			videoProgress.setProgress(0);
			mediaView.release();
		}
		dismiss();
	}

	public void showDownloading(MusicItem music) {
		downloadButton.setVisibility(View.GONE);
		downloadButton.setEnabled(false);
		downloadProgress.setVisibility(View.VISIBLE);
		// downloadProgress is a percentage, so 45 gives the ratio 0.45.
		downloadProgress.setProgressRation(music.downloadProgress / 100f);
	}

	public void showDownloaded() {
		downloadProgress.setVisibility(View.GONE);
		downloadButton.setVisibility(View.VISIBLE);
		downloadButton.setBackgroundResource(R.drawable.downloaded_music);
		downloadButton.setEnabled(false);
	}
}

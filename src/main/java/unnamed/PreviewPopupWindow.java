/*
 * Popup that previews a MusicItem: a video in MediaView1 with its cover image, title and
 * description, plus a button to use or download the item. The listener classes created in the
 * field initialisers hold this window and change its package-private views and flags directly.
 * bindItem must run before the use button is tapped, because that click reads item. Playback runs
 * from bindItem, which shows the cover and loading bar, through PreparedListener, which starts the
 * video, and PreviewDurationListener, which moves the progress and hides the cover.
 * CompletionListener then replays the video when it loops. Download state comes back from the
 * activity through showDownloading and showReady.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.theme.ThemeListActivity2;
import com.yixia.girl.ui.record.xkx.ProgressButton;
import com.yixia.girl.ui.view.MediaView1;
import com.yixia.star.R;

public class PreviewPopupWindow extends PopupWindow implements View.OnClickListener {
    SimpleDraweeView coverImage;
    MediaView1 mediaView;
    private ImageView playIcon;
    ProgressBar videoProgress;
    ProgressBar loadingBar;
    private TextView titleText;
    private TextView descText;
    private ProgressButton downloadButton;
    private ImageView exitButton;
    private TextView imgProgressText;
    ControllerListener coverListener = new CoverControllerListener(this);
    /**
     * Set when a completed video is replayed and reset by bindItem; while it is set, InfoListener
     * leaves the bars as they are.
     */
    boolean looping = false;
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);
    private MediaView1.DurationListener durationListener = new PreviewDurationListener(this);
    public MusicItem item;
    /**
     * Set when the use button is tapped before the item is downloaded, so that showReady uses the
     * item as soon as it is ready.
     */
    Boolean useAfterDownload = Boolean.valueOf(false);
    ThemeListActivity2 activity;
    private View contentView;


    public PreviewPopupWindow(ThemeListActivity2 activity) {
        super(activity);
        this.activity = activity;
        this.contentView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.view_preview_mv, null);
        this.initViews(this.contentView);
        this.setupNothing();
    }

    public void bindItem(MusicItem item) {
        this.item = item;
        // Earlier playback is released before the new path is set, and looping is reset so that
        // code 702 hides the bars again.
        this.mediaView.release();
        this.looping = false;
        this.mediaView.setVideoPath(item.videoUrl, true, item.videoKey);
        this.titleText.setText(item.title);
        this.descText.setText(item.description);
        this.coverImage.setAspectRatio(2.726F);
        this.coverImage.setImageURI(ImageUrlUtils.getUri(item.coverUrl));
        // The cover and loading bar stay up until PreparedListener and PreviewDurationListener
        // hide them.
        this.coverImage.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.GONE);
        this.downloadButton.setProgressRation(0.0F);
        // A downloaded item shows the use button without the download bar. Otherwise the button is
        // only re-enabled, undoing an earlier showDownloading.
        if(item.isDownloaded()) {
            this.downloadButton.setVisibility(View.GONE);
            this.imgProgressText.setVisibility(View.VISIBLE);
        } else {
            this.imgProgressText.setEnabled(true);
        }

    }

    private void initViews(View view) {
        this.coverImage = (SimpleDraweeView)view.findViewById(R.id.cover);
        this.mediaView = (MediaView1)view.findViewById(R.id.media_view);
        this.playIcon = (ImageView)view.findViewById(R.id.play);
        this.videoProgress = (ProgressBar)view.findViewById(R.id.video_progress);
        this.loadingBar = (ProgressBar)view.findViewById(R.id.online_loading);
        this.titleText = (TextView)view.findViewById(R.id.title);
        this.descText = (TextView)view.findViewById(R.id.desc);
        this.downloadButton = (ProgressButton)view.findViewById(R.id.progressBar);
        this.imgProgressText = (TextView)view.findViewById(R.id.imgProgress);
        this.exitButton = (ImageView)view.findViewById(R.id.exit);
        // Every playback callback goes to the listener objects above; taps on the video toggle
        // playback through onClick.
        this.mediaView.setOnPrepareListener(this.preparedListener);
        this.mediaView.setOnCompletionListener(this.completionListener);
        this.mediaView.setOnClickListener(this);
        this.mediaView.setOnErrorListener(this.errorListener);
        this.mediaView.setOnInfoListener(this.infoListener);
        this.mediaView.setOnDurationListener(this.durationListener);
        this.playIcon.setOnClickListener(this);
        this.imgProgressText.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.mediaView.setVideoPath2("detail");
        this.setContentView(view);
        this.setWidth(-1);
        this.setHeight(-1);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable background = new ColorDrawable(0);
        this.setBackgroundDrawable(background);
    }

    private void setupNothing() {
    }

    /**
     * Replays only when the media view reports looping, and records the replay in looping.
     */
    final void onVideoCompletion() {
        if(this.mediaView.getisLooping()) {
            this.looping = true;
            this.mediaView.startPlayback();
        }

    }

    /**
     * Skips a view that is already playing; the play icon stays hidden while the video plays.
     */
    final void startPlayback() {
        if(this.mediaView != null && !this.mediaView.isPlaying()) {
            this.playIcon.setVisibility(View.INVISIBLE);
            this.mediaView.setVisibility(View.VISIBLE);
            this.mediaView.startPlayback();
        }

    }

    /**
     * Shows the play icon again so the user can resume.
     */
    private void pausePlayback() {
        if(this.mediaView != null && this.mediaView.isPlaying()) {
            this.playIcon.setVisibility(View.VISIBLE);
            this.mediaView.pausePlayback();
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch(view.getId()) {
            case R.id.play:
            case R.id.media_view:
                // Taps toggle between pause and play only while the loading bar is not shown.
                if(this.loadingBar == null || this.loadingBar.getVisibility() != View.VISIBLE) {
                    if(this.mediaView.isPlaying()) {
                        this.pausePlayback();
                    } else {
                        this.startPlayback();
                    }
                }
                break;
            case R.id.imgProgress:
                // Uses a downloaded item right away. Otherwise asks the activity to download it
                // and remembers to use it once showReady is called.
                if(this.item.isDownloaded()) {
                    this.activity.useItem(this.item);
                } else {
                    this.useAfterDownload = Boolean.valueOf(true);
                    this.activity.downloadItem(this.item);
                }
                break;
            case R.id.exit:
                this.hidePreview();
                break;
            default:
                break;
        }

    }

    /**
     * Resets the play icon and progress and releases the video before dismissing, so a reopened
     * preview starts from zero.
     */
    public void hidePreview() {
        if(this.mediaView != null) {
            this.playIcon.setVisibility(View.VISIBLE);
            this.videoProgress.setProgress(0);
            this.mediaView.release();
        }

        this.dismiss();
    }

    /**
     * Disables the use button, which stops its clicks, and shows download progress.
     * downloadProgress is a percentage, so 45 gives a ratio of 0.45.
     */
    public void showDownloading(MusicItem item) {
        this.imgProgressText.setEnabled(false);
        this.imgProgressText.setBackgroundResource(R.drawable.view_preview_mv_pre_bg);
        this.imgProgressText.setText("");
        this.downloadButton.setVisibility(View.VISIBLE);
        this.downloadButton.setProgressRation((float)item.downloadProgress * 0.01F);
        this.downloadButton.setText(this.activity.getString(R.string.theme_status_downloading));
    }

    /**
     * Restores the use button and hides the progress. If the user asked to use the item before the
     * download finished, uses it now.
     */
    public void showReady(MusicItem item) {
        this.imgProgressText.setEnabled(true);
        this.downloadButton.setVisibility(View.GONE);
        this.imgProgressText.setBackgroundResource(R.drawable.view_preview_mv_prebutton_bg);
        this.imgProgressText.setText(this.activity.getString(R.string.use_now));
        if(this.useAfterDownload.booleanValue()) {
            this.activity.useItem(item);
        }

    }
}

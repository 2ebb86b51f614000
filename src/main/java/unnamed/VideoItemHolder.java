/*
 * Caches the views of a video list item as public fields so callers avoid repeated lookups. bind
 * stores the root, creates the two helper holders over the same root while helpersEnabled is true,
 * and looks up the player views. It then calls bindDetails for the description area. Calling bind
 * again rebinds every field to a new root.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.ui.view.MediaView;
import com.yixia.star.R;

public class VideoItemHolder {

    /**
     * The root passed to the most recent bind call.
     */
    public View rootView;

    public View playItem;
    public View topLine;
    public SimpleDraweeView videoBack;
    public MediaView mediaView;
    public TextView videoLength;
    public ImageView videoManual;
    public ProgressBar videoProgress;
    public ProgressBar onlineLoading;
    public View videoLayout;
    public LinearLayout videoRetry;
    public ImageView goodAnimation;
    public View videoSeekBarLayout;
    public SeekBar videoSeekBar;
    public TextView seekbarPresentTime;
    public TextView seekbarTotalTime;
    public ImageView fullScreen;
    public TextView liveState;
    public TextView liveTime;

    public LinearLayout videoDes;
    public HorizontalScrollView topicLayout;
    public View topicMoreShadow;
    public TextView content;
    public TextView location;
    public TextView time;

    /**
     * Created in bind over the same root. helpersEnabled is private and only initialised to true,
     * so within this class both helpers are always created.
     */
    public VideoTopHolder mediaHelper;
    public ForwardViewHolder overlayHelper;

    //页面属性标识
    private boolean helpersEnabled = true;


    /**
     * Binds at construction, so rootView must be non-null here.
     */
    public VideoItemHolder(View rootView) {
        bind(rootView);
    }


    /**
     * 绑定视图
     * @param rootView
     */
    public void bind(View rootView) {
        // rootView must be non-null, because bind dereferences it directly, unlike bindDetails.
        this.rootView = rootView;

        // The helpers are built before the lookups below and get the same root.
        if (helpersEnabled) {
            mediaHelper = new VideoTopHolder(rootView);
            overlayHelper = new ForwardViewHolder(rootView);
        }
        // findViewById returns null for an id absent from the layout, so any field can end up
        // null. A view whose type differs from the cast throws ClassCastException.
        playItem = rootView.findViewById(R.id.play_item);
        topLine = rootView.findViewById(R.id.top_line);
        videoBack = (SimpleDraweeView) rootView.findViewById(R.id.video_back);
        mediaView = (MediaView) rootView.findViewById(R.id.media_view);
        videoLength = (TextView) rootView.findViewById(R.id.video_length);
        videoManual = (ImageView) rootView.findViewById(R.id.video_manual);
        videoProgress = (ProgressBar) rootView.findViewById(R.id.video_progress);
        onlineLoading = (ProgressBar) rootView.findViewById(R.id.online_loading);
        videoLayout = rootView.findViewById(R.id.video_layout);
        videoRetry = (LinearLayout) rootView.findViewById(R.id.video_retry);
        goodAnimation = (ImageView) rootView.findViewById(R.id.good_animation);
        videoSeekBarLayout = rootView.findViewById(R.id.video_seek_bar_layout);
        videoSeekBar = (SeekBar) rootView.findViewById(R.id.video_seek_bar);
        seekbarPresentTime = (TextView) rootView.findViewById(R.id.seekbar_present_time);
        seekbarTotalTime = (TextView) rootView.findViewById(R.id.seekbar_total_time);
        fullScreen = (ImageView) rootView.findViewById(R.id.full_screen);
        liveState = (TextView) rootView.findViewById(R.id.live_state);
        liveTime = (TextView) rootView.findViewById(R.id.live_time);

        // The detail views are looked up last, on the same root.
        bindDetails(rootView);
    }


    /**
     * 绑定详情视图
     */
    public void bindDetails(View rootView) {
        // A null root is ignored and leaves the detail fields as they were.
        if (rootView != null) {
            videoDes = (LinearLayout) rootView.findViewById(R.id.video_des);
            topicLayout = (HorizontalScrollView) rootView.findViewById(R.id.topic_layout);
            topicMoreShadow = rootView.findViewById(R.id.topic_more_shadow);
            content = (TextView) rootView.findViewById(R.id.content);
            location = (TextView) rootView.findViewById(R.id.location);
            time = (TextView) rootView.findViewById(R.id.time);
        }
    }
}

/*
 * A horizontal video timeline that turns positions in a scrolling thumbnail strip into times in
 * milliseconds. One visible width of the scroll view always spans totalDuration ms, so scrolling
 * or flinging shifts startTime and endTime through updateRange. A movable seek view marks the
 * current time. Taps jump it through setCurrentTime, drags move it through the scroll detector,
 * and each change is reported to the optional seek and click listeners. The views and detectors
 * are set up by initViews from the constructors; every other method uses them afterwards.
 */
package com.yixia.girl.ui.record.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.star.R;

import java.lang.ref.WeakReference;

import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.VideoTimeLineAnimationListener;
import unnamed.VideoTimeLineSeekTouchListener;
import unnamed.VideoTimeLineTouchListener;

/**
 * 时间轴控件
 */
public class VideoTimeLineView extends RelativeLayout implements HorizontalScrollViewEx.OnFlingListener {
    private Context context;
    private HorizontalScrollViewEx scrollView;
    public MaskSelectionView selectionView;
    private TimeEditLayout timeEditor;
    private View seekView;
    /** 整个缩略图列表的LinearLayout对象 **/
    protected LinearLayout thumbsLayout;
    private boolean init; // 是否初始化完毕

    public GestureDetector clickDetector;
    private GestureDetector scrollDetector;
    protected int startTime, endTime; // 起始和结束时间点(单位:毫秒)
    private int totalDuration = 10000; // 指定初始化时间轴的时间长度，单位毫秒
    /**
     * Added to the seek view's x to get the indicator line's position, and subtracted when placing
     * the view for a time.
     */
    private int seekOffset;
    private RelativeLayout.LayoutParams seekLayoutParams;
    public OnSeekBarChangeListener seekListener;
    protected OnClickWidthListener clickWidthListener;
    private int screenWidth;
    private OverlapPassTouchRelativeLayout overlapLayout;
    /**
     * Starts true so the first range change reported by a fling sends no onSeek; later ones do.
     */
    private boolean ignoreNextSeek = true;

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private TapGestureListener() {
        }

        /**
         * Returning true from onDown lets the detector go on to recognise the tap for this
         * gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.logErrorWithTag("devuser", "timeline onClick..");
            int clickTime = timeAt(e.getX());
            // While the time editor is shown, a tap inside its selected range is consumed without
            // moving the seek or notifying anyone.
            if (timeEditor.getVisibility() == VISIBLE) {
                MaskSelectionView.TimeRange rangeTime = timeEditor.getTime();
                if (rangeTime.startTime <= clickTime && rangeTime.endTime >= clickTime) {
                    return true;
                }
            }
            setCurrentTime(clickTime);

            if (seekListener != null) {
                seekListener.onSeek(clickTime);
            }

            if (null != clickWidthListener) {
                clickWidthListener.onClickWidth(clickTime);
            }

            return true;
        }
    }

    static class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Held weakly so the listener does not keep the view alive; if it has been collected,
         * scroll events are ignored.
         */
        private final WeakReference<VideoTimeLineView> viewRef;

        public ScrollGestureListener(VideoTimeLineView videoTimeLineView) {
            viewRef = new WeakReference<>(videoTimeLineView);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The framework's incremental distance is replaced by the total displacement since the
            // down event, and that whole amount is added to the seek view's current x.
            distanceX = e2.getX() - e1.getX();
            distanceY = e2.getY() - e1.getY();
            final VideoTimeLineView videoTimeLineView = viewRef.get();
            if (null != videoTimeLineView) {
                videoTimeLineView.moveSeek((int) distanceX);
                if (videoTimeLineView.seekListener != null) {
                    videoTimeLineView.seekListener.onSeek(videoTimeLineView.getSeekToTime());
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setOnClickWidthTimeListener(OnClickWidthListener clickWidthListener) {
        this.clickWidthListener = clickWidthListener;
    }

    public interface OnSeekBarChangeListener {
        void onSeekStart();

        void onSeek(int time);

        void onSeekEnd();
    }

    public interface OnClickWidthListener {
        void onClickWidth(int time);
    }

    /**
     * Field initializers run after super(...) and before initViews(), so these listeners already
     * exist when initViews attaches them.
     */
    private ValueAnimator.AnimatorUpdateListener animatorListener = new VideoTimeLineAnimationListener(this);
    private View.OnTouchListener thumbsTouchListener = new VideoTimeLineTouchListener(this);
    private View.OnTouchListener seekTouchListener = new VideoTimeLineSeekTouchListener(this);

    public VideoTimeLineView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public VideoTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view, then looks up the children. Every other method
        // dereferences these, so this must finish before any of them run.
        LayoutInflater.from(getContext()).inflate(R.layout.video_timeline_layout, this);
        overlapLayout = (OverlapPassTouchRelativeLayout) findViewById(R.id.overlapLay);
        seekView = findViewById(R.id.video_selection_seek);
        scrollView = (HorizontalScrollViewEx) findViewById(R.id.video_thumbnails_background);
        thumbsLayout = (LinearLayout) findViewById(R.id.video_thumbnails);

        clickDetector = new GestureDetector(getContext(), new TapGestureListener());
        scrollView.setOnTouchListener(thumbsTouchListener);

        selectionView = (MaskSelectionView) findViewById(R.id.video_selection);
        timeEditor = (TimeEditLayout) findViewById(R.id.timeEditor);
        overlapLayout.setOnTargetExecutor(timeEditor);
        timeEditor.setScrollView(scrollView);
        scrollView.setOnFlingListener(this);
        seekView.setOnTouchListener(seekTouchListener);
        scrollDetector = new GestureDetector(getContext(), new ScrollGestureListener(this));
        seekLayoutParams = (RelativeLayout.LayoutParams) seekView.getLayoutParams();
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * 获取设置的裁剪开始时间点,单位:毫秒
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * 获取设置的裁剪结束时间点,单位:毫秒
     */
    public int getEndTime() {
        return endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setCurrentTime(int time) {
        // Before the visible range: scroll back to the start, refresh the range with isFling false
        // so no seek is reported, and put the seek at the left edge.
        if (time < startTime) {
            scrollView.setIsAutoScroll(true);
            scrollView.setScrollX(0);
            scrollView.setIsAutoScroll(false);
            onFling(false);
            setSeekMargin(0);
        } else if (time > endTime) {
            // Scroll forward by at most one viewport width, limited by the content left. Example:
            // strip 3000px, viewport 1000px, scrollX 500 gives min(1500, 1000) + 500 = 1500.
            int dx = Math.min(thumbsLayout.getWidth() - scrollView.getScrollX() - scrollView.getWidth(), scrollView.getWidth()) + scrollView.getScrollX();
            scrollView.setIsAutoScroll(true);
            scrollView.setScrollX(dx);
            scrollView.setIsAutoScroll(false);
            onFling(false);
            // Uses startTime as updated by onFling above, so the time is placed within the new
            // range.
            setSeekMargin((int) ((time - startTime) * scrollView.getWidth() * 1.0f / totalDuration) - seekOffset);
        } else {
            setSeekMargin((int) ((time - startTime) * scrollView.getWidth() * 1.0f / totalDuration) - seekOffset);
        }
    }

    private void setSeekMargin(int x) {
        // Clamps x to between -seekOffset and the smaller of (viewport width - seekOffset) and the
        // strip width. Example: viewport 1000, offset 0, strip 600 gives an upper limit of 600.
        if (x < -seekOffset)
            seekView.setX(-seekOffset);
        else if (x > Math.min(scrollView.getWidth() - seekOffset, thumbsLayout.getWidth()))
            seekView.setX(Math.min(scrollView.getWidth() - seekOffset, thumbsLayout.getWidth()));
        else
            seekView.setX(x);
    }

    private void moveSeek(int dt) {
        int x = (int) seekView.getX();
        setSeekMargin(x + dt);
    }

    /**
     * 获取Seek指示线移动到的对应的时间值
     */
    public int getSeekToTime() {
        return timeAt(seekView.getX() + seekOffset);
    }

    // 计算时间线x轴位置对应的时间
    private int timeAt(float x) {
        // Example: width 1000px, totalDuration 10000, startTime 2000, x 250 gives 2000 +
        // ceil(2500) = 4500 ms. Rounding up means any fraction of a millisecond counts as the next
        // one.
        int timeAt = startTime + (int) Math.ceil(totalDuration * x * 1.0f / scrollView.getWidth()); // 计算出x对应的时间(毫秒)

        return timeAt;
    }

    /**
     * 毫秒转换成分秒
     */
    public static String formatTime(int timeMs) {
        // Example: 125000 ms gives s = 5, m = 2 and "02:05". Minutes do not wrap into hours, so
        // 3600000 ms gives "60:00".
        int s = timeMs / 1000 % 60;
        int m = timeMs / 1000 / 60;
        return String.format("%02d:%02d", m, s);
    }

    protected boolean updateRange() {
        // Example: scrollX 500px, width 1000px, totalDuration 10000 gives startRange 5000 and
        // endRange 15000.
        final int startRange = (int) (scrollView.getScrollX() * totalDuration * 1.0f / scrollView.getWidth());
        final int endRange = startRange + totalDuration;
        // Returns true only when the range actually changed. The selection mask, and the time
        // editor when visible, are updated only in that case.
        if (startTime != startRange || endTime != endRange) {
            startTime = startRange;
            endTime = endRange;
            selectionView.setRangeTime(startTime, endTime);
            selectionView.invalidate();
            if (timeEditor.getVisibility() == View.VISIBLE)
                timeEditor.setRangeTime(startTime, endTime);
            return true;
        }
        return false;
    }

    /**
     * {@link HorizontalScrollViewEx.OnFlingListener} Callback
     */
    @Override
    public void onFling(boolean isFling) {
        // Called with true by the scroll view on fling and with false by setCurrentTime. Only
        // fling-driven changes can notify seekListener.
        if (updateRange() && isFling) {
            if (ignoreNextSeek) {
                ignoreNextSeek = false;
            } else {
                if (seekListener != null) {
                    seekListener.onSeek(getSeekToTime());
                }
            }
        }
    }

    /**
     * Gives code outside the class access to the private scroll detector, for example to feed it
     * touch events.
     */
    public static GestureDetector getScrollDetector(VideoTimeLineView view) {
        return view.scrollDetector;
    }

    public boolean getIsInit() {
        return init;
    }

}

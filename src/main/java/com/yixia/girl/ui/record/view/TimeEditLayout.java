/*
 * Draws a selection box over a horizontally scrolling timeline and converts between pixels and
 * clip time, where a pixel offset maps to time as timeSpan * pixels / viewWidth, measured from
 * rangeStart. Drags on the two handles go to TimeEditTouchListener, which is built with this
 * layout and reads its private state through the static access methods. A tap on the box arrives
 * through the TargetExecutor callbacks and switches between the whole clip and the selection saved
 * before. Each change redraws the box with updateLayout and is reported to the
 * OnTimeChangeListener, if one is set.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yixia.star.R;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.TimeEditTouchListener;

/**
 * 时间编辑
 */
public class TimeEditLayout extends FrameLayout implements OverlapPassTouchRelativeLayout.TargetExecutor {
    private int rangeStart;
    private int rangeEnd;
    /**
     * currentTime is the live selection and is changed in place; lastTime keeps the selection
     * saved when commitRange widened it to the full clip.
     */
    private MaskSelectionView.TimeRange currentTime;
    private MaskSelectionView.TimeRange lastTime;
    private int duration;//素材时长
    private int minDuration;//最短时间
    private int maxDuration;//最大时长
    private int viewWidth;//滑动总宽度
    private int realWidth;//实际宽度
    private int timeSpan;//viewWidth对应的时长
    private int handleMargin;
    /**
     * Reused by isTargetAt so that no Rect is allocated on each hit test.
     */
    private Rect hitRect = new Rect();
    private RelativeLayout editLayout;
    private View startHandle;
    private View endHandle;
    private View scrollContainer;

    private Context context;
    /***
     * 此处滑动结束时间的变化
     */
    private final OnTouchListener touchListener = new TimeEditTouchListener(this);
    private OnTimeChangeListener timeChangeListener;

    /**
     * These static accessors give TimeEditTouchListener access to private fields and methods.
     */
    public static int accessPixelToTime(TimeEditLayout layout, float pixels) {
        return layout.pixelToTime(pixels);
    }

    public static View accessStartHandle(TimeEditLayout layout) {
        return layout.startHandle;
    }

    public static boolean accessCheckRange(TimeEditLayout layout, int x, int w) {
        return layout.checkRange(x, w);
    }

    public static RelativeLayout accessEditLayout(TimeEditLayout layout) {
        return layout.editLayout;
    }

    public static OnTimeChangeListener accessTimeChangeListener(TimeEditLayout layout) {
        return layout.timeChangeListener;
    }

    public static int accessRangeStart(TimeEditLayout layout) {
        return layout.rangeStart;
    }

    public static MaskSelectionView.TimeRange accessCurrentTime(TimeEditLayout layout) {
        return layout.currentTime;
    }

    public static int accessDuration(TimeEditLayout layout) {
        return layout.duration;
    }

    public TimeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void onTargetTapped() {
        commitRange();
    }

    @Override
    public boolean isTargetAt(int x, int y) {
        // getHitRect gives bounds in the parent's coordinates, so x and y must be in this layout's
        // coordinates.
        editLayout.getHitRect(hitRect);
        return hitRect.contains(x, y);
    }

    /**
     * 时间变化监听器
     */
    public void setOnStickerTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.timeChangeListener = onTimeChangeListener;
    }

    public OnTimeChangeListener getOnStickerTimeChangeListener() {
        return timeChangeListener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_timeline_timeedit_layout, this);
        editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        startHandle = findViewById(R.id.start);
        endHandle = findViewById(R.id.end);
        startHandle.setOnTouchListener(touchListener);
        endHandle.setOnTouchListener(touchListener);
        handleMargin = DensityUtils.dipToPx(context, 20.0F);
    }

    public MaskSelectionView.TimeRange getTime() {
        return currentTime;
    }

    private void commitRange() {
        // A selection of exactly 0 to duration counts as full and is swapped back to lastTime; any
        // other selection is saved and widened. Example: with duration 10000 and a selection of
        // 2000–5000, lastTime becomes 2000–5000 and the selection becomes 0–10000; the next tap
        // restores 2000–5000.
        if (currentTime.startTime == 0 && currentTime.endTime == duration) {
            currentTime = lastTime;
        } else {
            // A copy is needed because the next two lines change currentTime in place.
            lastTime = new MaskSelectionView.TimeRange(currentTime.startTime, currentTime.endTime);
            currentTime.startTime = 0;
            currentTime.endTime = duration;
        }
        updateLayout();
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(currentTime);
        }
    }

    public void setScrollView(View scrollView) {
        this.scrollContainer = scrollView;
    }

    /**
     * Sets the time shown at the left edge, which updateLayout subtracts before it converts to
     * pixels.
     */
    public void setRangeTime(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        updateLayout();
    }

    /**
     * 更新外观
     */
    private void updateLayout() {
        if (currentTime == null) {
            return;
        }
        // Example: with viewWidth 1000, timeSpan 10000 and a 3000 selection, w is 300; a start of
        // 4000 with rangeStart 2000 puts x at 200.
        float w = timeToPixels(currentTime.getDuration());
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) editLayout.getLayoutParams();
        lp.width = (int) Math.ceil(w);
        editLayout.setX((currentTime.startTime - rangeStart) * 1.0f * viewWidth / timeSpan);
        //x坐标小于图片区域界线
        if (editLayout.getX() + scrollContainer.getScrollX() < 0) {
            editLayout.setX(-scrollContainer.getScrollX());
        }
        //x坐标大于图片区域界线
        if (scrollContainer.getScrollX() + editLayout.getX() + editLayout.getLayoutParams().width > realWidth) {
            ((FrameLayout.LayoutParams) editLayout.getLayoutParams()).width = realWidth - (int) editLayout.getX() - scrollContainer.getScrollX();
        }
        // Changing the LayoutParams width has no effect until a layout is requested.
        editLayout.requestLayout();
    }

    /**
     * Checks a proposed box position x and width w. It rejects a length outside minDuration to
     * maxDuration, a move left of zero when rangeStart is 0, and a right edge past realWidth after
     * scrolling.
     */
    private boolean checkRange(int x, int w) {
        boolean valid = true;
        long time = pixelToTime(w);
        //截取时间小于最小时间||截取时间大于最大时间
        if (time < minDuration || time > maxDuration) {
            valid = false;
        } else if (rangeStart == 0 && x < 0) {//开始未头
            valid = false;
        } else {
            Logger.log("shanzi", "x>>>" + x + "||width>>>" + w + "|||mRealWidth>>>" + realWidth + "|||mEndTime>>>>" + rangeEnd + "||mDuration" + duration);
            if (scrollContainer.getScrollX() + x + w > realWidth) {
                valid = false;//超出右边界
            }
        }
        return valid;
    }

    private int pixelToTime(float pixels) {
        // The cast truncates: with timeSpan 10000 and viewWidth 1000, 15.7 px gives 157.
        return (int) (timeSpan * pixels * 1.0f / viewWidth);
    }

    private float timeToPixels(float time) {
        return viewWidth * time * 1.0f / timeSpan;
    }

    public MaskSelectionView.TimeRange getMyTime() {
        return currentTime;
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(MaskSelectionView.TimeRange time);
    }
}

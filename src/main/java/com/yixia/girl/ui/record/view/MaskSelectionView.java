/*
 * Draws each highlighted time range that falls inside a visible window [rangeStart, rangeEnd] as a
 * filled bar across a timeline of the view's width. setDuation sets the time span mapped to the
 * full width, and setRangeTime sets the window and triggers a redraw. highlightedRanges is a
 * public list read at draw time. TimeRange is a serializable start/end pair with value equality.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.star.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在时间轴上绘制选中的时间段
 */
public class MaskSelectionView extends View {

    public List<TimeRange> timeRanges = new ArrayList<TimeRange>();
    /**
     * Ranges drawn by onDraw; null or empty draws nothing.
     */
    public List<TimeRange> highlightedRanges;
    private int rangeStart;
    private int rangeEnd;
    private int duration;
    private Paint paint;

    public MaskSelectionView(Context context) {
        this(context, null);
    }

    public MaskSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.translucent_blue_80));
        paint.setStyle(Paint.Style.FILL);

    }

    public void setDuation(int duration) {
        this.duration = duration;
    }


    public void setRangeTime(int rangeStart ,int rangeEnd) {
        this.rangeStart =rangeStart;
        this.rangeEnd =rangeEnd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (highlightedRanges == null ||highlightedRanges.size() == 0) {
            return;
        }
        // Pixels per time unit, e.g. width 1000 and duration 20000 give 0.05.
        float percentPerMs = 1.0f * getWidth() / duration;
        for (TimeRange range: highlightedRanges) {
            // Skips ranges lying wholly before the window or starting after it.
            if ((range.startTime < rangeStart && range.endTime < rangeStart) || range.startTime > rangeEnd) {
                continue;
            }
            // The left edge is clamped to the window start and the right edge to the window end,
            // both offset by rangeStart, e.g. window 1000-5000, range 500-2000 at 0.05 draws 0 to
            // 50.
            canvas.drawRect(Math.max(0, (range.startTime + 0) - rangeStart) * percentPerMs, 0, (Math.min(range.endTime, rangeEnd) - rangeStart) * percentPerMs, getHeight(), paint);
        }
    }

    public static class TimeRange implements Serializable {
        private static final long serialVersionUID = 4531470793078037510L;
        public int startTime;
        public int endTime;

        public TimeRange(int startTime, int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public int getDuration() {
            // Same units as the fields; negative when end precedes start.
            return endTime - startTime;
        }

        @Override
        public int hashCode() {
            // Combines both fields, consistent with equals.
            return ((this.endTime + 31) * 31) + this.startTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TimeRange other = (TimeRange) obj;
            // Equal only when both start and end match.
            if (this.endTime != other.endTime) {
                return false;
            }
            if (this.startTime != other.startTime) {
                return false;
            }
            return true;
        }


        @Override
        public String toString() {
            return "Time [startTime=" + this.startTime + ", endTime=" + this.endTime + "]";
        }
    }
}

/*
 * Turns the platform SeekBar on its side. Measure and size callbacks swap width and height, and
 * onDraw rotates the canvas so the horizontal bar renders from bottom to top. Touch handling here
 * maps the vertical touch position to progress, with 0 at the bottom and max at the top. When
 * inScrollingContainer is set, a drag starts only after moving past the touch slop, and the parent
 * is then asked not to intercept. Callbacks go to the listener set through
 * setMySeekBarChangeListener.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    private boolean inScrollingContainer = false;
    private OnSeekBarChangeListener changeListener;
    private int touchSlop;
    private float touchDownY;
    private boolean tracking;
    /**
     * Progress callbacks fire only on API level 21 or later; Build.VERSION.SDK is a string, parsed
     * here.
     */
    private boolean supportsProgressCallback = Integer.valueOf(Build.VERSION.SDK) >= 21;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor leaves touchSlop at 0.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the sizes swapped, so SeekBar lays out its track along this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measures with swapped specs, then swaps the result back, so the bar's length becomes
        // this view's height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    float  offset;
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by -height maps the bar's start to the bottom
        // edge and its end to the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    private Drawable thumbDrawable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Inside a scroller, a down only records y, so a vertical scroll is not taken for
                // a seek.
                if (isInScrollingContainer()) {
                    touchDownY = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    startTrackingTouch();
                    updateProgressFromTouch(event);
                    requestParentDisallowTouch();
                    // Re-sends the current size, swapped by onSizeChanged above, so SeekBar
                    // recomputes thumb and track positions for the new progress.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    updateProgressFromTouch(event);
                } else {
                    // Tracking begins only after the finger has moved more than touchSlop pixels
                    // vertically from the down point.
                    if (Math.abs(event.getY() - touchDownY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startTrackingTouch();
                        updateProgressFromTouch(event);
                        requestParentDisallowTouch();
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    updateProgressFromTouch(event);
                    stopTrackingTouch();
                    setPressed(false);
                } else {
                    // A tap without a drag still sets progress, wrapped in start and stop
                    // callbacks.
                    startTrackingTouch();
                    updateProgressFromTouch(event);
                    stopTrackingTouch();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);

                invalidate();
                break;
        }
        return true;
    }

    private void updateProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Usable track length between the top and bottom padding.
        int i = height - paddingTop - paddingBottom;
        // offset only applies inside the padded track
        if ((int) event.getY() > height - paddingBottom) {
            // Below the track clamps to 0, and above it clamps to max.
            setProgress(0);
        } else if ((int) event.getY() < paddingTop) {
            setProgress((int) (1.0F * getMax()));
        } else {
            // Distance from the track bottom as a fraction of its length, times max, plus offset:
            // height 400, padding 20 each and y 110 give i = 360 and (360 - 110 + 20) / 360 =
            // 0.75, so progress 75 of 100.
            setProgress((int) (offset + (float) (i - (int) event.getY() + paddingTop) /(float) i * getMax()));
        }
    }

    private void requestParentDisallowTouch() {
        final ViewParent parent = getParent();
        if (parent != null) {
            // Keeps scrolling parents from taking the rest of this gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Every progress change, from code or touch, re-sends the size and reports isPressed as
        // the fromUser flag.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (supportsProgressCallback && changeListener != null ) {
            changeListener.onProgressChanged(this, getProgress(), isPressed());
        }
    }

    public void setMySeekBarChangeListener(OnSeekBarChangeListener l) {
        changeListener = l;
    }

    void startTrackingTouch() {
        // onTouchEvent reads tracking to decide whether a move or release continues an active
        // drag.
        tracking = true;
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    void stopTrackingTouch() {
        tracking = false;
        if ( changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        thumbDrawable = thumb;
        super.setThumb(thumb);
    }
}

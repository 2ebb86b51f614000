/*
 * Draws a vertical index strip of 27 labels, A to Z then #, in equal slots between the top and
 * bottom padding. A touch maps its y position to a slot with the same slot height used for
 * drawing. The listener hears each new label while the finger moves and gets null when it lifts.
 */
package com.yixia.girl.ui.widget.stickylistheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NavigationBarView extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * Drawing and touch mapping both divide the height by this array's length.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener onLetterChangedListener;
    private int touchedIndex = -1;

    public NavigationBarView(Context context) {
        super(context);
        init();
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float x = getWidth() / 2.0F;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits half of the slot height plus the text size below the slot top. For
            // example, with slot 20 and text size 12, the first label's baseline is at y 16.
            float y = getPaddingTop() + itemHeight * i + (itemHeight + paint.getTextSize()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // Clamped so that dragging above or below the strip stays on the first or last label.
        // Truncation toward zero already turns a slightly negative value into 0.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Fires only when the slot changes, not on every move.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 makes the next press on the same label fire again. A null letter
                // signals the release.
                touchedIndex = -1;
                if (onLetterChangedListener != null) {
                    onLetterChangedListener.onLetterChanged(null);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

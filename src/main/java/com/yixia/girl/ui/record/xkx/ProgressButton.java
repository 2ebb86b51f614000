/*
 * Button that paints a horizontal progress fill behind its normal content and keeps the fill level
 * across state saves. setProgressRation clamps the fraction to 0..1 and redraws, onDraw paints the
 * fill before the button itself draws, and the nested SavedState carries the fraction through a
 * Parcel.
 */
package com.yixia.girl.ui.record.xkx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.SavedStateCreator2;

public class ProgressButton extends Button {

    /**
     * Fraction of the width to fill, kept between 0 and 1 by setProgressRation.
     */
    private float progressRation;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        progressPaint.setColor(0x66FFD800);
    }

    public void setProgressRation(float ration) {
        // Out-of-range input is clamped: -0.5 becomes 0 and 1.7 becomes 1.
        if (ration < 0) {
            ration = 0;
        } else if (ration > 1) {
            ration = 1;
        }
        progressRation = ration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0 nothing is drawn; with width 200 and 0.25 the fill covers x 0 to 50 across the full
        // height.
        if (progressRation > 0) {
            canvas.drawRect(0, 0, getWidth() * progressRation, getHeight(), progressPaint);
        }
        // Calling super after the fill makes the button's text draw on top of it.
        super.onDraw(canvas);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.progressRation = progressRation;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state not produced by this class goes straight to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring through the setter re-clamps the value and triggers a redraw.
        setProgressRation(savedState.progressRation);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator2();
        float progressRation;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // The float is read after the superclass data, the same order writeToParcel writes it;
            // changing one order without the other misreads the parcel.
            progressRation = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(progressRation);
        }
    }
}

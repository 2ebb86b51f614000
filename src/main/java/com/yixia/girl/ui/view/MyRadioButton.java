/*
 * A RadioButton that keeps its own button drawable and paints it on top of the normal drawing,
 * placed by the view's gravity. The setters attach the drawable to this view. drawableStateChanged
 * pushes the view's state into it. onDraw then sets its bounds from its intrinsic size and draws
 * it.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {

	private Drawable buttonDrawable;
	private int buttonDrawableRes;
	private Context context;

	public MyRadioButton(Context context) {
		super(context);
		this.context = context;
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void setButtonDrawable(int resId) {

		// A zero id always passes this check but ends with a null drawable, which the Drawable
		// overload ignores. Repeating the current nonzero id is skipped.
		if (resId == 0 || resId != buttonDrawableRes) {
			buttonDrawableRes = resId;
			Drawable buttonDrawable = buttonDrawableRes != 0 ? getResources().getDrawable(buttonDrawableRes) : null;
			setButtonDrawable(buttonDrawable);
		}
	}

	@Override
	public void setButtonDrawable(Drawable drawable) {

		if (drawable != null) {
			// Detaching the previous drawable stops it from invalidating or scheduling animations
			// on this view.
			if (buttonDrawable != null) {
				buttonDrawable.setCallback(null);
				unscheduleDrawable(buttonDrawable);
			}

			drawable.setCallback(this);
			drawable.setState(getDrawableState());
			drawable.setVisible(getVisibility() == VISIBLE, false);
			buttonDrawable = drawable;
			buttonDrawable.setState(null);
			// The view is made at least as tall as the drawable's intrinsic height.
			setMinHeight(buttonDrawable.getIntrinsicHeight());
		}

		refreshDrawableState();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (buttonDrawable != null) {
			// Copies pressed or checked state into the drawable, and invalidate makes onDraw
			// repaint it.
			buttonDrawable.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable buttonDrawable = this.buttonDrawable;

		if (buttonDrawable != null) {
			final int gravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int buttonDrawableHeight = buttonDrawable.getIntrinsicHeight();
			final int buttonDrawableWidth = buttonDrawable.getIntrinsicWidth();
			int buttonDrawableLeft = 0;
			int buttonDrawableTop = 0;

			// Example: width 200 and drawable width 40 give left 80 for centre and 160 for right.
			// Other horizontal gravities keep 0.
			switch (gravity) {
				case Gravity.CENTER_HORIZONTAL:
					buttonDrawableLeft = (getWidth() - buttonDrawableWidth) / 2;
					break;
				case Gravity.RIGHT:
					buttonDrawableLeft = getWidth() - buttonDrawableWidth;
					break;
				default:
					break;
			}

			// Vertical placement works the same way using height, with top defaulting to 0.
			switch (verticalGravity) {
				case Gravity.CENTER_VERTICAL:
					buttonDrawableTop = (getHeight() - buttonDrawableHeight) / 2;
					break;
				case Gravity.BOTTOM:
					buttonDrawableTop = getHeight() - buttonDrawableHeight;
					break;
				default:
					break;
			}

			buttonDrawable.setBounds(buttonDrawableLeft,
			        buttonDrawableTop,
			        buttonDrawableLeft + buttonDrawableWidth,
			        buttonDrawableTop + buttonDrawableHeight);

			buttonDrawable.draw(canvas);
		}
	}
}

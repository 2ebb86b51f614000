/*
 * Draws a flat bar whose filled share follows a progress value from 0 to 100, inset by 1dp on each
 * side over a solid background color.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.star.R;

import unnamed.DensityUtils;

public class DownloadProgressView extends View {

	public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public DownloadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DownloadProgressView(Context context) {
		super(context);
		initView();
	}

	private Paint paint;
	private int progress = 0;
	private int padding;

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so -5 stores 0 and 130 stores 100; invalidate then
		// schedules a redraw.
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}
		this.progress = progress;
		invalidate();
	}

	private void initView() {
		padding = DensityUtils.dipToPx(getContext(), 1.0f);
		paint = new Paint();
		setBackgroundColor(getResources().getColor(R.color.camera_bg));
		paint.setColor(getResources().getColor(R.color.download_press));
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// At zero only the background shows.
		if (progress > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// Fill width scales the measured width by percent: width 300 at progress 50 gives 150,
			// and the right edge is then pulled in by padding.
			float wid = width / 100.0f * progress;
			canvas.drawRect(padding, padding, wid-padding, height-padding, paint);
		}
	}

}

/*
 * MaskedImage subclass whose mask is a black, anti-aliased rounded rectangle the size of the view.
 * The corner radius is given in dp, defaults to 20, and is converted with DensityUtils on each
 * mask build.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import unnamed.DensityUtils;

public class CircleImageView extends MaskedImage{
	
	/**
	 * Kept in dp; a new value affects only masks built after the change.
	 */
	private int cornerRadius = 20;
	
	public CircleImageView(Context context){
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	public Bitmap getMaskBitmap() {
		Bitmap mask = null;
		
		int width = getWidth();
		int height = getHeight();
		Config config = Config.ARGB_8888;
		try
		{
			// Only OutOfMemoryError is caught, which yields a null mask. The view needs a non-zero
			// size, because Bitmap.createBitmap rejects zero dimensions.
			mask = Bitmap.createBitmap(width, height, config);
			Canvas canvas = new Canvas(mask);
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			
			int cornerRadiusPx = DensityUtils.dip2px(getContext(), cornerRadius);
			
			float rectWidth = getWidth();
			float rectHeight = getHeight();
			
			RectF rect = new RectF(0, 0, rectWidth, rectHeight);
			// Only the drawn rounded area is opaque; the corners stay transparent in the ARGB_8888
			// mask.
			canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, paint);
		}
		catch (OutOfMemoryError e)
		{
			mask = null;
		}
		return mask;
	}

}

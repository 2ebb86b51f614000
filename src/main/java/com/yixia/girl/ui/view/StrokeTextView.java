/*
 * Draws text with an outline by running the parent's onDraw twice per frame. The first pass uses a
 * thick white, bold fill-and-stroke paint, and the second draws thin colored text on top. TextView
 * draws with its own current text color, so setTextColorUseReflection writes that private field
 * and the paint color before each pass.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yixia.star.R;

import java.lang.reflect.Field;

/**
 * 带描边的文字
 *
 */
public class StrokeTextView extends TextView{

	/**
	 * This is TextView's own paint, so changes made here decide what super.onDraw renders.
	 */
	TextPaint paint;

	public StrokeTextView(Context context) {
		super(context);
		paint = this.getPaint();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = this.getPaint();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = this.getPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 描边的宽带
		float stokeWidth = 3;

		//描边的颜色
		this.setTextColorUseReflection(0xFFFFFFFF);
		// A 3 px stroke with FILL_AND_STROKE grows each glyph outward, and that widened white
		// shape forms the outline.
		paint.setStrokeWidth(stokeWidth);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(true);
		//描边的阴影去除
		paint.setShadowLayer(1, 0, 0, 0);
		super.onDraw(canvas);
		// 画出描边的宽带后，文字部分的颜色
		this.setTextColorUseReflection(this.getResources().getColor(R.color.color_FD4C4B));		

		// Resetting stroke width, bold and shadow returns the glyphs to normal size, so the white
		// edge stays visible around them.
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(false);
		paint.setShadowLayer(0, 0, 0, 0);
		super.onDraw(canvas);
	}

	/**
	 * 使用反射改变TextView的mCurTextColor值, 来改变文字的颜色, 来达到和描边颜色不一样的目的
	 */
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			// If the field is missing or not accessible, the exception is only printed, and the
			// paint color below is still set.
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(color);
	}

}

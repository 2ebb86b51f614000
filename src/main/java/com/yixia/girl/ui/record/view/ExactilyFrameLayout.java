/*
 * Measures itself as a normal FrameLayout, then re-measures every child to an exact width and
 * height supplied through the setters, whatever the parent allows.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExactilyFrameLayout extends FrameLayout{

    private int width;

    private int height;

	public ExactilyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExactilyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExactilyFrameLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both values are 0 until setmWidth and setmHeight are called, so children measure 0 by 0
		// before that.
		int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This runs after super, so these exact specs replace the child sizes from the normal
		// pass; measureChildren skips children that are GONE.
		measureChildren(childWidthSpec, childHeightSpec);
	}

    public void setmHeight(int height){
        this.height = height;
    }

    public void setmWidth(int width){
        this.width = width;
    }

    public int getmHeight(){
        return height;
    }

    public int getmWidth(){
        return width;
    }
}

/*
 * Sizes a SurfaceView to a fixed portrait box that ignores its parent: the height is the screen
 * height minus 94dp and the width is three quarters of that. Both numbers become the surface
 * buffer size and the measured size.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class CameraSurfaceView extends SurfaceView{
	
	private int with,height;
    
    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }
    public CameraSurfaceView(Context context) {
        super(context);
        initSize();
    }
    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }
    
    /**固定3:4的预览尺寸，高度为屏幕高度减去94dp*/
    private void initSize(){
    	height=ScreenUtils.getScreenHeight(getContext())-DensityUtils.dipToPx(getContext(), 94.0F);
    	// Integer division truncates, so a height of 1638 gives a width of 1228, not 1228.5.
    	with=height*3/4;
    	getHolder().setFixedSize(with, height);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored and super is not called, so the view always reports the size
        // computed once in initSize.
        setMeasuredDimension(with, height);
    }
}

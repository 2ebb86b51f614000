/*
 * Decides touch interception by how far the finger has moved since ACTION_DOWN. A move under 100
 * pixels on both axes is never intercepted, and a larger one returns the FrameLayout's own
 * decision.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyListViewItemViewGroup extends FrameLayout {

	private GestureDetector gestureDetector;
	private float downX;
    private float downY;
	
	public MyListViewItemViewGroup(Context context) {
		super(context);
	}
	
	public MyListViewItemViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener());
		setFadingEdgeLength(0);
	}

	public MyListViewItemViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Treats a scroll step as handled only when it exceeds 100 pixels on either axis.
	 */
	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {  
        @Override  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
                float distanceY) {  
        	
        	if ((Math.abs(distanceY) > 100) || Math.abs(distanceX) > 100) {
        		return true;
        	} else {
        		return false;
        	}
        }  
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean intercepted = false;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
        	// The down point is the reference for every later move comparison in this gesture.
        	downX = event.getX();
            downY = event.getY();
            break;
            
        case MotionEvent.ACTION_MOVE:
        	// Example: down at (10,10) and a move to (10,115) is 105 pixels vertically, so the
        	// superclass's answer is returned.
        	if ((Math.abs(event.getX() - downX) > 100) || (Math.abs(event.getY() - downY) > 100)) {
                intercepted = super.onInterceptTouchEvent(event);
                return intercepted;
        	}
        	break;
        	
        default:
        	break;
        }
        
		// the parent is still notified, but only a large move is intercepted
		super.onInterceptTouchEvent(event);
		return intercepted;
	}
}

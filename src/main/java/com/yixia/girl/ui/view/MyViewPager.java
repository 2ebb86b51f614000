/*
 * ViewPager that never pages by touch: it intercepts nothing, consumes whatever touch reaches it,
 * and setCurrentItem jumps without animation, so pages change only from code.
 */
package com.yixia.girl.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility") 
public class MyViewPager extends ViewPager{

	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * 重写该setCurrentItem方法,只设置传入page的值,不带平滑滚动
	 */
	@Override
	public void setCurrentItem(int item) {
		// Even callers that expect smooth scrolling get an immediate jump, since the one-argument
		// form always passes false.
		super.setCurrentItem(item, false);
	}
	
	/**
	 * 重写该方法,消费所有触摸事件,禁止滑动翻页
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	/**
	 * 总是返回true,表示子view可以滚动,ViewPager不处理滑动
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x,
			int y) {
		return true;
	}
	
	/**
	 * 不拦截事件,交给子view处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}
}

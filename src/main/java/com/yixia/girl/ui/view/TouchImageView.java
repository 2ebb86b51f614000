/*
 * Shows a bitmap through a Matrix that the user drags with one finger or scales and rotates with
 * two, and can render the result into a square bitmap. onTouchEvent saves the matrix and pointer
 * positions on each down event. On each move it builds a candidate in tempMtx relative to that
 * saved start, and it copies the candidate into mtx only when isOutOfBounds accepts it. The
 * attribute constructor sets both view width and height to the screen width, making a square work
 * area.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.ScreenUtils;

/** 
 * @Description: 双指移动、缩放、和单指移动DrawView
 */
public class TouchImageView extends ImageView {
	float startX = 0f, startY = 0f;
	Bitmap bitmap;
	PointF pureStartPoint = new PointF(), pureMidPoint = new PointF();
	float pureStartSpread = 1f, startAngle = 0f;
	Matrix mtx = new Matrix(), tempMtx = new Matrix(), startMtx = new Matrix();
	int viewWidth, viewHeight, mode = 0;//mode为0什么也不做;1单指移动;2多指操作
	boolean outOfBounds = false;
	private Context context;
	private OnViewTouchListener listener;
	public TouchImageView(Context context) {
		super(context);
	}
	
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewWidth = ScreenUtils.getScreenWidth(context);
		viewHeight = viewWidth;
	}

	public void setOnViewTouch(OnViewTouchListener listener) {
		this.listener = listener;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		mtx = new Matrix();
		// Fits the bitmap's width to the view width, and any earlier transform is dropped; a 540
		// px wide bitmap in a 1080 px view gets scale 2.
		float scale = (float)viewWidth * 1 / (float)this.bitmap.getWidth();
	    mtx.postScale(scale, scale);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.save();
			canvas.drawBitmap(bitmap, mtx, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits so secondary finger events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) listener.onTouchStart();
			mode = 1;
			startX = event.getX();
			startY = event.getY();
			// Each move is applied afresh to this snapshot rather than to the previous frame's
			// matrix.
			startMtx.set(mtx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (listener != null) listener.onTouchEnd();
			// Lifting any finger ends the gesture, and moves are ignored until the next down
			// event.
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (listener != null) listener.onTouchStart();
			mode = 2;
			// Spread, angle and midpoint of the first two pointers become the baseline for later
			// moves.
			pureStartSpread = spacing(event);
			startAngle = computeRotation(event);
			startMtx.set(mtx);
			computeMidPoint(pureMidPoint, event);
			break;
		case MotionEvent.ACTION_MOVE:
			//多指操作
			if (mode == 2) {
				tempMtx.set(startMtx);
				float angle = computeRotation(event) - startAngle;
				// Ratio of current to starting finger distance: fingers moving from 200 px apart
				// to 300 px give 1.5, applied about the starting midpoint.
				float scale = spacing(event) / pureStartSpread;
				tempMtx.postScale(scale, scale, pureMidPoint.x, pureMidPoint.y);
				tempMtx.postRotate(angle, pureMidPoint.x, pureMidPoint.y);
				// A rejected candidate leaves mtx and the display unchanged, so the image stops at
				// the limit.
				outOfBounds = isOutOfBounds();
				if(!outOfBounds){
					mtx.set(tempMtx);
					invalidate();
				}
			} else if (mode == 1) {//单指移动
				tempMtx.set(startMtx);
				tempMtx.postTranslate(event.getX() - startX, event.getY() - startY);
				outOfBounds = isOutOfBounds();
				if (!outOfBounds) {
					mtx.set(tempMtx);
					invalidate();
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * 判断矩阵是否越界
	 */
	private boolean isOutOfBounds() {
		// With no bitmap, every gesture is rejected.
		if (bitmap == null) {
			return true;
		}
		boolean out = false;
		float[] y = new float[9];
		tempMtx.getValues(y);
		//左上角
		float left_top_x = (y[0] * 0 + y[1] * 0 + y[2]);
		float left_top_y = (y[3] * 0 + y[4] * 0 + y[5]);
		//右上角
		float right_top_x = (y[0] * bitmap.getWidth() + y[1] * 0 + y[2]);
		float right_top_y = (y[3] * bitmap.getWidth() + y[4] * 0 + y[5]);
		//左下角
		float left_bottom_x = (y[0] * 0 + y[1] * bitmap.getHeight() + y[2]);
		float left_bottom_y = (y[3] * 0 + y[4] * bitmap.getHeight() + y[5]);
		//右下角
		float right_bottom_x = y[0] * bitmap.getWidth() + y[1] * bitmap.getHeight() + y[2];
		float right_bottom_y = y[3] * bitmap.getWidth() + y[4] * bitmap.getHeight() + y[5];
		
		//#图片缩放时，如果上边长小于W/3或大于W*3就终止缩放
		double diagonal_length = Math.sqrt((left_top_x - right_top_x)*(left_top_x - right_top_x) + 
	                          (left_top_y - right_top_y)*(left_top_y - right_top_y));
		// The measured length is the top edge. Integer division applies, so with viewWidth 1080
		// the allowed length is 360 to 3240 px.
		if (diagonal_length < viewWidth/3 || diagonal_length > viewWidth*3) {
			out =  true;
		}
		//#对图片的平移范围做下限制,四个点都出现在左右1/3内 或者 上下1/3内,PostTranslate不执行
		if ((left_top_x < viewWidth/3 && right_top_x < viewWidth/3 && left_bottom_x < viewWidth/3 && right_bottom_x < viewWidth/3) ||
				(left_top_x > viewWidth*2/3 && right_top_x > viewWidth*2/3 && left_bottom_x > viewWidth*2/3 && right_bottom_x > viewWidth*2/3) ||
				(left_top_y < viewHeight/3 && right_top_y < viewHeight/3 && left_bottom_y < viewHeight/3 && right_bottom_y < viewHeight/3) ||
				(left_top_y > viewHeight*2/3 && right_top_y > viewHeight*2/3 && left_bottom_y > viewHeight*2/3 && right_bottom_y > viewHeight*2/3)) {
			// Also rejected when all four corners lie in the left third, the right third, the top
			// third or the bottom third, so part of the image stays near the middle.
			out =  true;
		}
		
		return out;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	private void computeMidPoint(PointF point, MotionEvent event) {
		// 0 1 index of pointer 0 1.
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	private float computeRotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the direction from pointer 1 to pointer 0, from -pi to pi, converted to
		// degrees; the change from startAngle is the rotation applied.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * 获得画布内容,生成新bitmap
	 */
	public Bitmap captureBitmap() {
		// The output is viewWidth square and drawn with the current mtx, so it matches the view's
		// square area; bitmap must already be set.
		Bitmap newBitmap = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bitmap, mtx, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
		return newBitmap;
	}
	
	/**
	 * touch事件监听器,用来移动图片时判断是否正在移动中
	 */
	public interface OnViewTouchListener {
		public void onTouchEnd();
		public void onTouchStart();
	}
}

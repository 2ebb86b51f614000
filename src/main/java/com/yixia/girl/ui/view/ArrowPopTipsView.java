/*
 * Popup tip view inflated from pop_arrow_tips, with a content frame and up and down arrow images.
 * The down arrow is the shared arrow drawable rotated 180°. The setContent methods put caller
 * views into the frame, and the setters store the target, gravity, offset and delay settings.
 * dismiss removes the view from its parent, with a fade or without one, and then calls
 * DismissListener. The view swallows every touch on it.
 */
package com.yixia.girl.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.yixia.star.R;

import unnamed.DensityUtils;

public class ArrowPopTipsView extends RelativeLayout {
	
	private Context context;
	private FrameLayout contentLayout;
	private ImageView arrowUp;
	private ImageView arrowDown;
	/**
	 * Returned by isShowing; dismiss clears it before anything else.
	 */
	private boolean showing;
	/**
	 * -1 is the default set in initViews.
	 */
	private long delay;
	private LayoutInflater inflater;

	private View targetView;
	private int gravity; // pop tips location
	private int offset;// popTipsView offset edge
	private int targetOffset;// popTipsView offset targetView
	private int arrowOffset;// arrow offset
	private int arrowGravity; // arrow location
	private DismissListener dismissListener;
	private AfterShowListener afterShowListener;

	public void setmDelay(long delay) {
		this.delay = delay;
	}

	public void setmTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setmGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setmOffset(int offset) {
		this.offset = offset;
	}

	public void setmTargetOffset(int targetOffset) {
		this.targetOffset = targetOffset;
	}

	public void setmArrowGravity(int arrowGravity) {
		this.arrowGravity = arrowGravity;
	}

	public void setmArrowOffset(int arrowOffset) {
		this.arrowOffset = arrowOffset;
	}

	/**
	 * Inflating with a null root drops the layout's own root layout params. Views are added, not
	 * replaced, so repeated calls stack inside the FrameLayout.
	 */
	public void setContentViewId(int id){
		contentLayout.addView(inflater.inflate(id, null));
	}
	
	public void setContentView(View view) {
		if (view != null){
			contentLayout.addView(view);
		}
	}

	/**
	 * The context must be an Activity, because dismiss casts getContext() to Activity.
	 */
	public ArrowPopTipsView(Context context ) {
		super(context);
		this.context = context;

		initViews();
	}

	private void initViews() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pop_arrow_tips, this);
		contentLayout = (FrameLayout) findViewById(R.id.content_lay);
		arrowUp = (ImageView) findViewById(R.id.arrow_up);
		arrowDown = (ImageView) findViewById(R.id.arrow_down);
		// set default value if not set attribute value
		offset = DensityUtils.dip2px(context, 10);
		gravity = Gravity.TOP;
		arrowGravity = Gravity.CENTER;
		arrowOffset = DensityUtils.dip2px(context, 7);
		delay = -1;
		// get bottom arrow
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				R.drawable.pop_tips_arrow);
		// Rotating the same drawable by 180° yields the down arrow, so one image asset serves both
		// directions.
		Matrix matrix = new Matrix();
		matrix.setRotate(180);
		Bitmap arrowDownBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		arrowDown.setImageBitmap(arrowDownBitmap);
		// no transparent click
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * dismiss
	 * 
	 * @param animate
	 *            true: animate false: no animate
	 */
	public void dismiss(boolean animate) {
		showing = false;
		Activity activity = (Activity)getContext();
		// While the activity is finishing, nothing is removed and the listener is not called,
		// though showing is already false.
		if (activity != null && !activity.isFinishing()) {
			if (animate) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.hide_alpha_anim);
				animation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {}

							@Override
							public void onAnimationRepeat(Animation animation) {}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The animated path removes the view from whatever parent it has
								// when the fade ends, and calls the listener only if it was still
								// attached.
								if (getParent() != null) {
									((ViewGroup) getParent())
											.removeView(ArrowPopTipsView.this);
									if (dismissListener != null) {
										dismissListener.onDismiss();
									}
								}
							}
						});
				this.startAnimation(animation);
			} else {
				((ViewGroup) activity.getWindow().getDecorView()).removeView(this);
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		}
	}

	public void setOnDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setOnAfterShowListener(AfterShowListener afterShowListener) {
		this.afterShowListener = afterShowListener;
	}

	public interface DismissListener {
		void onDismiss();
	}

	/**
	 * Has no methods; setOnAfterShowListener only stores it.
	 */
	public interface AfterShowListener {
	}
}

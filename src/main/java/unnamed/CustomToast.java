/*
 * Shows a short overlay message by adding a view straight to the WindowManager rather than going
 * through the platform toast. Each static helper builds a content view, stores it as pendingView,
 * sets duration and calls display(). display posts a ShowToastRunnable, which calls attachView to
 * add the pending view with the prepared layout params. It then posts a HideToastRunnable after
 * the duration, which calls detachView to remove the view. The Handler binds to the constructing
 * thread's Looper, so instances must be created on a thread that has one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

public class CustomToast {
	private final Handler handler = new Handler();
	private int duration = 2000;
	private int gravity;
	private int xOffset;
	private int yOffset;
	private float horizontalMargin;
	private float verticalMargin;
	private View contentView;
	/**
	 * The view the next attachView will add; contentView is whatever is in the window now.
	 */
	private View pendingView;
	/**
	 * One params object is filled in at construction and reused on every attach.
	 */
	private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private WindowManager windowManager;
	private final Runnable showRunnable = new ShowToastRunnable(this);
	private final Runnable hideRunnable = new HideToastRunnable(this);

	public static void showResourceMessage(int type, int msg) {
		showTwoLines(
				VideoApplication.getAppContext().getResources()
						.getString(type),
				VideoApplication.getAppContext().getResources()
						.getString(msg));
	}

	/**
	 * 按照指定样式显示短信息
	 *
	 * @param type
	 *            显示的主题信息
	 * @param msg
	 *            显示的内容信息
	 */
	public static void showTwoLines(final String type, final String msg) {
		// Vertical padding is 5dp and horizontal padding 10dp, converted to pixels for the current
		// screen density.
		int padding = DensityUtils.dip2px(
				VideoApplication.getAppContext(), 5.0F);
		int llpadding = DensityUtils.dip2px(
				VideoApplication.getAppContext(), 10.0F);
		CustomToast toast = new CustomToast(VideoApplication.getAppContext());
		LinearLayout ll = new LinearLayout(
				VideoApplication.getAppContext());
		ll.setBackgroundResource(R.drawable.music_toast);
		ll.setPadding(llpadding, padding, llpadding, padding);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv1 = new TextView(VideoApplication.getAppContext());
		tv1.setTextColor(Color.WHITE);
		tv1.setText(type);
		tv1.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView tv2 = new TextView(VideoApplication.getAppContext());
		tv2.setTextColor(Color.WHITE);
		tv2.setText(msg);
		tv2.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(tv1);
		ll.addView(tv2);
		// Must be set before display(), because the posted show runnable reads pendingView when it
		// runs.
		toast.pendingView = ll;
		toast.duration = 2000;
		toast.display();
	}

	public static void showNetworkError() {
		CustomToast toast = new CustomToast(VideoApplication.getAppContext());
		View view =LayoutInflater.from(VideoApplication.getAppContext()).inflate(R.layout.networkerror_layout, null);
		toast.pendingView = view;
		toast.duration = 2000;
		toast.display();
	}

	public static void showMessage(Context context, CharSequence format) {
		showMessageWithDuration(context, format, 2000);
	}

	public static void showMessageWithDuration(Context context,
			CharSequence format, int duration) {
		int padding = DensityUtils
				.dip2px(context, 5.0F);
		int llpadding = DensityUtils.dip2px(
				context, 10.0F);
		CustomToast toast = new CustomToast(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.music_toast);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(llpadding, padding, llpadding, padding);
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setText(format);
		ll.addView(tv);
		toast.pendingView = ll;
		// A zero or negative duration is not rejected; display() then hides the view after 100 ms.
		toast.duration = duration;
		toast.display();
	}

	public CustomToast(Context context) {
		this.gravity = Gravity.CENTER;
		initLayoutParams(context);
	}

	/**
	 * Show and hide go through the same Handler, so the attach always runs before the delayed
	 * detach: with 2000 the view appears now and is removed 2 s later.
	 */
	public void display() {
		Logger.log("morgan", "error show");
		handler.post(showRunnable);
		if (duration > 0){
			handler.postDelayed(hideRunnable, duration);
		} else {
			handler.postDelayed(hideRunnable, 100);
		}
	}

	private void initLayoutParams(Context context) {
		WindowManager.LayoutParams params = layoutParams;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// not focusable, not touchable, keep screen on
		params.flags = 152;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.setTitle("Toast");
		// Uses the application context's window service, so the toast window is not tied to the
		// Activity that was passed in.
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	final void attachView() {
		// Attaching the view that is already shown does nothing; a different view replaces the old
		// one.
		if (contentView != pendingView) {
			detachView();
			contentView = pendingView;
			int gravity = this.gravity;

			layoutParams.gravity = gravity;
			// These masks test for horizontal and vertical fill gravity; the default CENTER (0x11)
			// passes neither test, since 0x11 & 0x7 is 1 and 0x11 & 0x70 is 0x10.
			if ((gravity & 0x7) == 7) {
				layoutParams.horizontalWeight = 1.0F;
			}
			if ((gravity & 0x70) == 112) {
				layoutParams.verticalWeight = 1.0F;
			}
			layoutParams.x = xOffset;
			layoutParams.y = yOffset;
			layoutParams.verticalMargin = verticalMargin;
			layoutParams.horizontalMargin = horizontalMargin;
			layoutParams.width = -2;
			layoutParams.height = -2;
			// A view that already has a parent is removed first, because the WindowManager will
			// not add a view twice.
			if (contentView.getParent() != null)
				windowManager.removeView(contentView);
			windowManager.addView(contentView, layoutParams);
		}
	}

	/**
	 * pendingView is left as it is, so a later display() adds the same view again.
	 */
	final void detachView() {
		if (contentView != null) {
			if (contentView.getParent() != null)
				windowManager.removeView(contentView);
			contentView = null;
		}
	}
}

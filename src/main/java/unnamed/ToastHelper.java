/*
 * Shows toasts from resource ids or text, mostly through the application context. Foreground calls
 * end in showToastText, which cancels the toast kept in currentToast so only one shows at a time.
 * Background calls hand a ToastTask to a new thread that posts to the main looper, where
 * ToastShowRunnable swaps systemToast under toastLock. The short and long variants only pick a
 * context and duration.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

public class ToastHelper {
	
	private static Toast currentToast;
	
	static Toast systemToast;
	/**
	 * Bound to the main looper so background threads can post toast work to the UI thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
    static Object toastLock = new Object();
	
	public static void showShortToast(int resId) {
		showToast(VideoApplication.getAppContext(), Toast.LENGTH_SHORT, resId);
	}
	
	public static void showShortToastText(String text) {
		showToastText(VideoApplication.getAppContext(), Toast.LENGTH_SHORT, text);
	}
	
	public static void showShortToastInContext(Context context, int resId) {
		showToast(context, Toast.LENGTH_SHORT, resId);
	}
	
	public static void showShortToastTextInContext(Context context, String text) {
		showToastText(context, Toast.LENGTH_SHORT, text);
	}
	
	public static void showLongToast(int resId) {
		showToast(VideoApplication.getAppContext(), Toast.LENGTH_LONG, resId);
	}
	
	public static void showLongToastText(String text) {
		showToastText(VideoApplication.getAppContext(), Toast.LENGTH_LONG, text);
	}
	
	public static void showLongToastInContext(Context context, String text) {
		showToastText(context, Toast.LENGTH_LONG, text);
	}
	
	public static void showToast(Context context, int length, int resId) {
		showToastText(context, length, context.getString(resId));
	}

	public static void showToastText(Context context, int length, String text) {
	    
		if (currentToast != null) {
			currentToast.cancel();
		}
		
		currentToast = Toast.makeText(context, text, length);
		// Placed bottom-centre and raised by a quarter of the screen height, e.g. 480 px on a 1920
		// px tall screen.
		currentToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(context)/4);
		currentToast.show();
	}
	
	/**
	 * Builds a toast from the custom layout each time. It is not kept in currentToast, so it
	 * neither cancels nor is cancelled by other toasts. Nothing is shown when no application
	 * context is available.
	 */
	public static void showCustomToast(int resId) {
		Context c = VideoApplication.getAppContext();
		if(c != null) {
			Toast mToast = new Toast(c);
			View view = RelativeLayout.inflate(c, R.layout.toast_layout, null);
			TextView toast_name = (TextView) view.findViewById(R.id.toast_name);
			mToast.setView(view);
			toast_name.setText(resId);
			mToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(c)/4);
			mToast.show();
		}
	}
	
	public static void showToastInBackground(Context context, int resId) {
	    try {
	        showToastTaskInBackground(context, resId, Toast.LENGTH_SHORT);
	    } catch (Exception e) {
	    }
	}
	
	/**
	 * The new thread only posts to mainHandler and then ends, so callers on any thread reach the
	 * UI thread this way.
	 */
	public static void showToastTaskInBackground(Context context, int resId, int duration) {
	    new Thread(new ToastTask(context, resId, duration)).start();
	}

	public static void show(int resId) {
		showShortToast(resId);
	}

	public static void show(String text) {
		showShortToastText(text);
	}

	public static void show(Context context, String text) {
		showShortToastTextInContext(context, text);
	}

	public static void showShort(int resId) {
		showShortToast(resId);
	}

	public static void showLong(int resId) {
		showLongToast(resId);
	}

	public static void showToast(int resId) {
		showShortToast(resId);
	}

	public static void showShortToast(Context context, int resId) {
		showShortToastInContext(context, resId);
	}

	public static void showNetworkError() {
		CustomToast.showNetworkError();
	}
	
}

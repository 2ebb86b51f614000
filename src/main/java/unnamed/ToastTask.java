/*
 * Carries a context, resource id and duration. Running it on a worker thread posts a
 * ToastShowRunnable to the main handler.
 */
package unnamed;

import android.content.Context;

final class ToastTask implements Runnable {
	
	final Context context;
	final int resId;
	final int duration;
	
	ToastTask(Context context, int resId, int duration) {
		this.context = context;
		this.resId = resId;
		this.duration = duration;
	}
	
	@Override
	public void run() {
		ToastHelper.mainHandler.post(new ToastShowRunnable(this));
	}
	
}

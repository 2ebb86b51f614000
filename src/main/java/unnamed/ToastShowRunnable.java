/*
 * Runs on the main looper. Holding toastLock, it cancels the previous background toast and shows a
 * new one from the task's resource id and duration.
 */
package unnamed;

import android.widget.Toast;

class ToastShowRunnable implements Runnable {
	
	final ToastTask task;
	
	ToastShowRunnable(ToastTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		synchronized (ToastHelper.toastLock) {
		    if (ToastHelper.systemToast!=null) ToastHelper.systemToast.cancel();
		    ToastHelper.systemToast = Toast.makeText(task.context, task.resId, task.duration);
			ToastHelper.systemToast.show();
		}
	}
}

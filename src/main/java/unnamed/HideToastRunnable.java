package unnamed;

/**
 * Posted by CustomToast.display after the duration to remove the toast's view.
 */
class HideToastRunnable implements Runnable {
	final CustomToast toast;

	HideToastRunnable(CustomToast toast) {
		this.toast = toast;
	}

	public void run() {
		toast.detachView();
	}

}

package unnamed;

/**
 * Posted by CustomToast.display to add the pending view as a window.
 */
class ShowToastRunnable implements Runnable {
	final CustomToast toast;

	ShowToastRunnable(CustomToast toast) {
		this.toast = toast;
	}

	public void run() {
		toast.attachView();
	}
}

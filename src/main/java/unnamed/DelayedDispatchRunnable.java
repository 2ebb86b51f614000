/*
 * Runnable that, when run, sends event code 2 with no payload to the listener held by the given
 * ThemeListener.
 */
package unnamed;

class DelayedDispatchRunnable implements Runnable {
    final ListLoader.ThemeListener task;

    DelayedDispatchRunnable(ListLoader.ThemeListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        EventUtils.sendEvent(task.listener, 2, null);
    }
}

/*
 * Runnable that, when run, passes the listener's target, event code 0 and null data to
 * EventUtils.sendEvent.
 */
package unnamed;

class CallbackRunnable implements Runnable {

    final ThemeNotifier.ThemeListener listener;

    CallbackRunnable(ThemeNotifier.ThemeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EventUtils.sendEvent(listener.target, 0, null);
    }

}

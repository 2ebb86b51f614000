/*
 * Defers one call to the held ListLoader's load method, so it can be posted or run later.
 */
package unnamed;

class DelayedTaskRunnable implements Runnable {

    final ListLoader loader;

    DelayedTaskRunnable(ListLoader listLoader) {
        this.loader = listLoader;
    }

    @Override
    public void run() {
        this.loader.load();
    }

}

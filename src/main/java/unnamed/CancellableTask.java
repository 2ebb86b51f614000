/*
 * Flags for cooperative cancellation. cancel() refuses, and returns false, once finished is set.
 */
package unnamed;

public abstract class CancellableTask {
    public volatile boolean finished = false;
    private volatile boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancel() {
        if (finished) {
            return false;
        }
        cancelled = true;
        return true;
    }
}

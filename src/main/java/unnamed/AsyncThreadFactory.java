/*
 * Creates plain threads named "AsyncTask #1", "AsyncTask #2" and so on. The atomic counter keeps
 * the numbers unique when threads are requested concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
    }
}

/*
 * Keeps one lazily created, shared holder of a fixed three-thread executor. The executor's queue
 * holds three tasks, and when both threads and queue are full, the oldest queued task is dropped
 * for the new one. shutdown stops the executor and clears the singleton, so the next getInstance
 * builds a fresh manager and executor.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolManager poolMgr = null;
    private final int corePoolSize = 3;
    private final int maximumPoolSize = 3;
    private LinkedHashMap<String, Object> reqInfo = new LinkedHashMap<String, Object>();
    private ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
            corePoolSize);

    private ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, 0, TimeUnit.MILLISECONDS, queue,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        // The instance is checked again inside the lock, so two threads racing past the first
        // check still create only one manager.
        if (poolMgr == null) {
            synchronized (ThreadPoolManager.class) {
                if (poolMgr == null) {
                    poolMgr = new ThreadPoolManager();
                }
            }
        }
        return poolMgr;
    }

    public void shutdown() {
        if (executor != null) {
            // shutdown lets tasks already queued finish but accepts no new ones.
            executor.shutdown();
            executor = null;
            poolMgr = null;
        }
    }
}

/*
 * Thread factory naming threads DownloaderService #1, #2 and so on. An atomic counter gives
 * concurrent calls distinct numbers, and each thread runs one step below normal priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "DownloaderService #" + count.getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}

/*
 * Thread factory that names each new thread "ImportHelper #n", with n counting up from 1
 * separately for each factory instance.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ImportThreadFactory implements ThreadFactory {
    final ImportThumbnailLoader loader;

    ImageLoader owner;

    private final AtomicInteger counter;

    ImportThreadFactory(ImportThumbnailLoader loader) {
        this.loader = loader;
        // Starts at 1, so the first thread is "ImportHelper #1". getAndIncrement keeps the numbers
        // distinct even when threads are created concurrently.
        counter = new AtomicInteger(1);
    }

    ImportThreadFactory(ImageLoader imageLoader) {
        this((ImportThumbnailLoader) null);
        owner = imageLoader;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ImportHelper #" + counter.getAndIncrement());
    }
}

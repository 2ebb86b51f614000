package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ImportThreadFactory implements ThreadFactory {
    final ImageLoader owner;
    private final AtomicInteger threadCount = new AtomicInteger(1);

    ImportThreadFactory(ImageLoader imageLoader) {
        owner = imageLoader;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ImportHelper #" + this.threadCount.getAndIncrement());
    }
}

/*
 * Base class for paged list loading. load() queues a PageLoadTask with the current page and page
 * size on a private single-thread executor, so loads run off the caller's thread, one at a time,
 * in the order submitted. Subclasses implement loadPage.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ListLoader {

    public Intent source;
    protected int page = 1;
    protected int pageSize = 20;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ListLoader(Intent source) {
        this.source = source;
    }

    public void load() {
        executor.execute(new PageLoadTask(this, page, pageSize));
    }

    public abstract void loadPage(Uri uri, String selection, int page, int pageSize);

    public static class ThemeListener {
        public final Object listener;

        public ThemeListener(Object listener) {
            this.listener = listener;
        }
    }
}

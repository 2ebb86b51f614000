/*
 * Runnable that stores a loader, a page number and a page size. When run, it asks the loader to
 * load that page from its source's data as read at that moment, passing null as the second
 * argument.
 */
package unnamed;

class PageLoadTask implements Runnable {
    final ListLoader loader;
    final int page;
    final int pageSize;

    PageLoadTask(ListLoader loader, int page, int pageSize) {
        this.loader = loader;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        this.loader.loadPage(this.loader.source.getData(), null, this.page, this.pageSize);
    }
}

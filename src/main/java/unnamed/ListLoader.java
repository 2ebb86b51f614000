package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分页载入 source(Intent 的 data Uri) 指向的列表：在后台线程执行 loadPage
 */
public abstract class ListLoader {

    /** 列表来源 */
    public Intent source;
    protected int page = 1;
    protected int pageSize = 20;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ListLoader(Intent source) {
        this.source = source;
    }

    /** 载入当前页 */
    public void load() {
        executor.execute(new PageLoadTask(this, page, pageSize));
    }

    /** 在后台线程载入一页 */
    public abstract void loadPage(Uri uri, String selection, int page, int pageSize);

    /**
     * 列表事件的接收者，事件延迟派发到主线程
     */
    public static class ThemeListener {
        public final Object listener;

        public ThemeListener(Object listener) {
            this.listener = listener;
        }
    }
}

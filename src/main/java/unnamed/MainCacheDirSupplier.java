package unnamed;

import android.content.Context;

import com.facebook.common.internal.Supplier;

import java.io.File;

/**
 * Fresco主磁盘缓存目录：优先外部缓存目录，没有时用内部缓存目录
 */
public class MainCacheDirSupplier implements Supplier<File> {
    private final Context context;

    public MainCacheDirSupplier(Context context) {
        this.context = context;
    }

    @Override
    public File get() {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}

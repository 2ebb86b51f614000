package unnamed;

import android.content.Context;

import com.facebook.common.internal.Supplier;

import java.io.File;

/**
 * Fresco小图磁盘缓存目录(内部缓存目录)
 */
public class SmallCacheDirSupplier implements Supplier<File> {
    private final Context context;

    public SmallCacheDirSupplier(Context context) {
        this.context = context;
    }

    @Override
    public File get() {
        return context.getCacheDir();
    }
}

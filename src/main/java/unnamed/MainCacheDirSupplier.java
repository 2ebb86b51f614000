/*
 * Supplies a cache directory to Fresco through its Supplier. It prefers the external cache and
 * falls back to the internal cache when getExternalCacheDir returns null.
 */
package unnamed;

import android.content.Context;

import com.facebook.common.internal.Supplier;

import java.io.File;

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

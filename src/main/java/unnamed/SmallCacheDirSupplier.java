/*
 * Supplies the context's internal cache directory as a File each time get is called, for code that
 * expects a Supplier.
 */
package unnamed;

import android.content.Context;

import com.facebook.common.internal.Supplier;

import java.io.File;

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

package unnamed;

import android.util.LruCache;

/**
 * Untyped LRU cache (key and value sizes are given by the subclass's sizeOf).
 */
public class BaseLruCache extends LruCache<Object, Object> {

    public BaseLruCache(int maxSize) {
        super(maxSize);
    }
}

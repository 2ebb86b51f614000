/*
 * LruCache with Object keys and values. By default each entry counts as 1, so maxSize is an entry
 * count.
 */
package unnamed;

import android.util.LruCache;

public class BaseLruCache extends LruCache<Object, Object> {

    public BaseLruCache(int maxSize) {
        super(maxSize);
    }
}

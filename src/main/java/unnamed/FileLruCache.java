/*
 * Tracks files in an LRU cache keyed by path, weighted by size, and deletes a file and its related
 * files from disk when the cache evicts them. loadFromDirectory fills the cache from one
 * directory's direct listing.
 */
package unnamed;

import java.io.File;

public class FileLruCache extends BaseLruCache {

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryEvicted(evicted, (String) key, (Long) oldValue, (Long) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return weigh((String) key, (Long) value);
    }

    protected int weigh(String key, Long value) {
        // A file's weight is its size: a 5000-byte file weighs 5000. Sizes above Integer.MAX_VALUE
        // do not fit an int and wrap.
        return value.intValue();
    }

    protected void onEntryEvicted(boolean evicted, String key, Long oldValue,
            Long newValue) {
        // Disk deletion happens only on eviction, not on an explicit removal or replacement.
        if (evicted) {
            FileUtils.deleteFile(key);
            FileUtils.deleteRelatedFiles(key);
        }
    }

    public FileLruCache() {
        // The capacity of 268435456 is in the same units that weigh returns.
        super(268435456);
    }

    public void loadFromDirectory(File directory) {
        try {
            if (directory != null && directory.isDirectory() && directory.exists() && directory.canRead()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        put(file.getPath(), FileUtils.getFileSize(file));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while scanning is logged, and the files already put stay in the cache.
            Logger.log(e);
        }
    }
}

/*
 * Builds the SDK's resume-record key from the upload key and the reversed absolute path of
 * cacheFile; the file argument plays no part.
 */
package unnamed;

import com.qiniu.android.storage.KeyGenerator;

import java.io.File;

class ChunkKeyGenerator implements KeyGenerator {
    final UploadRunnable task;
    private final File cacheFile;

    ChunkKeyGenerator(UploadRunnable task, File cacheFile) {
        this.task = task;
        this.cacheFile = cacheFile;
    }

    @Override
    public String gen(String key, File file) {
        // For key "k" and cache path "/a/b" this returns "k_._b/a/".
        return key + "_._" + new StringBuffer(cacheFile.getAbsolutePath()).reverse();
    }
}

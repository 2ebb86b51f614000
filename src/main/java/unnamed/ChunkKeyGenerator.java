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
}

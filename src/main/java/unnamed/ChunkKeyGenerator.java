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
        // 断点续传记录: 同一个key和同一个视频文件用同一条记录
        return key + "_._" + new StringBuffer(cacheFile.getAbsolutePath()).reverse();
    }
}

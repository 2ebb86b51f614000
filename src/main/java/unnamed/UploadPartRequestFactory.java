/*
 * Splits a file into consecutive parts of partSize bytes and hands them out one at a time through
 * nextPart, tracking the offset, the remaining bytes and the next part number. nextPart is
 * synchronized, so concurrent calls each receive a distinct byte range.
 */
package unnamed;

import android.util.Log;

public class UploadPartRequestFactory {
    private final String key;
    private final String uploadId;
    private final String filePath;
    private final long partSize;
    private long remaining;
    private long offset;
    private int partNumber = 1;

    public UploadPartRequestFactory(UploadParams params, long partSize) {
        offset = 0;
        uploadId = params.getToken();
        this.partSize = partSize;
        key = params.getSourceKey();
        filePath = params.getFilePath();
        remaining = FileUtils.getFileSize(params.getFilePath());
        partNumber = params.getPartNumber();
        Log.e("UploadPartRequestFactory", "[UploadPartRequestFactory]fileSize:" + remaining + " partNumber:" + partNumber);
        // Resuming works like this: part 3 of a 1000-byte file with partSize 300 starts at offset
        // 600 with 400 bytes left.
        if (partNumber > 0) {
            offset = (partNumber - 1) * partSize;
            remaining = remaining - offset;
            params.setPartNumber(partNumber);
        }
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void reset() {
        // Restarts at offset 0 with the full file size and part number 0.
        partNumber = 0;
        remaining = FileUtils.getFileSize(filePath);
        offset = 0;
    }

    synchronized public boolean hasRemaining() {
        return remaining > 0;
    }

    public int getPartCount() {
        // Counts only whole parts left, e.g. 400 remaining bytes at partSize 300 give 1.
        return (int) (remaining / partSize);
    }

    synchronized public UploadPart nextPart() {
        // Continuing the example, the first call returns 300 bytes at offset 600 with last false,
        // and the next returns 100 bytes at offset 900 with last true.
        long size = Math.min(partSize, remaining);
        boolean last = remaining - size <= 0;
        UploadPart part = new UploadPart().setKey(key).setUploadId(uploadId).withFilePath(filePath).withOffset(offset)
                .setPartNumber(partNumber).setSize(size);
        remaining -= size;
        offset += size;
        partNumber++;

        part.setLast(last);
        return part;
    }

    public long getOffset() {
        return offset;
    }

    public long getPartSize() {
        return partSize;
    }
}

/*
 * Describes one slice of a file to upload: file path, key, upload id, part number, byte offset and
 * size, a last-slice flag and a tag. UploadPartRequestFactory.nextPart fills it through the
 * setters that return this. setTag, setLast, setOffset and setFilePath return nothing.
 */
package unnamed;

public class UploadPart {
    private String filePath;
    private String key;
    private String tag;
    private String uploadId;
    private int partNumber;
    private long offset;
    private long size;
    private boolean last;

    public UploadPart() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public UploadPart setUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    public UploadPart setPartNumber(int partNumber) {
        this.partNumber = partNumber;
        return this;
    }

    public UploadPart setSize(long size) {
        this.size = size;
        return this;
    }

    public UploadPart setKey(String key) {
        this.key = key;
        return this;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * These with-methods wrap the void setters so that they can be chained.
     */
    public UploadPart withFilePath(String filePath) {
        setFilePath(filePath);
        return this;
    }

    public UploadPart withOffset(long offset) {
        setOffset(offset);
        return this;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public long getOffset() {
        return offset;
    }

    public String getFilePath() {
        return filePath;
    }
}

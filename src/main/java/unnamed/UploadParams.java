/*
 * Carries the settings for uploading one file. The constructor supplies the source key, path,
 * start time, retry count, resumable flag, region, scope, options and dimensions; the token,
 * upload key, part number, block size, platform and listeners are set later.
 * UploadPartRequestFactory reads the token as its upload id, the source key as each part's key and
 * the part number as its resume point. errorListener has the ProgressCallback type that
 * UploadErrorBroadcaster implements, and eventListener has the TransferCallback type that
 * UploadProgressBroadcaster implements.
 */
package unnamed;

import java.io.File;

public class UploadParams {
    /**
     * isWeibo and isQiniu compare these constant names against the platform string, ignoring case.
     */
    public enum UploadPlatform {
        s3, weibo, qiniu;

    }

    /**
     * -1 means no part number has been set; UploadPartRequestFactory resumes from an offset only
     * when this is positive.
     */
    private int partNumber = -1;
    private String bucket;
    private String token;
    private String uploadKey;
    private String sourceKey;
    private String filePath;
    private String uploadUrl;
    private String platform;
    private String metadata;

    /**
     * 480 is only the field default; the constructor always overwrites width and height.
     */
    private int width = 480;
    private int height = 480;
    private int progress;
    private int retryTimes;
    private long startTime;
    private int partCount;
    private int blockSize;
    private boolean resumable = false;
    private String scope;
    private String options;
    private String region;
    private int status;
    private String data;

    private BaseS3Client.ProgressCallback errorListener;
    private BaseS3Client.TransferCallback eventListener;

    public UploadParams(String sourceKey, String filePath, long startTime, int retryTimes, boolean resumable, String region, String scope, String options, int width, int height) {
        this.sourceKey = sourceKey;
        this.filePath = filePath;
        // metadata starts as an empty string rather than null.
        this.metadata = "";
        this.width = width;
        this.height = height;
        this.progress = 0;
        this.retryTimes = retryTimes;
        this.startTime = startTime;
        this.resumable = resumable;
        this.region = region;
        this.scope = scope;
        this.options = options;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setUploadKey(String key) {
        this.uploadKey = key;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        // Returns the last path segment, e.g. "/x/y/clip.mp4" gives "clip.mp4".
        return new File(filePath).getName();
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getMetadata() {
        return metadata;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getProgress() {
        return progress;
    }

    public int getBlockSize() {
        // Uses the same floor as UploadIdResult.getChunkSize: 0, or any value up to 1024, gives
        // 131072.
        return blockSize > 1024 ? blockSize : 1024 * 128;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public boolean isWeibo() {
        // A null platform gives false, because equalsIgnoreCase returns false for null.
        return UploadPlatform.weibo.toString().equalsIgnoreCase(platform);
    }

    public boolean isQiniu() {
        return UploadPlatform.qiniu.toString().equalsIgnoreCase(platform);
    }

    public void setEventListener(BaseS3Client.TransferCallback eventListener) {
        this.eventListener = eventListener;
    }

    public void setErrorListener(BaseS3Client.ProgressCallback errorListener) {
        this.errorListener = errorListener;
    }

    public BaseS3Client.TransferCallback getEventListener() {
        return eventListener;
    }

    public BaseS3Client.ProgressCallback getErrorListener() {
        return errorListener;
    }

    public boolean isResumable() {
        return resumable;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getRegion() {
        return region;
    }

    public String getScope() {
        return scope;
    }

    public String getOptions() {
        return options;
    }

}

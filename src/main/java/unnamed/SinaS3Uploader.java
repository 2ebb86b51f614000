/*
 * Uploads a file to a storage service, either whole or in parts, and reports progress while it
 * runs. getBlockUrl prepares the request that fetches a part's upload target, carrying the part's
 * MD5, size, MIME type and network type. putUploadFile and putUploadPart then POST the bytes with
 * Content-MD5 headers and return the status, parsed body and ETag. Both uploads feed uploadedBytes
 * through progress listeners. beginUpload starts a ProgressHandler on the main looper that turns
 * that counter into a speed and a percentage once a second, until cancelUpload sets the cancelled
 * flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class SinaS3Uploader extends BaseS3Client {
    /**
     * Written by cancelUpload and read by the handler on the main thread, hence volatile; once it
     * is true the handler stops rescheduling itself.
     */
    private volatile boolean cancelled;
    /**
     * Last value sent as code 102; the handler notifies only when the new value differs from it.
     */
    private int lastSpeed;
    /**
     * Package-private so both progress listeners can add to it. It counts the bytes sent plus the
     * bytes treated as already uploaded when resuming.
     */
    int uploadedBytes = 0;
    /**
     * Bytes counted as done before this session; subtracting it from uploadedBytes leaves what
     * this session has sent.
     */
    private int skippedBytes = 0;
    /**
     * Size of the file plus size of the extra data; used as the denominator of the percentage.
     */
    private int totalBytes = 0;
    private ProgressHandler progressHandler;

    @Override
    public UploadIdResult refreshUploadId(String uploadToken) throws Exception {
        return BaseS3Client.refreshToken(uploadToken);
    }

    @Override
    public MediaResult finishUpload(String scid, int source, long size,
            float duration, UploadParams param) throws JSONException {
        return super.finishUpload(scid, source, size, duration, param);
    }

    @Override
    public RestartResult getBlockUrl(UploadPart part, String uploadToken,
            int etagNum) throws HttpRequest2.RequestException, JSONException {
        long startTime = System.currentTimeMillis();

        // The token, scid and number travel both in this query string and again in params.
        String url = String.format("%s/video/block_url.json?source=%s"
                + "&access_token=%s&scid=%s&number=%d" + "&token=%s",
                ApiConstants.apiUrl,
                AppConfig.getChannel(),
                AppConfig.getPrimaryToken(),
                uploadToken, etagNum, AppConfig.getAccessToken());
        HashMap<String, Object> params = new HashMap<String, Object>(10);
        params.put("token", AppConfig.getAccessToken());
        params.put("scid", uploadToken);
        params.put("number", etagNum);
        String mimeType = FileUtils.getMimeType(part.getFilePath());
        File part_file = new File(part.getFilePath());
        params.put("part_size", part.getSize());
        String content = null;
        // Part 0 is hashed over the whole file; any other part is hashed over size bytes from its
        // offset, with both values narrowed to int.
        if (part.getPartNumber() == 0) {
            content = FileUtils.getFileMd5(part_file);
        } else {
            content = FileUtils.getPartMd5(part_file, (int) part.getOffset(),
                    (int) part.getSize());
        }
        params.put("part_md5", content);
        params.put("mime_type", mimeType);
        params.put("network",
                NetworkUtils3.getNetworkType(AppConfig.getAppContext()));

        // The request gets a 10 s timeout and is returned inside the RestartResult together with
        // the URL, method, start time, params and MD5.
        HttpRequest2 request = HttpRequest2.get(url, params, false)
                .setNoCache().setAutoRetry()
                .setTimeout(10000)
                .setContentType(mimeType);
        return new RestartResult(request, url, "GET", startTime, params,
                content);

    }

    @Override
    public UploadResult putUploadFile(String uploadId,
            String uploadUrl, String filePath, String md5)
            throws Exception {
        long startTime = System.currentTimeMillis();
        UploadResult result = new UploadResult(uploadUrl, "POST", startTime);
        HashMap<String, String> headers = new HashMap<String, String>();
        String mimeType = FileUtils.getMimeType(filePath);
        headers.put("Content-MD5", md5);
        headers.put("Content-Type", mimeType);
        // Content-Length announces the full file size, matching the upload below, which starts at
        // offset 0 with length -1.
        headers.put("Content-Length", FileUtils.getFileSize(filePath) + "");
        HashMap<String, Object> uploadParams = new HashMap<String, Object>();
        uploadParams.put("source", AppConfig.getChannel());
        uploadParams.put("access_token",
                AppConfig.getPrimaryToken());
        uploadParams.put("token", AppConfig.getAccessToken());
        uploadParams.put("uploadId", uploadId);

        HttpRequest2 request = HttpRequest2.post(uploadUrl, uploadParams, false)
                .setNoCache().setAutoRetry()
                .setTimeout(10000)
                .setHeaders(headers);

        File uploadFile = new File(filePath);
        request.upload(uploadFile, 0, -1, new FileUploadProgressListener(this));

        // The status, parsed body and ETag header are read after upload returns and copied into
        // the result.
        result.httpCode = request.getStatusCode();
        result.parseResponse(request.getBody());
        String etag = request.getHeader("ETag");
        result.etag = etag;
        return result;
    }

    @Override
    public UploadResult putUploadPart(RestartResult restartResult,
            UploadPart part, String mimeType, String md5) throws Exception {
        long startTime = System.currentTimeMillis();

        String uploadId = null;
        String uploadUrl = null;
        UploadResult result = null;

        uploadId = restartResult.uploadId;
        // The target is the RestartResult's host followed by url2; a null host becomes the text
        // "null" through String.valueOf.
        uploadUrl = new StringBuilder(String.valueOf(restartResult.host))
                .append(restartResult.url2).toString();

        int pn = part.getPartNumber();
        String path = part.getFilePath();
        long offset = part.getOffset();
        // The part's offset and size are cast to int, so a part must start and end below 2^31
        // bytes.
        int bufferSize = (int) part.getSize();
        String contentMd5 = md5;
        result = new UploadResult(uploadUrl, "POST", startTime);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-MD5", contentMd5);
        headers.put("Content-Type", mimeType);
        headers.put("Content-Length", bufferSize + "");

        HashMap<String, Object> uploadParams = new HashMap<String, Object>();
        uploadParams.put("source", AppConfig.getChannel());
        uploadParams.put("access_token",
                AppConfig.getPrimaryToken());
        uploadParams.put("token", AppConfig.getAccessToken());
        uploadParams.put("uploadId", uploadId);
        uploadParams.put("partNumber", pn);
        uploadParams.put("partSize", bufferSize);

        Log.e("[SinaS3Client]", "putUploadFile....1 offset:" +
                        offset + " partNumber:" + pn +
                        " size:" + bufferSize + path);

        HttpRequest2 request = HttpRequest2.post(uploadUrl,
                uploadParams, false)
                .setTimeout(10000)
                .setHeaders(headers);
        // Sends bufferSize bytes starting at offset; each increment feeds uploadedBytes through
        // PartUploadProgressListener.
        request.upload(new File(path), (int) offset, bufferSize, new PartUploadProgressListener(this));
        result.httpCode = request.getStatusCode();
        result.parseResponse(request.getBody());
        String etag = request.getHeader("ETag");
        result.etag = etag;
        return result;
    }

    /**
     * Runs on the main looper and holds the uploader weakly, so once the uploader is collected the
     * tick loop ends at its next message.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<SinaS3Uploader> uploaderRef;

        public ProgressHandler(SinaS3Uploader uploader,
                Looper looper) {
            super(looper);
            this.uploaderRef = new WeakReference<SinaS3Uploader>(
                    uploader);
        }

        @Override
        public void handleMessage(Message msg) {
            SinaS3Uploader uploader = uploaderRef.get();
            if (uploader == null) {
                return;
            }
            // The figure is the bytes sent in this session, not a rate. For example, 3,500,000
            // counted minus 2,000,000 skipped gives 1,500,000, which is reported as 1500 after
            // dividing by 1000.
            int speed = uploader.uploadedBytes - uploader.skippedBytes;
            if (speed < 0) {
                speed = 0;
            }
            // Nothing is sent when the counter has not moved since the last tick, so both codes
            // are skipped while the upload stalls.
            if (speed != uploader.lastSpeed) {
                uploader.lastSpeed = speed;
                // 102 reports the speed, 101 the progress percentage
                uploader.notifyProgress(102,
                        speed / 1000L);
                // Percent of totalBytes: 2,500,000 of 10,000,000 gives 25. With a zero total the
                // ratio is infinite or NaN, and the cast plus clamp turn it into 100 or 0.
                int percent = (int) (100 * (uploader.uploadedBytes * 1F / uploader.totalBytes));
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 100) {
                    percent = 100;
                }
                uploader.notifyProgress(101, percent);
                Log.e("[SinaS3Client]", "UploadHanlder.... speed:" + speed
                        + " progress:" + percent);
            }
            // Schedules the next tick one second out unless the upload is cancelled or the current
            // thread is interrupted.
            if (!uploader.cancelled
                    && !Thread.currentThread().isInterrupted()) {
                sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void beginUpload(UploadParams params) {
        if (params != null) {
            if (progressHandler == null) {
                // These counters are set only on the first call, while no handler exists; later
                // calls keep the existing counts and only restart the tick loop.
                int dataSize = (int) FileUtils.getFileSize(params.getData());
                totalBytes = (int) FileUtils.getFileSize(params.getFilePath())
                        + dataSize;
                int partNumber = params.getPartNumber();
                this.uploadedBytes = 0;
                this.skippedBytes = 0;
                // Resuming at part N skips the data first and then N-1 blocks, while partNumber 1
                // skips only the data. Data 1,000,000, block 500,000 and partNumber 3 give
                // 1,000,000 + 2 × 500,000 = 2,000,000 skipped bytes.
                if (partNumber > 0) {
                    this.uploadedBytes += dataSize;
                    this.skippedBytes += dataSize;
                    if (partNumber > 1) {
                        this.uploadedBytes += (partNumber - 1)
                                * params.getBlockSize();
                        this.skippedBytes += (partNumber - 1)
                                * params.getBlockSize();
                    }
                }
                progressHandler = new ProgressHandler(this, Looper.getMainLooper());
            }
            cancelled = false;
            // Removing pending ticks before posting keeps a single loop running when beginUpload
            // is called again.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void cancelUpload() {
        // The flag stops the handler from rescheduling, and removing messages drops the tick
        // already queued. beginUpload must have run with non-null params first, since the handler
        // is created there.
        cancelled = true;
        progressHandler.removeMessages(0);
    }
}

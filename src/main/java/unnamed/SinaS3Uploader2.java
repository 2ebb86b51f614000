/*
 * Sends files and parts as HttpRequest2 POSTs instead of raw PUT connections, and reports progress
 * on a timer rather than per chunk. The two progress listeners add sent bytes to uploadedBytes.
 * beginUpload seeds that counter and resumeOffset from the parts already done and starts a
 * main-looper ProgressHandler that wakes once a second. Each tick compares the bytes sent since
 * resume with the last value and emits events 102 and 101. cancelUpload sets stopped and drops the
 * pending tick.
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

public class SinaS3Uploader2  extends BaseS3Client {
	/**
	 * Volatile so the main-thread handler sees a cancel made on another thread. Once it is true,
	 * the handler stops rescheduling.
	 */
	private volatile boolean stopped;
	private ProgressHandler handler;
	/**
	 * The last value sent as event 102. A tick with no change sends nothing.
	 */
	private int lastSpeed;
	/**
	 * Package-private so the progress listeners can add to it. It counts bytes done before the
	 * resume plus bytes sent since.
	 */
	int uploadedBytes = 0;
	/**
	 * Bytes counted as done at beginUpload. They are subtracted so that event 102 reflects only
	 * newly sent bytes.
	 */
	private int resumeOffset = 0;
	/**
	 * Size of the getData file plus the main file, used as the divisor for the percent.
	 */
	private int totalSize = 0;

	/**
	 * Overridden only to call the base version unchanged, as is finishUpload below.
	 */
	@Override
	public UploadIdResult refreshUploadId(String scid)
			throws Exception {
		return super.refreshUploadId(scid);
	}

	@Override
	public MediaResult finishUpload(String scid, int retries, long fileSize,
			float runningTime, UploadParams upload) throws JSONException {
		return super.finishUpload(scid, retries, fileSize, runningTime, upload);
	}

	/**
	 * Adds form values the base version lacks: part size, MIME type, network, and an MD5. The MD5
	 * covers the whole file for part 0 but only the part's byte range otherwise, and it is also
	 * handed to RestartResult. Hashing happens here on the calling thread.
	 */
	@Override
	public RestartResult getBlockUrl(UploadPart part, String scid, int number)
			throws HttpRequest2.RequestException, JSONException {

		long startTime = System.currentTimeMillis();
		String url = String.format(
				"%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s",
				ApiConfig.apiUrl,
				NetworkUtils2.getChannel(),
				NetworkUtils2.getPrimaryToken(),
				scid, number, NetworkUtils2.getAccessToken());

		HashMap<String, Object> params = new HashMap<String, Object>(10);
		params.put("token", NetworkUtils2.getAccessToken());
		params.put("scid", scid);
		params.put("number", number);
		String mimeType = FileUtils.getMimeType(part.getFilePath());
		File file = new File(part.getFilePath());
		params.put("part_size", part.getSize());
		String md5 = null;
		if (part.getPartNumber() == 0) {
			md5 = FileUtils.getFileMd5(file);
		} else {
			md5 = FileUtils.getPartMd5(file, (int) part.getOffset(),
					(int) part.getSize());
		}

		params.put("part_md5", md5);


		params.put("mime_type", mimeType);

		params.put("network", NetworkUtils3.getNetwork(NetworkUtils2
				.getAppContext()));

		HttpRequest2 request = HttpRequest2.get(url, params, false)
				.connectTimeout(10000)
				.contentType(mimeType);

		return new RestartResult(request, url, "GET", startTime,
				params, md5);
	}

	/**
	 * Sends the whole file as one POST, with Content-MD5 taken from etagCache, while
	 * FileUploadProgress feeds uploadedBytes. Unlike the base version, it leaves the shared
	 * uploadParams and requestHeaders untouched and builds res's query from the request's own
	 * params.
	 */
	@Override
	public UploadResult putUploadFile(String uploadId, String host,
			String filename, String etagCache) throws Exception {
		long startTime = System.currentTimeMillis();
		String url = host;
		UploadResult res = new UploadResult(url, "POST", startTime);
		HashMap<String, String> fileHeaders = new HashMap<String, String>();
		String mimeType = FileUtils.getMimeType(filename);

		fileHeaders.put("Content-MD5", etagCache);
		fileHeaders.put("Content-Type", mimeType);
		fileHeaders.put("Content-Length",
				FileUtils.getFileSize(filename) + "");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", NetworkUtils2.getChannel());
		params.put("access_token", NetworkUtils2.getPrimaryToken());
		params.put("token", NetworkUtils2.getAccessToken());

		params.put("uploadId", uploadId);

		HttpRequest2 request = HttpRequest2.post(url, params, false)
				.connectTimeout(10000).headers(fileHeaders);
		request.send(new File(filename), 0, -1, new FileUploadProgress(this));
		// Only the status code and ETag are copied into res, not the response body.
		res.httpCode = request.code();
		res.buildQuery(request.getParams());
		
		res.etag = request.header("ETag");
				
		return res;
	}

	/**
	 * Posts partSize bytes from the part's offset to result.host plus result.url2, with
	 * Content-MD5 from etagCache and the caller's mimeType, while PartUploadProgress adds each
	 * delta to uploadedBytes.
	 */
	@Override
	public UploadResult putUploadPart(RestartResult result, UploadPart part,
			String mimeType, String etagCache) throws Exception {

		long startTime = System.currentTimeMillis();
		String uploadId = result.uploadId;
		String host = result.host;
		String partResource = result.url2;
		String url = host + partResource;

		int partNumber = part.getPartNumber();
		String file = part.getFilePath();
		long offset = part.getOffset();
		int partSize = (int) part.getSize();

		UploadResult res = new UploadResult(url, "POST", startTime);

		HashMap<String, String> fileHeaders = new HashMap<String, String>();

		fileHeaders.put("Content-MD5", etagCache);
		fileHeaders.put("Content-Type", mimeType);
		fileHeaders.put("Content-Length", partSize + "");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", NetworkUtils2.getChannel());
		params.put("access_token", NetworkUtils2.getPrimaryToken());
		params.put("token", NetworkUtils2.getAccessToken());

		params.put("uploadId", uploadId);
		params.put("partNumber", partNumber);
		params.put("partSize", partSize);

		Log.e("[SinaS3Client]", "putUploadFile....1 offset:" + offset
				+ " partNumber:" + partNumber + " size:" + partSize + file);

		HttpRequest2 request = HttpRequest2.post(url, params, false).connectTimeout(10000)
				.headers(fileHeaders);
		// The long offset is cast to int for send.
		request.send(new File(file), (int) offset, partSize, new PartUploadProgress(this));

		res.httpCode = request.code();
		res.buildQuery(request.getParams());
		
		res.etag = request.header("ETag");

		return res;
	}

	/**
	 * The first call finds handler null, so it computes totals and the resume point. Later calls
	 * only restart the one-second tick. Part 0 is the getData file, and each later finished part
	 * adds one block. For example, a 100000-byte data file, block size 1048576 and partNumber 3
	 * give 100000 + 2 × 1048576 = 2197152 for both uploadedBytes and resumeOffset.
	 */
	@Override
	public void beginUpload(UploadParams upload) {
		if (upload != null) {
			Log.e("[clipapp][SinaS3Client]beginUpload", "tryGetUploadId success! partNumber:"
					+ upload.getPartNumber() + " partSize:" + upload.getBlockSize());
			
			if (handler == null) {
				int part0Size = (int) FileUtils.getFileSize(upload.getData());
				totalSize = part0Size + (int) FileUtils.getFileSize(upload.getFilePath());
				int partNumber = upload.getPartNumber();
				uploadedBytes =0;
				resumeOffset = 0;
				
				if (partNumber > 0 ) {
					uploadedBytes+=part0Size;
					resumeOffset+=part0Size;
					if (partNumber > 1) {
						int part1Size = upload.getBlockSize() * (partNumber - 1);
						uploadedBytes+=part1Size;
						resumeOffset +=part1Size;
					}
				}
				
				handler = new ProgressHandler(SinaS3Uploader2.this, Looper.getMainLooper());
			}
			stopped = false;
			// Removing first leaves a single pending tick even if beginUpload runs twice.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	
	/**
	 * stopped is set before the queued tick is removed, so a tick already running will not
	 * schedule another.
	 */
	@Override
	public void cancelUpload(){
		stopped = true;
		handler.removeMessages(0);
	}
	
	// 防止handler 内存泄露.
	static class ProgressHandler extends Handler{
		/**
		 * Held weakly so a pending message does not keep the uploader alive. A cleared reference
		 * ends the ticks.
		 */
		private WeakReference<SinaS3Uploader2> clientRef;
		
		public ProgressHandler(SinaS3Uploader2 client, Looper looper) {
			super(looper);
			clientRef = new WeakReference<SinaS3Uploader2>(client);
		}
		
		/**
		 * The speed value is uploadedBytes minus resumeOffset, floored at 0, and events go out
		 * only when it differs from lastSpeed. Event 102 carries that value divided by 1000. Event
		 * 101 carries the percent of totalSize clamped to 0 to 100; for example, 2500000 of
		 * 10000000 bytes gives 25.
		 */
		@Override
		public void handleMessage(Message msg) {
			SinaS3Uploader2 client = clientRef.get();
			if (client == null) {
				return;
			}
			
			int speed = client.uploadedBytes - client.resumeOffset;
			if (speed < 0) {
				speed = 0;
			}
			
			if (speed != client.lastSpeed) {
				client.lastSpeed = speed;
				client.notifyProgress(102, speed / 1000);
				// With totalSize 0, the float division yields Infinity or NaN, and the int cast
				// and clamp then give 100 or 0.
				int progress = (int) (100 * (client.uploadedBytes * 1.0f / client.totalSize));
				if (progress < 0) {
					progress = 0;
				}else if(progress > 100){
					progress = 100;
				}
				client.notifyProgress(101, progress);
				Log.e("[SinaS3Client]", "UploadHanlder.... speed:" + speed + " progress:" +progress);
			}
			// The next tick is queued only while not stopped. This runs on the main looper, so the
			// interrupt check looks at the main thread.
			if (!client.stopped && !Thread.currentThread().isInterrupted()) {
				sendEmptyMessageDelayed(0, 1000);
			}
			
			super.handleMessage(msg);
		}
	}
}

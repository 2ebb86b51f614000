/*
 * Builds the requests for a server-side video upload flow and streams file bytes to storage with
 * HTTP PUT. The static and instance builders for create, modify, refresh, block URL, finish and
 * delete each take ApiConfig.apiUrl and add channel and token query values. Most also fill a form
 * map, and each wraps its HttpRequest2 in a result object together with the URL, method, start
 * time and map. putUploadFile and putUploadPart open a connection themselves instead. They copy
 * the shared requestHeaders and uploadParams onto it and then call resetParams, so those two
 * fields hold state for one transfer at a time. Progress from part uploads goes to the optional
 * TransferCallback through notifyProgress.
 */
package unnamed;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class BaseS3Client {

	/**
	 * Receives events from notifyProgress. It may stay null, and then events are dropped.
	 */
	private TransferCallback listener;
	/**
	 * Static, so one value set through setOsName is shared by every client and sent as the os
	 * field in create, modify and finish requests. It is null until set.
	 */
	private static String osName;

	/**
	 * Headers for the next PUT. They are filled just before a transfer, applied to the connection,
	 * then cleared by resetParams.
	 */
	protected RequestHeaders requestHeaders = new RequestHeaders();
	/**
	 * Query values for the next PUT. resetParams swaps in a fresh empty map, so this must be
	 * refilled before each transfer.
	 */
	protected HashMap<String, String> uploadParams;
	/**
	 * Maps an HTTP method name to its expected status code. init records 204 for DELETE.
	 */
	protected HashMap<String, Integer> expectedCodes = new HashMap();

	public BaseS3Client() {
		// Must run before any PUT, because uploadParams stays null until resetParams, called from
		// init, creates it.
		init();
	}

	public static String getOsName() {
		return osName;
	}

	public static void setOsName(String osName) {
		BaseS3Client.osName = osName;
	}

	public void setListener(TransferCallback l) {
		this.listener = l;
	}

	/**
	 * Prepares the POST that asks the server to create an upload entry for params.getFilePath().
	 * The file is read twice here, once for its length and once for its MD5, so a large file makes
	 * this call slow. When the upload is resumable and getUploadUrl names an existing file, that
	 * file's MD5 is added as source_file_md5. The full form map, token included, goes to
	 * UploadIdResult along with the request.
	 */
	public static UploadIdResult createUploadId2(
			UploadParams params, String mimeType) throws Exception {
		Log.e("clipapp", "[SinaS3Client]createUploadId...");

		long startTime = System.currentTimeMillis();
		// The primary token goes in the query string, while the access token travels in the form
		// body as token.
		String url = String.format(
				"%s/video/create.json?source=%s&access_token=%s",
				new Object[] { ApiConfig.apiUrl,
						NetworkUtils2.getChannel(),
						NetworkUtils2.getPrimaryToken() });

		HashMap<String, Object> params2 = new HashMap<String, Object>(15);

		// Joins six values with underscores, in order: version name, version code, OS version,
		// manufacturer, model and package name.
		String deviceName = String.format("android_%s_%s_%s_%s_%s_%s",
				new Object[] { NetworkUtils2.getVersionName(),
						NetworkUtils2.getVersionCode(),
						DeviceInfo.getOsVersion(),
						DeviceInfo.getManufacturer(), DeviceInfo.getModel(),
						NetworkUtils2.getPackageName() });
		params2.put("device_name", deviceName);

		// The status field takes the value of getRetryTimes.
		params2.put("status", params.getRetryTimes());

		params2.put("file_name", params.getFileName());

		params2.put("title", params.getMetadata());

		params2.put("width", params.getWidth());

		params2.put("token", NetworkUtils2.getAccessToken());

		params2.put("height", params.getHeight());

		params2.put("ext", FileUtils.getFileExtension(params.getFileName()));

		params2.put("location", params.getRegion());

		params2.put("topic", params.getOptions());

		params2.put("locationText", params.getScope());

		int partCount = params.getPartCount();
		Log.e("MM", "createUploadId()" + params.getSourceKey());

		params2.put("srwid", params.getSourceKey());
		// video_len is filled with the part count from params.
		params2.put("video_len", partCount);

		params2.put("offset_time", params.getProgress());

		params2.put("vend", NetworkUtils2.getPackageName());

		File file = new File(params.getFilePath());
		params2.put("file_size", file.length());
		params2.put("file_md5", FileUtils.getFileMd5(file));
		String prefileKey = params.getUploadUrl();
		// A null or empty path skips this block. The extra MD5 is only sent when that file exists
		// and the upload is resumable.
		if ((prefileKey != null) && (!"".equals(prefileKey))) {
			File prefile = new File(prefileKey);
			if ((prefile.exists()) && (params.isResumable())) {
				String miniFileMd5 = FileUtils.getFileMd5(prefile);
				params2.put("source_file_md5", miniFileMd5);
			}
		}
		params2.put("mime_type", FileUtils.getMimeType(params.getFilePath()));

		params2.put("network", NetworkUtils3.getNetwork(NetworkUtils2
				.getAppContext()));

		params2.put("up_type", "qiniu");

		params2.put("version", NetworkUtils2.getVersionName());

		params2.put("os", osName);

		// the access token is kept out of the log
		HashMap<String, Object> loggedParams = new HashMap<String, Object>(params2);
		// Only the copy loses the token, so params2 still sends it.
		loggedParams.remove("token");
		Log.e("clipapp", "[SinaS3Client]hash... " + loggedParams);

		// Only the connect timeout is set here, at 10 seconds, and the content type comes from the
		// caller's mimeType.
		HttpRequest2 request = HttpRequest2.post(url)
				.connectTimeout(10000).contentType(mimeType);

		// Each entry becomes its own form field, so field order follows HashMap iteration and is
		// not fixed.
		Iterator paramKeys = params2.keySet().iterator();
		while (paramKeys.hasNext()) {
			String key = (String) paramKeys.next();
			request.form(key, params2.get(key));
		}
		return new UploadIdResult(request, url, "POST", startTime, params2);
	}

	/**
	 * Builds the POST that updates an upload's title, region, scope and topic. The form always
	 * carries status 2 and feed 1.
	 */
	public static ChannelResult modifyUpload(String srwid,
			String scid, int status, String title, String region,
			String scope, String topic) throws HttpRequest2.RequestException {
		long startTime = System.currentTimeMillis();
		String url = String
				.format("%s/video/modify.json?source=%s&access_token=%s&channel=%s",
						new Object[] {
								ApiConfig.apiUrl,
								NetworkUtils2.getChannel(),
								NetworkUtils2.getPrimaryToken(),
								NetworkUtils2.getDeviceSource() });

		// Both connect and read timeouts are 10 seconds.
		HttpRequest2 request = HttpRequest2.post(url)
				.connectTimeout(10000).readTimeout(10000);

		HashMap params = new HashMap(10);
		params.put("srwid", srwid);
		params.put("scid", scid);
		params.put("feed", Integer.valueOf(1));
		params.put("title", title);
		params.put("token", NetworkUtils2.getAccessToken());

		params.put("status", Integer.valueOf(2));
		params.put("location", region);
		params.put("topic", topic);
		params.put("locationText", scope);
		params.put("os", osName);
		params.put("version", NetworkUtils2.getVersionName());

		// The whole map is added in one call, unlike the per-key loops in the other builders.
		request.form(params);

		Log.e("[clipapp]YixiaS3Client", "modify!!!!!!!!!!!!!!!");

		return new ChannelResult(request, url, "POST", startTime, params);
	}

	/**
	 * Builds a GET whose query alone carries scid, both tokens and the device source. There is no
	 * form map, so null is passed in its place.
	 */
	public UploadIdResult refreshUploadId(String scid)
			throws Exception {
		long startTime = System.currentTimeMillis();
		String url = String.format(
				"%s/video/refresh_uploadid.json?source=%s&access_token=%s&scid=%s&token=%s&channel=%s",
				new Object[] { ApiConfig.apiUrl,
						NetworkUtils2.getChannel(),
						NetworkUtils2.getPrimaryToken(),
						scid, NetworkUtils2.getAccessToken(),
						NetworkUtils2.getDeviceSource() });

		HttpRequest2 request = HttpRequest2.get(url);
		return new UploadIdResult(request, url, "GET", startTime,
				null);
	}

	/**
	 * Static GET that puts scid and the access token in the query. Unlike the other builders, it
	 * sends no source or channel value and uses the four-argument UploadIdResult constructor.
	 */
	public static UploadIdResult refreshToken(String scid) throws Exception {
		long startTime = System.currentTimeMillis();
		String url = String.format(
				"%s/video/refresh_token.json?scid=%s&token=%s&mimeType=%s",
				new Object[] { ApiConfig.apiUrl, scid,
						NetworkUtils2.getAccessToken(), "" });

		HttpRequest2 request = HttpRequest2.get(url);
		return new UploadIdResult(request, url, "GET", startTime);
	}

	/**
	 * Builds the POST that reports a finished upload with its size, elapsed time and the MD5 of
	 * upload.getFilePath(), so the whole file is read again here. The firstUpload query value is
	 * upload.getStatus() turned into a string.
	 */
	public MediaResult finishUpload(String scid, int retries,
			long fileSize, float runningTime, UploadParams upload)
			throws JSONException {
		long startTime = System.currentTimeMillis();
		String url = String
				.format("%s/video/finish_upload.json?source=%s&access_token=%s&firstUpload=%s&channel=%s",
						new Object[] {
								ApiConfig.apiUrl,
								NetworkUtils2.getChannel(),
								NetworkUtils2.getPrimaryToken(),
								String.valueOf(upload.getStatus()),
								NetworkUtils2.getDeviceSource() });

		HttpRequest2 request = HttpRequest2.post(url)
				.connectTimeout(10000).readTimeout(10000);

		HashMap params = new HashMap();
		params.put("scid", scid);
		params.put("file_size", Long.valueOf(fileSize));
		params.put("token", NetworkUtils2.getAccessToken());
		params.put("upload_time", Float.valueOf(runningTime));
		params.put("os", osName);
		params.put("version", NetworkUtils2.getVersionName());
		params.put("srwid", upload.getSourceKey());
		File file = new File(upload.getFilePath());
		params.put("file_md5", FileUtils.getFileMd5(file));
		// The log line shows only scid, size and time, keeping the token out.
		Log.d("[clipapp]clipapps3", "scid = " + scid + " file_size ="
				+ Long.valueOf(fileSize) + " upload_time="
				+ Float.valueOf(runningTime));

		Iterator paramKeys = params.keySet().iterator();
		while (paramKeys.hasNext()) {
			String key = (String) paramKeys.next();
			request.form(key, params.get(key));
		}

		return new MediaResult(request, url, "POST", startTime,
				params);
	}

	/**
	 * Base version builds a bare GET with every value in the query and no form map.
	 * SinaS3Uploader2 overrides it to add part size, MIME type and a part MD5.
	 */
	public RestartResult getBlockUrl(UploadPart part, String scid,
			int number) throws HttpRequest2.RequestException, JSONException {
		long startTime = System.currentTimeMillis();
		String url = String
				.format("%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s&channel=%s",
						new Object[] {
								ApiConfig.apiUrl,
								NetworkUtils2.getChannel(),
								NetworkUtils2.getPrimaryToken(),
								scid,
								Integer.valueOf(number),
								NetworkUtils2.getAccessToken(),
								NetworkUtils2.getDeviceSource() });

		HttpRequest2 request = HttpRequest2.get(url);

		return new RestartResult(request, url, "GET", startTime,
				null, "");
	}

	/**
	 * Builds a POST with 5-second timeouts. The form maps upload_time to the status argument,
	 * upload_size to offset and file_size to totalSize.
	 */
	public static StorageResult deleteUpload(String scid, int status,
			long offset, long totalSize) throws JSONException {
		long startTime = System.currentTimeMillis();
		String url = String
				.format("%s/video/delete.json?source=%s&access_token=%s&scid=%s&channel=%s",
						new Object[] {
								ApiConfig.apiUrl,
								NetworkUtils2.getChannel(),
								NetworkUtils2.getPrimaryToken(),
								scid, NetworkUtils2.getDeviceSource() });

		HttpRequest2 request = HttpRequest2.post(url)
				.connectTimeout(5000).readTimeout(5000);
		HashMap params = new HashMap(10);
		params.put("scid", scid);
		params.put("upload_time", Integer.valueOf(status));
		params.put("upload_size", Long.valueOf(offset));
		params.put("file_size", Long.valueOf(totalSize));
		params.put("token", NetworkUtils2.getAccessToken());
		Iterator paramKeys = params.keySet().iterator();
		while (paramKeys.hasNext()) {
			String key = (String) paramKeys.next();
			request.form(key, params.get(key));
		}

		return new StorageResult(request, url, "POST", startTime,
				params);
	}

	/**
	 * Streams the whole file named by filename to host in one PUT. The shared uploadParams and
	 * requestHeaders are filled, copied into res and onto the connection, and then reset before
	 * the body is written, so two transfers on one client must not overlap. An interrupt stops the
	 * copy early. The response code, message and ETag land in res, and any status other than 200
	 * also appends the response body text to responseBody.
	 */
	public UploadResult putUploadFile(String uploadId, String host,
			String filename, String etagCache) throws Exception {

		BufferedReader reader = null;
		HttpURLConnection uploadConnection = null;
		long startTime = System.currentTimeMillis();

		URL url = new URL(host);
		URLConnection connection = url.openConnection();
		// The opened connection is passed through a wrapping call and then used as a plain
		// HttpURLConnection.
		uploadConnection = (HttpURLConnection) NBSInstrumentation
				.openConnection(connection);

		UploadResult res = new UploadResult(host, "PUT",
				startTime);

		requestHeaders.putHeader("Content-Type", "");
		// Content-Length is the full file size, so the streamed body must match it.
		requestHeaders
				.putHeader("Content-Length", FileUtils.getFileSize(filename)
						+ "");

		uploadParams.put("source", NetworkUtils2.getChannel());
		uploadParams.put("access_token", NetworkUtils2.getPrimaryToken());
		uploadParams.put("token", NetworkUtils2.getAccessToken());
		uploadParams.put("uploadId", uploadId);
		// buildQuery reads uploadParams here, before resetParams replaces the map.
		res.buildQuery(uploadParams);

		uploadConnection.setConnectTimeout(10000);
		uploadConnection.setReadTimeout(10000);
		uploadConnection.setDoInput(true);
		uploadConnection.setDoOutput(true);
		uploadConnection.setRequestMethod("PUT");

		requestHeaders.applyTo(uploadConnection);
		// The headers are already on the connection, so clearing now readies the shared state for
		// the next transfer.
		resetParams();

		// Getting the output stream opens the connection with the headers applied above.
		OutputStream os = uploadConnection.getOutputStream();
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(filename);
			byte[] buffer = new byte[1024];

			int len = -1;
			// Copies in 1 KB chunks. An interrupt between reads ends the loop with only part of
			// the file sent.
			while (((len = inStream.read(buffer)) != -1)
					&& (!Thread.currentThread().isInterrupted())) {
				os.write(buffer, 0, len);
			}
			os.flush();

		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		// getResponseCode waits for the server's reply after the body is written.
		res.httpCode = uploadConnection.getResponseCode();
		res.responseBody = uploadConnection.getResponseMessage();
		res.etag = uploadConnection.getHeaderField("ETag");
		// For replies other than 200, the body lines are joined without separators and appended to
		// the status message. A failure while reading is only logged.
		if (res.httpCode != 200) {
			try {
				reader = new BufferedReader(
						new InputStreamReader(
								uploadConnection.getInputStream()));
				String line;
				StringBuffer buffer = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				res.responseBody += buffer.toString();
			} catch (Exception e) {
				Log.e("[clipapp]clipapps3", "putUploadPart...", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.e("[clipapp]clipapps3", "putUploadPart...", e);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Sends one slice of a file: part.getSize() bytes starting at part.getOffset(), to result.host
	 * plus result.url2. It follows the same fill, apply and reset order as putUploadFile. Each
	 * written chunk fires two events: type 102 with average bytes per millisecond since startTime,
	 * and type 101 with the percent of the whole file covered so far.
	 */
	public UploadResult putUploadPart(RestartResult result, UploadPart part,
			String contentType, String etag) throws Exception {
		long startTime = System.currentTimeMillis();
		String uploadId = result.uploadId;
		String host = result.host;
		String partResource = result.url2;
		String url = host + partResource;

		int partNumber = part.getPartNumber();
		String file = part.getFilePath();
		long offset = part.getOffset();
		int partSize = (int) part.getSize();

		UploadResult res = new UploadResult(url, "PUT",
				startTime);
		HttpURLConnection uploadConnection = null;

		URL url0 = new URL(url);
		URLConnection connection = url0.openConnection();
		uploadConnection = (HttpURLConnection) NBSInstrumentation
				.openConnection(connection);

		requestHeaders.putHeader("Content-Type", "");
		requestHeaders.putHeader("Content-Length", partSize + "");

		uploadParams.put("uploadId", uploadId);
		uploadParams.put("partNumber", "" + partNumber);
		uploadParams.put("source", NetworkUtils2.getChannel());
		uploadParams.put("access_token", NetworkUtils2.getPrimaryToken());
		uploadParams.put("token", NetworkUtils2.getAccessToken());
		uploadParams.put("partSize", partSize + "");
		res.buildQuery(uploadParams);

		uploadConnection.setConnectTimeout(10000);
		uploadConnection.setReadTimeout(10000);
		uploadConnection.setDoInput(true);
		uploadConnection.setDoOutput(true);
		uploadConnection.setRequestMethod("PUT");

		requestHeaders.applyTo(uploadConnection);
		resetParams();

		OutputStream os = uploadConnection.getOutputStream();
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			// The total file size, used only as the divisor for the percentage below.
			long size = FileUtils.getFileSize(file);

			byte[] buffer = new byte[16384];

			// Moves to the first byte of the part before copying.
			inStream.skip(offset);
			int len = -1;
			int readLen = 0;
			while (((len = inStream.read(buffer)) != -1)
					&& (!Thread.currentThread().isInterrupted())) {
				// Stops once the part is complete, even if the file has more data.
				if (readLen >= partSize) {
					break;
				}
				// Trims the last chunk so no more than partSize bytes go out. For example, with
				// partSize 20000 the second 16384-byte read is cut to 3616.
				len = Math.min(len, partSize - readLen);
				os.write(buffer, 0, len);
				os.flush();
				readLen += len;
				long diff = System.currentTimeMillis() - startTime;

				if (diff > 0) {
					// For example, 32768 bytes after 16 ms gives 2048.
					notifyProgress(102,
							(long) (readLen * 1.0f / diff));
				}
				if (size > 0) {
					// Counts earlier parts through offset. For example, offset 4000000 plus
					// 1000000 read, of a 10000000-byte file, gives 50.
					notifyProgress(101,
							(readLen + offset) * 100 / size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after printing so the caller still sees the failure. The finally block
			// closes the file either way.
			throw e;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		res.httpCode = uploadConnection.getResponseCode();
		res.responseBody = uploadConnection.getResponseMessage();
		res.etag = uploadConnection.getHeaderField("ETag");

		Log.e("[clipapp]clipapps3", " httpCode:" + res.httpCode + " httpBody:"
				+ res.responseBody + " etag:" + res.etag);
		// Same body capture as putUploadFile, with read failures only logged.
		if (res.httpCode != 200) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						uploadConnection.getInputStream()));
				String line;
				StringBuffer buffer = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				res.responseBody += buffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("[clipapp]clipapps3", "putUploadPart...", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.e("[clipapp]clipapps3", "putUploadPart...", e);
					}
				}
			}
		}
		// For a status of 400 or more, HttpURLConnection throws here, so the caller gets an
		// IOException instead of res.
		uploadConnection.getInputStream();

		return res;
	}

	/**
	 * Clears extra and per-transfer headers, makes a fresh uploadParams and records 204 for
	 * DELETE. The constructor calls it, and calling it again resets the client.
	 */
	public void init() {
		requestHeaders.clearExtraHeaders();
		resetParams();
		expectedCodes.put("DELETE", Integer.valueOf(204));
	}

	/**
	 * Replaces uploadParams with a new empty map and clears the regular headers. Extra headers
	 * survive, since only init clears those.
	 */
	protected void resetParams() {
		uploadParams = new HashMap();
		requestHeaders.clearHeaders();
	}

	/**
	 * Passes type and value to the listener with both extra arguments null. The listener's boolean
	 * return is not read.
	 */
	public void notifyProgress(int type, long params) {
		if (listener != null)
			listener.onEvent(type, params, null, null);
	}

	/**
	 * The base version only logs, and only when upload is not null.
	 */
	public void beginUpload(UploadParams upload) {
		Log.e("[clipapp][YixiaS3Client]", "beginUpload...");
		if (upload != null)
			Log.e("[clipapp][YixiaS3Client]",
					"beginUpload tryGetUploadId success! partNumber:"
							+ upload.getPartNumber() + " partSize:"
							+ upload.getBlockSize());
	}

	/**
	 * Does nothing here. SinaS3Uploader2 uses it to stop its progress timer.
	 */
	public void cancelUpload() {
	}

	/**
	 * Gets the type codes 101 and 102 that this class sends through notifyProgress.
	 */
	public static abstract interface TransferCallback {
		public abstract boolean onEvent(int type, long value,
				Object extra, Object data);
	}

	public static abstract interface ProgressCallback {
		public abstract boolean onProgress(int type, long value);
	}
}

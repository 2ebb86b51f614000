/*
 * Uploads one recorded clip, a cover image read from task.getData() and a video read from
 * task.getFilePath(), on its own thread. Progress is kept in the content-provider row whose _data
 * matches the constructor's path, so a later run can resume. run() calls doUpload(), which reads
 * that row, gets or refreshes an upload id and tokens, then takes one of two paths. One uses Qiniu
 * UploadManager uploads whose completion handlers set volatile flags that this thread polls; the
 * other uploads part by part through a BaseS3Client (part info, part upload, merge). The try*
 * helpers retry by recursion with a doubling sleep, and checkRequestTimeout stops them once a
 * minute passes without a successful response.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as its own Thread: a caller builds it with the task and the row path, then starts it. Every
 * row write uses the selection "_data=?" with dataArgs, so all of them touch the same record, and
 * every event goes through the task's listeners, which may be null.
 */
public class UploadRunnable extends Thread {
	
	
	/**
	 * Result flags for the Qiniu path. Code outside this class writes them through the static
	 * setters at the end of the file, possibly from another thread, while this thread polls them;
	 * volatile makes each write visible to the poll loops.
	 */
	private volatile boolean videoUploadOk;
	private volatile boolean imageUploadOk;
	private volatile boolean imageFinished;
	private volatile boolean videoFinished;
	/**
	 * Retry requests raised from outside or by postQiniuCallback; a poll loop clears each one
	 * before acting on it, so one request causes one retry.
	 */
	private volatile boolean imageRetryPending = false;
	private volatile boolean videoRetryPending = false;
	private volatile boolean callbackRetryPending = false;
	/**
	 * Clock for checkRequestTimeout: set when doUpload starts and moved forward only when a
	 * response reports success.
	 */
	private long lastRequestTime;
	private final UploadParams task;
	private ContentResolver resolver;
	/**
	 * Selection argument for every row update, built once from the dataPath given to the
	 * constructor.
	 */
	private String[] dataArgs;
	private Context context;
	/**
	 * Client for the part-based path and for cancelUpload in run(). doUpload and the id helpers
	 * pick SinaS3Uploader2, SinaS3Uploader or BaseS3Client from the task's platform, and it can
	 * stay null until one of them does.
	 */
	private BaseS3Client uploader;
	/**
	 * Hash of the video file, computed once and sent both when creating the upload id and with
	 * each video part.
	 */
	private final String fileHash;
	/**
	 * Merge-result URLs that go out with the completion event; only the part-based path assigns
	 * them, otherwise they stay null.
	 */
	private String thumbExtra;
	private String thumbPath;
	/**
	 * Per-half progress loaded from the row: 200 marks that half as uploaded and lets both paths
	 * skip it, and tryUploadPartAll treats 0 as not started.
	 */
	private int imageUploadStatus = 0;
	private int videoUploadStatus = 0;
	/**
	 * Scid, keys and tokens for the current session, replaced whenever a token or id is fetched or
	 * refreshed; package-visible.
	 */
	UploadIdResult uploadId;
	/**
	 * Counters for the three retry loops; each loop allows up to three retries, so the fourth
	 * request ends that loop.
	 */
	private int imageRetryCount;
	private int videoRetryCount;
	private int callbackRetryCount = 0;
	private boolean resumeUpload;
	private FileLogger logger;

	/**
	 * The file hash is computed here, on the caller's thread, before the thread starts; dataPath
	 * must equal the _data value of the row this upload updates.
	 */
	public UploadRunnable(UploadParams task, Context context,
			ContentResolver resolver, String dataPath, boolean resumeUpload) {
		this.task = task;
		Log.e("MM", "UploadRunnable()" + task.getSourceKey());
		this.context = context;
		fileHash = FileUtils.getFileHash(task.getFilePath());
		logger = new FileLogger("log_upload.log");
		this.resolver = resolver;
		dataArgs = new String[] { dataPath };
		this.resumeUpload = resumeUpload;
	}

	@Override
	public void run() {
		// The logger is opened before any upload step writes to it and closed at the very end of
		// run().
		logger.open();
		boolean result = doUpload();
		// Any false result, whether from a missing file, an exhausted retry or an interrupt, marks
		// the row failed with status 3 and upload_first 1, then reports -202 to the error
		// listener.
		if (!result) {
			ContentValues values = new ContentValues();
			Log.e("clipupload", "uploadrunnable.run status =3 标记错误");
			values.put("status", 3);
			values.put("upload_first", 1);
			if (resolver != null) {
				resolver.update(UploaderProvider.contentUri, values,
						"_data=?", dataArgs);
			}
			if (logger != null) {
				logger.writeLine(String.format(
						"-----------------------upload faild !!! try faild !!! need reUpload !!! current PartNumber:%d scid:%s",
						task.getPartNumber(), task.getUploadKey()));
			}
			Log.e("[clipapp]UploadRunnable", "run... uploadPartsInSeries faild!!   isInterrupted:" + Thread.currentThread().isInterrupted());
			notifyStatus(-202, 0);
		}
		// The client is cancelled after success and failure alike; on the Qiniu path it was only
		// created, given the listener and initialised.
		if (uploader != null) {
			uploader.cancelUpload();
		}
		logger.close();
	}

	/**
	 * Returns true once more than 60000 ms have passed since lastRequestTime, after logging and
	 * reporting -201. The retry helpers call it before each retry, so it caps their doubling
	 * backoff. Starting at 3000 ms, the sleeps run 6, 12, 24 and 48 seconds, so the fourth retry
	 * is sent about 90 seconds in; its check then fails and null comes back up the chain.
	 */
	private boolean checkRequestTimeout(String tag, UploadResponse response) {
		long now = System.currentTimeMillis();
		if ((now - lastRequestTime) > 60000) {
			Log.e("[clipapp]UploadRunnable", "run... checkRequestTimeout faild!! method:" + tag);
			if (logger != null) {
				logger.writeLine("run... checkRequestTimeout faild!! method:"
						+ tag);
			}

			if (logger != null) {
				logger.writeLine("[UploadRunnable]timeout..." + now + " method:"
						+ tag);
			}
			notifyStatus(-201, 0);
			return true;
		} else {
			// Only a successful response moves the clock, so failures and exceptions keep counting
			// toward the same minute.
			if (response != null && response.isSuccess()) {
				lastRequestTime = now;
			}
			return false;
		}
	}

	/**
	 * 上传到七牛
	 */
	
	
	private boolean uploadByQiniuForVideo2(String scid,String imageKey,String imageToken,String mediaKey,String mediaToken) {
		// Uploads the cover unless the row already marks it 200, then starts a resumable video
		// upload and blocks until videoFinished is set by the completion handler, by
		// postQiniuCallback or by a retry cap. Returns true only when both halves succeed; a
		// missing video file or a failed FileRecorder returns false at once.
		Log.e("MM","uploadByQiniuForVideo()");
		boolean result1 = false;
		if (imageUploadStatus != 200) {
			result1 = uploadByQiniuForImage2(scid,imageKey,imageToken);
		}else {
			result1 = true;
			if (logger != null) {
				logger.writeLine("图片上次就上传成功 ,这次不用再次上传");
			}
		}
		if (result1) {
			if (logger != null) {
				logger.writeLine("图片上传成功 ");
			}
			Log.e("[clipapp]UploadRunnable","图片上传成功");
			// 然后是视频上传
			// 上传视频
			if (logger != null) {
				logger.writeLine("qiniu upload video token =***");
			}
			// Custom x: fields travel with the upload; postQiniuCallback sends the same values
			// again to the callback endpoint.
			Map<String, String>params=new HashMap<String, String>();
			params.put("x:scid", scid);
			params.put("x:version", AppConfig.getVersionName());
			params.put("x:firstUpload", String.valueOf(task.getStatus()));
			params.put("x:channel", AppConfig.getDeviceSource());
			params.put("x:os", BaseS3Client.getOsName());
			params.put("x:srwid", task.getSourceKey());
			UploadOptions uploadOptions = new UploadOptions(params, null, false, new ChunkProgressHandler(this), new ChunkCancellationSignal(this));
			File file = new File(task.getFilePath());
			if (!file.exists()) {
				// 视频文件不存在
				if (logger != null) {
					logger.writeLine("视频文件不存在!");
				}
				return false;
			}
			UploadManager uploadManager = null;
			try {
				// The recorder keeps resumable state in a QiniuAndroid folder beside the video,
				// under keys from ChunkKeyGenerator, so an interrupted upload can continue. If it
				// cannot be created, uploadManager stays null and the method returns false.
				FileRecorder recorder = new FileRecorder(file.getParentFile().getPath()+"/QiniuAndroid");
				 uploadManager = new UploadManager(recorder,new ChunkKeyGenerator(this, file));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (logger != null) {
				logger.writeLine("qiniu upload video start !");
			}
			if (null != uploadManager) {
				// put returns at once; the outcome arrives later through ChunkCompletionHandler,
				// which is why the loop below waits on the flags.
				uploadManager.put(file, mediaKey, mediaToken, 
							new ChunkCompletionHandler(this),
							uploadOptions);
			}else {
				return false;
			}
			
			// Polls the volatile flags until videoFinished becomes true; apart from the callback
			// delay below, the loop does no waiting of its own.
			while (!videoFinished) {
				// A video retry refreshes the token. When the refreshed imageKey is non-empty, all
				// four keys and tokens switch to the new ones; otherwise the old ones are reused.
				// This method is then called again with them, which starts a new put. Requests 1
				// to 3 retry; the fourth ends the loop.
				if (videoRetryPending) {
					videoRetryPending = false;
					videoRetryCount++;
					if (videoRetryCount <= 3 ) {
						String mediaToken1 = mediaToken;
						String mediaKey1 = mediaKey;
						String imageToken1 = imageToken;
						String imageKey1 = imageKey;
						uploadId = tryRefreshQiniuUploadToken(scid,3000);
						if (uploadId != null && uploadId.imageKey != null && !uploadId.imageKey.equals("")) {
							//刷新token变了
							imageKey1 = uploadId.imageKey;
							imageToken1= uploadId.imageToken;
							mediaKey1 = uploadId.mediaKey;
							mediaToken1= uploadId.mediaToken;
						}
						uploadByQiniuForVideo2(scid,imageKey1,imageToken1,mediaKey1,mediaToken1);
						// Keeps the chosen keys for any later retry from this loop.
						mediaToken = mediaToken1;
						mediaKey = mediaKey1;
						imageToken = imageToken1;
						imageKey = imageKey1;
					} else {
						if (logger != null) {
							logger.writeLine("次数限制,结束循环,发送失败广播");
						}
						videoFinished = true;
						videoRetryPending = false;
						videoRetryCount = 0;
						
					}
				}
				// A callback retry waits 6 seconds and posts the callback again, which sets the
				// flags anew; after three retries the loop ends with videoUploadOk unchanged.
				if (callbackRetryPending) {
					callbackRetryCount++;
					callbackRetryPending = false;
					if (callbackRetryCount <= 3) {
						SystemClock.sleep(6000);
						postQiniuCallback(scid, task.getSourceKey());
					} else {
						videoFinished = true;
						videoRetryPending = false;
						callbackRetryPending = false;
						videoRetryCount = 0;
					}
				}
			}
			if (videoUploadOk) {
				Log.e("[clipapp]UploadRunnable", "视频上传成功");
			}
			// result1 is already true on this branch, so the video flag decides the result.
			return result1&&videoUploadOk;
		} else {
			Log.e("[clipapp]UploadRunnable", "图片上传失败");
			if (logger != null) {
				logger.writeLine("图片上传成失败 ");
			}
			return false;
		}

	}
	
	

	/**
	 * Uploads the cover bytes named by task.getData() with a plain UploadManager (no recorder),
	 * then polls imageFinished. On success it stores image_upload_status 200 so a later run skips
	 * the cover. A failed token refresh or a fourth retry request calls sendUploadedError and
	 * returns false.
	 */
	private boolean uploadByQiniuForImage2(String scid,String imageKey,String imageToken) {
		Log.e("MM","uploadByQiniuForImage()");
		Map<String, String> params = new HashMap<String, String>();
		params.put("x:scid", scid);
		params.put("x:version", AppConfig.getVersionName());
		params.put("x:firstUpload", String.valueOf(task.getStatus()));
		params.put("x:channel", AppConfig.getDeviceSource());
		params.put("x:os", BaseS3Client.getOsName());
		params.put("x:srwid", task.getSourceKey());
		params.put("x:file_md5", "abc");
		Log.e("XX", "scid="+scid);
		Log.e("XX", "version="+AppConfig.getVersionName());
		Log.e("XX", "firstUpload="+String.valueOf(task.getStatus()));
		Log.e("XX", "channel="+AppConfig.getDeviceSource());
		Log.e("XX", "os="+BaseS3Client.getOsName());
		Log.e("XX", "srwid="+task.getSourceKey());
		UploadOptions uploadOptions = new UploadOptions(params, null, false, new SessionProgressHandler(this), new SessionCancellationSignal(this));
		UploadManager uploadManager = new UploadManager();
		if (logger != null) {
			logger.writeLine("qiniu upload image start !");
		}
		// Asynchronous like the video put; SessionCompletionHandler reports back through the
		// flags.
		uploadManager.put(task.getData(), imageKey, imageToken, new SessionCompletionHandler(this), uploadOptions);
		
		while (!imageFinished) {
			if (imageRetryPending) {
				imageRetryPending = false;
				imageRetryCount++;
				if (imageRetryCount <= 3) {
					uploadId = tryRefreshQiniuUploadToken(scid,3000);
					// A refresh that returns a non-empty imageKey restarts the cover upload with
					// the new key and token, reusing the same options.
					if (uploadId != null && uploadId.imageKey != null && !uploadId.imageKey.equals("")) {
						//刷新token变了
						uploadId.imageKey = uploadId.imageKey;
						uploadId.imageToken= uploadId.imageToken;
						uploadId.mediaKey = uploadId.mediaKey;
						uploadId.mediaToken= uploadId.mediaToken;
						uploadManager.put(task.getData(), uploadId.imageKey, uploadId.imageToken, new SessionCompletionHandler(this), uploadOptions);
					}else {
						if (logger != null) {
							logger.writeLine("图片上传tryRefreshQiniuUploadToken刷新失败,退出");
						}
						sendUploadedError();
						imageFinished = true;
						imageUploadOk =false;
					}
				}else {
					if (logger != null) {
						logger.writeLine("次数限制,结束循环,发送失败广播");
					}
					sendUploadedError();
					imageFinished = true;
					imageUploadOk = false;
					imageRetryPending = false;
				}
			}
		}
		// 图片上传成功
		if (imageUploadOk) {// 修改一些状态
			ContentValues values = new ContentValues();
			values.put("image_upload_status", 200);
			if (resolver != null) {
				resolver.update(UploaderProvider.contentUri, values,
						"_data=?", dataArgs);
			}
		}
		return imageUploadOk;
	}


	/**
	 * Posts scid, the app version name, firstUpload, channel, os, the access token and, when
	 * non-empty, srwid as a UTF-8 form, then turns the answer into the video flags. JSON status
	 * 200 marks the video done and resets callbackRetryCount. Either listed error_code leaves
	 * videoFinished false and raises callbackRetryPending, so the wait loop retries. Any other
	 * answer, bad JSON or an exception ends the loop as failed.
	 */
	private void postQiniuCallback(String scid, String srwid) {
		HttpPost get = new HttpPost("https://api.videoservice.example/open/video/qiniu_callback.json");
		List <NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("scid",scid));
		String vesionName = AppConfig.getVersionName();
		list.add(new BasicNameValuePair("vesion", vesionName));
		String vesionName2 = String.valueOf(task.getStatus());
		list.add(new BasicNameValuePair("firstUpload", vesionName2));
		String vesionName3 = AppConfig.getDeviceSource();
		list.add(new BasicNameValuePair("channel", vesionName3));
		String vesionName4 = BaseS3Client.getOsName();
		list.add(new BasicNameValuePair("os", vesionName4));
		// 设置access_token参数
		String token = AppConfig.getAccessToken();
		list.add(new BasicNameValuePair("token", token));
		if (srwid != null && !"".equals(srwid)) {
			list.add(new BasicNameValuePair("srwid", srwid));
		}
		try {
			get.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response=NBSInstrumentation.execute(client,get);
			// Only an HTTP 200 reply is parsed; any other status ends the wait as failed and
			// resets callbackRetryCount.
			if (response.getStatusLine().getStatusCode() == 200) {
				String jsonString = EntityUtils.toString(response.getEntity());
				 SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				  Date date = new Date();
				  d.format(date);
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
					int code = 0;
					// A missing or null field leaves its value at 0, so a body without status
					// never counts as success.
					if (!jsonObject.isNull("status")) {
						code = jsonObject.getInt("status");
					}
					int err_code = 0;
					if (!jsonObject.isNull("error_code")) {
						err_code = jsonObject.getInt("error_code");
					}
					if (logger !=null ) {
						logger.writeLine("[UploadRunnable] qiniu_callback.json onSuccess.code="+code+",err_code="+err_code);
					}
					if (code == 200) {
						//成功,下一步
						callbackRetryCount = 0;
						videoUploadOk = true;
						videoFinished = true;
					}else if (err_code == 26910 || 26904 == err_code) {
						videoUploadOk = false;
						videoFinished = false;
						callbackRetryPending = true;
					}else {
						if (logger != null) {
							logger.writeLine("[UploadRunnable] 579调用 onSuccess...code="+code);
						}
						videoUploadOk = false;
						videoFinished = true;
					}
				} catch (JSONException e) {
					//解析失败
					videoUploadOk = false;
					videoFinished = true;
					e.printStackTrace();
				}
				
				
				
			}else {
				if (logger != null) {
					logger.writeLine("[UploadRunnable] 579调用 onFailure...");
				}
				videoUploadOk = false;
				callbackRetryCount = 0;
				videoFinished = true;
			}
		} catch (Exception e) {
			videoUploadOk = false;
			videoFinished = true;
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Sends the same form as postQiniuCallback, but without srwid, and returns the outcome
	 * directly instead of setting flags. doUpload uses it when the row says both halves were
	 * already uploaded. Only JSON status 200 gives true; HTTP errors, other codes and exceptions
	 * give false.
	 */
	private boolean requestQiniuCallback(String scid) {
		boolean result = false;
		HttpPost get = new HttpPost("https://api.videoservice.example/open/video/qiniu_callback.json");
		List <NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("scid",scid));
		String vesionName = AppConfig.getVersionName();
		list.add(new BasicNameValuePair("vesion", vesionName));
		String vesionName2 = String.valueOf(task.getStatus());
		list.add(new BasicNameValuePair("firstUpload", vesionName2));
		String vesionName3 = AppConfig.getDeviceSource();
		list.add(new BasicNameValuePair("channel", vesionName3));
		String vesionName4 = BaseS3Client.getOsName();
		list.add(new BasicNameValuePair("os", vesionName4));
		// 设置access_token参数
		String token = AppConfig.getAccessToken();
		list.add(new BasicNameValuePair("token", token));
		try {
			get.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response=NBSInstrumentation.execute(client,get);
			if (response.getStatusLine().getStatusCode() == 200) {
				String jsonString = EntityUtils.toString(response.getEntity());
				 SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				  Date date = new Date();
				  d.format(date);
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
					int code = 0;
					if (!jsonObject.isNull("status")) {
						code = jsonObject.getInt("status");
					}
					int err_code = 0;
					if (!jsonObject.isNull("error_code")) {
						err_code = jsonObject.getInt("error_code");
					}
					if (logger !=null ) {
						logger.writeLine("[UploadRunnable] qiniu_callback.json onSuccess.code="+code+",err_code="+err_code);
					}
					if (code == 200) {
						//成功,下一步
						if (logger != null) {
							logger.writeLine("qiniu_callback成功");
						}
						result = true;
					}else if (err_code == 26910 || 26904 == err_code) {
						if (logger != null) {
							logger.writeLine("qiniu_callback失败 else if(err_code==26910 || err_code==26904");
						}
						result=false;
					}else {
						result=false;
					}
				} catch (JSONException e) {
					//解析失败
					result=false;
					if (logger != null) {
						logger.writeLine("qiniu_callback异常");
					}
					e.printStackTrace();
				}
				
				
				
			}else {
				result = false;
				if (logger != null) {
					logger.writeLine("qiniu_callback失败.status="+response.getStatusLine().getStatusCode());
				}
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Marks the row failed with status 3 and upload_first 1, then sends event 103 with the current
	 * thumbnail values; the image retry loop calls it when it gives up.
	 */
	private void sendUploadedError() {
		{
			// 出现错误了,最后重试次数内完成不了上传
			Log.e("clipupload","uploadrunnable.uploadedSendErr() status =3 标记错误");
			ContentValues values = new ContentValues();
			values.put("status", 3);
			values.put("upload_first", 1);
			if (resolver != null) {
				resolver.update(UploaderProvider.contentUri, values,
						"_data=?", dataArgs);
			}
			
			notifyListener(103, 0, thumbPath, thumbExtra);
		}
	}
	/**
	 * Checks that both files exist and resumes from the stored row. It then makes sure an upload
	 * id or token is at hand, picks a client, runs the Qiniu or part-based path and marks the row
	 * complete. Returns true at once when the row already has status 0.
	 */
	private boolean doUpload(){
		// A missing cover logs 11105 and a missing video logs 11106; either returns false before
		// any request.
		if (!new File(task.getData()).exists()) {
			if (logger != null) {
				logger.writeLine(String.format("errorCode=%d",
						11105));
			}
			return false;
		}
		if (!new File(task.getFilePath()).exists()) {
			if (logger != null) {
				logger.writeLine(String.format("errorCode=%d",
						11106));
			}
			return false;
		}

		if (Thread.currentThread().isInterrupted()) {
			return false;
		}

		boolean uploadComplate = false;
		if (resolver != null) {
			// Columns are read by index, so this list and the getInt and getString indexes below
			// must stay in the same order.
			Cursor cursor = resolver.query(UploaderProvider.contentUri,
					new String[] { "status",
							"upload_first",
							"image_upload_status",
							"video_upload_status",
							"upload_base_storage",
							"imagekey",
							"mediakey",
							"imagetoken",
							"mediatoken",
							"upload_scid" },
					"_data=?",
					new String[] { task.getFilePath() }, null);
			// Without a matching row the defaults stay: both half statuses remain 0 and uploadId
			// is unchanged.
			if (cursor.moveToFirst()) {// 查詢成功
				// 设置上传平台
				task.setStatus(cursor.getInt(1));
				imageUploadStatus = cursor.getInt(2);
				videoUploadStatus = cursor.getInt(3);
				task.setPlatform(cursor.getString(4));
				String imagekey = cursor.getString(5);
				String mediakey = cursor.getString(6);
				String imagetoken = cursor.getString(7);
				String mediatoken = cursor.getString(8);
				String scid = cursor.getString(9);
				if (logger != null) {
					logger.writeLine("不是第一次上传,查询数据库scid="+scid+",imagekey="+imagekey+",videokey="+mediakey);
				}
				uploadId = new UploadIdResult();
				uploadId.storageId = scid;
				// An upload key already on the task wins over the stored scid.
				if (null == task.getUploadKey() || task.getUploadKey().equals("")) {
					task.setUploadKey(scid);
				}
				uploadId.imageKey = imagekey;
				uploadId.imageToken = imagetoken;
				uploadId.mediaKey = mediakey;
				uploadId.mediaToken = mediatoken;
				// Index 0 is the status column; 0 is the value this class writes on completion.
				int upload_status = cursor.getInt(0);
				if (upload_status == 0) {
					// 上传完毕
					uploadComplate = true;
				}
			}
			cursor.close();
			if (uploadComplate) {
				if (AppConfig.isLogEnabled()) {
					Log.e("[clipapp]UploadRunnable", "hasUploadComplate... true!!");
				}
				return true;
			}
		}

		// Starts the one-minute timeout window before the first request.
		lastRequestTime = System.currentTimeMillis();
		// With no token on the task, an id or token is fetched first; for Qiniu the choice depends
		// on upload_first and on which halves the row marks 200.
		if (TextUtils.isEmpty(task.getToken())) {
			if (task.isQiniu()) {
				// 如果是七牛生成token
				if (task.getStatus() == 0) {
					if (logger != null ) {
						logger.writeLine("第一次要去获取上传token");
					}
					uploadId = tryGetUploadId(3000);
				} else {// 不是第一次上传
					// Both halves were uploaded before, so only the callback is sent. On success
					// the row gets status 0, event 103 goes out and control continues to the
					// shared steps below; a failed callback returns false.
					if (imageUploadStatus == 200 && videoUploadStatus==200) {
						//圖片和視頻上傳成功了
						if (logger != null ) {
							logger.writeLine("不是第一次上传,但是上传成功了,需要qiniu_callback");
						}
						// The client is created here so the shared steps after this branch find
						// one.
						uploader = new SinaS3Uploader();
						boolean requestQiniuCallback = requestQiniuCallback(task.getUploadKey());
						if (requestQiniuCallback) {
							{
								ContentValues values = new ContentValues();
								values.put("status", 0);
								values.put("upload_thumb", thumbPath);
								if (resolver != null) {
									resolver.update(UploaderProvider.contentUri, values,
											"_data=?", dataArgs);
								}
								notifyListener(103, 0, thumbPath, thumbExtra);
							}
						}else {
							if (logger != null ) {
								logger.writeLine("图片和视频已经上传成功,但是qiniu_callback失败");
							}
							return false;
						}
					} else {// 上传没有成功
						// An empty stored image key means there is no usable Qiniu session, so a
						// new upload id is requested. Otherwise the stored scid is refreshed, and
						// a thrown exception leaves uploadId as read from the row.
						if (null == uploadId.imageKey || uploadId.imageKey.equals("")) {
							if (logger != null ) {
								logger.writeLine("不是第一次上传,但是上传没成功成功了并且本地存储token为空,直接重新获取token");
							}
							uploader = new SinaS3Uploader();
							try {
								uploadId = tryGetUploadId(3000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							if (logger != null ) {
								logger.writeLine("不是第一次上传,但是上传没成功成功了,需要刷新token  putObjectRequest.getScid()="+task.getUploadKey());
							}
							uploader = new SinaS3Uploader();
							try {
								uploadId = BaseS3Client.refreshToken(task.getUploadKey());
							} catch (Exception e) {
							}
						}
					}
				}
			}else {
				// Other platforms fetch a new upload id whenever the task has no token.
				uploadId = tryGetUploadId(3000);
			}
			// Both the fetch and the refresh return null on failure, which ends the attempt here.
			if (uploadId == null) {
				return false;
			}
		} else {
			// A task that already has a token keeps any existing client or gets one picked by
			// platform.
			if (uploader == null) {
				if (task.isWeibo()) {
					uploader = new SinaS3Uploader2();
				} else if (task.isQiniu()) {
					uploader = new SinaS3Uploader();
				} else {
					uploader = new BaseS3Client();
				}
			}
		}

		if (uploader == null) {
			Log.e("[clipapp]UploadRunnable", "s3 == null!!!");
			if (logger != null) {
				logger.writeLine("s3 == null!!!");
			}
			return false;
		}
		// Both calls run for every platform, including Qiniu, whose upload itself does not go
		// through this client.
		uploader.setListener(task.getEventListener());
		uploader.init();
		if (task.isQiniu()) {
			Log.e("MM","使用七牛上传");
			if (logger != null) {
				logger.writeLine("使用七牛上传");
			}
			// uploadId can still be null here when no row matched and the task already had a
			// token.
			if (uploadId== null) {
				Log.e("[clipapp]UploadRunnable", "qiniu uploadId == null!!!");
				return false;
			}
			// The stored scid is sent with both uploads and with any callback.
			boolean uploadByQiniu = uploadByQiniuForVideo2(uploadId.storageId,uploadId.imageKey,uploadId.imageToken,uploadId.mediaKey,uploadId.mediaToken);
			if (!uploadByQiniu) {
				return false;
			}
		}else {
			Log.e("MM","使用s3上传");
			if (logger != null) {
				logger.writeLine("使用s3上传");
			}
			// Part-based path: begin, upload every part, then merge, giving up between stages if
			// the thread was interrupted.
			uploader.beginUpload(task);
			if (AppConfig.isLogEnabled()) {
				Log.e("[clipapp]UploadRunnable", "tryGetUploadId success! partNumber:"
						+ task.getPartNumber() + " partSize:"
						+ task.getBlockSize());
			}
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
			// The block size comes from the task; tryGetUploadId sets it from the server's chunk
			// size when it fetches a new id.
			boolean uploadOk = tryUploadPartAll(task.getBlockSize(), 3000);
			if (!uploadOk) {
				return false;
			}
			if (AppConfig.isLogEnabled()) {
				Log.e("[clipapp]UploadRunnable", "tryUploadPartAll success!");
			}
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
			MediaResult end = tryMergeUploader(3000);

			if (end == null || !end.isSuccess()) {
				// The failure is recorded only while the service runs and the thread is not
				// interrupted: event 107 goes out, upload_number resets to 0 and status becomes 3.
				if (!Thread.currentThread().isInterrupted() && context != null
						&& UploaderService.isRunning(context)) {
					notifyListener(107, 0, null, null);
					{
						// 出现错误了,最后重试次数内完成不了上传
						ContentValues values = new ContentValues();
						values.put("upload_number", 0);
						Log.e("clipupload", "uploadrunnable.uploadPartsInSeries() status =3 必须入库");
						values.put("status", 3);
						if (resolver != null) {
							resolver.update(UploaderProvider.contentUri, values,
									"_data=?", dataArgs);
						}
					}
				}
				return false;
			}

			if (AppConfig.isLogEnabled()) {
				Log.e("[clipapp]UploadRunnable", "tryMergeUploader success! img:"
						+ end.imageUrl + " scid:" + end.storageId);
			}
			// The merge result supplies the thumbnail and media URLs used in the completion event.
			thumbPath = end.imageUrl;
			thumbExtra = end.mediaUrl;
		}
		
		{
			// Completion for both paths: status 0 makes the next run skip this row, upload_thumb
			// keeps the cover URL, and event 103 carries both URLs.
			ContentValues values = new ContentValues();
			values.put("status", 0);
			values.put("upload_thumb", thumbPath);
			if (resolver != null) {
				resolver.update(UploaderProvider.contentUri, values,
						"_data=?", dataArgs);
			}
			notifyListener(103, 0, thumbPath, thumbExtra);
		}

		// With no resolver nothing was recorded, so the attempt counts as failed.
		return resolver != null;
	
	


	}

	/**
	 * Both notify methods drop the event when the task or its listener is null.
	 */
	private void notifyListener(int event, long send, Object data_1,
			Object data_2) {
		if (task != null && task.getEventListener() != null) {
			task.getEventListener().onEvent(event, send, data_1, data_2);
		}
	}
	
	/**
	 * Status codes go to the error listener's onProgress, separate from the event listener.
	 */
	private void notifyStatus(int status,long params){
		if (task != null && task.getErrorListener() != null) {
			task.getErrorListener().onProgress(status, params);;
		}
	}


	/**
	 * Static variant of the retry pattern for modifyUpload, usable without an instance, so no
	 * request timeout applies. A retryable failure sleeps twice the timeout and recurses with that
	 * doubled value: 3000 gives sleeps of 6, 12, 24 seconds and so on. This continues until
	 * success, a non-retryable answer, an interrupt or the service stopping. Each answer is logged
	 * through a new FileLogger.
	 */
	public static ChannelResult tryModifyStatus(long timeout, Context context,
			String token, String scid, int status, String title,
			String location, String locationText, String locationExtra) {
		ChannelResult end = null;
		try {
			end = BaseS3Client.modifyUpload(token, scid, status, title,
					location, locationText, locationExtra);

			if (end != null) {
				FileLogger logger = new FileLogger("log_upload.log");
				logger.open();
				logger.writeLine(end.buildStats());
				logger.close();
				if (!end.isSuccess()) {
					if (end.shouldRetry()
							&& !Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isRunning(context)) {
						SystemClock.sleep(timeout * 2);
						end = tryModifyStatus(timeout * 2, context, token, scid,
								status, title, location, locationText,
								locationExtra);
					} else {
						end = null;
					}
				}
			}
		} catch (Exception e) {
			end = null;
			if (e != null) {
				e.printStackTrace();
				FileLogger logger = new FileLogger("log_upload.log");
				logger.open();
				logger.writeLine(String
						.format("method=tryModifyStatus&errorMessage=%s&scid=%s&status=%d&title=%s&location=%s&locationText=%s",
								e.getMessage(), scid, status, title, location,
								locationText));
				logger.close();
			}
			// After an exception it retries whenever the service runs and the thread is not
			// interrupted, without consulting shouldRetry.
			if (context != null && UploaderService.isRunning(context)
					&& !Thread.currentThread().isInterrupted()) {
				SystemClock.sleep(timeout * 2);
				end = tryModifyStatus(timeout * 2, context, token, scid,
						status, title, location, locationText, locationExtra);
			}
		}
		return end;

	}

	/**
	 * Same retry pattern as tryModifyStatus, applied to deleteUpload, with the same doubling
	 * sleeps and no request timeout.
	 */
	public static StorageResult tryRemoveUploader(long timeout,
			Context context, String scid, int upload_time, long offset,
			long partSize) {
		StorageResult end = null;
		try {
			end = BaseS3Client.deleteUpload(scid, upload_time, offset, partSize);

			if (end != null) {
				FileLogger logger = new FileLogger("log_upload.log");
				logger.open();
				logger.writeLine(end.buildStats());
				logger.close();
				if (!end.isSuccess()) {
					if (end.shouldRetry()
							&& !Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isRunning(context)) {

						SystemClock.sleep(timeout * 2);
						end = tryRemoveUploader(timeout * 2, context, scid,
								upload_time, offset, partSize);
					} else {
						end = null;
					}
				}
			}
		} catch (Exception e) {
			end = null;
			if (e != null) {
				FileLogger logger = new FileLogger("log_upload.log");
				logger.open();
				logger.writeLine(String
						.format("method=tryRemoveUploader&errorMessage=%s&scid=%s&upload_time=%d",
								e.getMessage(), scid, upload_time));
				logger.close();
				e.printStackTrace();
			}
			if (context != null && UploaderService.isRunning(context)
					&& !Thread.currentThread().isInterrupted()) {
				SystemClock.sleep(timeout * 2);
				end = tryRemoveUploader(timeout * 2, context, scid, upload_time,
						offset, partSize);
			}
		}
		return end;
	}

	/**
	 * Merges the uploaded parts through the client, passing the video length and the elapsed time
	 * in seconds; a task started 12500 ms ago reports 12.5. Failures retry with doubling sleeps
	 * until the request timeout, an interrupt, the service stopping or a non-retryable answer
	 * makes it return null.
	 */
	private MediaResult tryMergeUploader(long timeout) {

		MediaResult end = null;
		float uploadTime = ((float) (System.currentTimeMillis() - task
				.getStartTime())) / 1000;
		try {
			end = uploader.finishUpload(task.getUploadKey(), 1, new File(
					task.getFilePath()).length(), uploadTime, task);
			// The timeout check comes before the success check, so even a successful merge returns
			// null once the minute has passed.
			if (checkRequestTimeout("tryMergeUploader", end))
				return null;
			if (end != null) {
				if (logger != null) {
					logger.writeLine(end.buildStats());
				}
				if (!end.isSuccess()) {
					if (end.shouldRetry()
							&& !Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isRunning(context)) {

						SystemClock.sleep(timeout * 2);
						end = tryMergeUploader(timeout * 2);
					} else {
						end = null;
					}
				}
			}
		} catch (Exception e) {
			end = null;
			if (e != null) {
				e.printStackTrace();
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryMergeUploader&errorMessage=%s&scid=%s&trans=1&upload_time=%s",
									e.getMessage(), task.getUploadKey(),
									uploadTime));
				}
			}
			if (checkRequestTimeout("tryMergeUploader", null)) {
				return null;
			}

			if (context != null && UploaderService.isRunning(context)
					&& !Thread.currentThread().isInterrupted()) {
				SystemClock.sleep(timeout * 2);
				end = tryMergeUploader(timeout * 2);
			}
		}
		return end;
	}

	/**
	 * Uploads the cover as part 0, then the video parts from the factory, saving progress in the
	 * row after each one so a later run resumes. Returns true at once when the row marks both
	 * halves 200, and false on any failed part, failed restart or interrupt.
	 */
	private boolean tryUploadPartAll(long partSize, long timeout) {
		if (imageUploadStatus == 200 && videoUploadStatus == 200) {
			return true;
		}
		UploadPartRequestFactory factory = new UploadPartRequestFactory(task, partSize);
		if (AppConfig.isLogEnabled()) {
			Log.e("[clipapp]UploadRunnable", "[tryUploadPartAll]part count:"+factory.getPartCount() + " partNumber:"+task.getPartNumber()+" offset:" + factory.getOffset()+" partSize:"+ factory.getPartSize());
		}
		int partCount = factory.getPartCount();
		while (factory.hasRemaining() && !Thread.currentThread().isInterrupted()) {
			// The cover goes first when the part number is 0 and the stored image status is 0.
			// After it succeeds the part number moves to 1, which sends later passes to the video
			// branch even though imageUploadStatus in memory stays 0.
			if (task.getPartNumber() == 0 && imageUploadStatus == 0) {
				// 正在傳第一塊 封面图
				Log.e("[clipapp][UploadRunnable]", "------------------------------\nbegin upload cover:"+task.getData());
				UploadPart part = new UploadPart();
				part.withFilePath(task.getData());
				part.setSize(new File(task.getData()).length());
				part.setPartNumber(0);
				// The cover's MD5 becomes the tag that the upload result's etag must match.
				part.setTag(FileUtils.getFileMd5(new File(part.getFilePath())));
		
				RestartResult info = tryGetUploadPartInfo(part, 0, timeout,	partCount);
				if (info == null) {
					return false;
				}
				// restart 1 from the server means the session must start over: the id is
				// refreshed, the factory and part number go back to 0, and the loop begins again
				// from the cover.
				if (info.restart == 1) {
					// restart
					UploadIdResult uploadIdResult = tryRefreshUploadId(timeout);
					if (uploadIdResult == null) {
						return false;
					} else {
						factory.reset();
						task.setPartNumber(0);
						continue;
					}
				}
				UploadResult result2 = tryUploadPartDirect(info, timeout, 0, partCount);
				if (result2 != null) {
					if (result2.isSuccess()) {
						task.setPartNumber(1);
						notifyListener(104, 0, task, null);
						ContentValues values = new ContentValues();
						values.put("upload_number", task.getPartNumber());
						values.put("status", 1);
						 if (result2.isSuccess()) {
						 values.put("image_upload_status",200);
						 }
						if (resolver != null) {
							resolver.update(UploaderProvider.contentUri, values,
									"_data=?", dataArgs);
						} else {
							return false;
						}
						// The factory is moved to part 1 to match the task.
						factory.setPartNumber(1);
					} else {
						return false;
					}
				} else {
					return false;
				}
			}else {
				
				// Video parts are sent only while the stored video status is 0; 200 means they
				// were all sent before.
				if (videoUploadStatus == 0) {
					UploadPart part = factory.nextPart();
					part.setTag(FileUtils.getFileMd5(new File(part.getFilePath())));
					RestartResult info = tryGetUploadPartInfo(part,
							part.getPartNumber(), timeout, partCount);
					if (info == null) {
						return false;
					}
					if (info.restart == 1) {
						// restart
						if (AppConfig.isLogEnabled()) {
							Log.e("[clipapp][UploadRunnable]", "restart...");
						}
						UploadIdResult uploadIdResult = tryRefreshUploadId(timeout);
						if (uploadIdResult == null) {
							return false;
						} else {
							factory.reset();
							task.setPartNumber(0);
							continue;
						}
					}
					Log.e("[clipapp]UploadResult", "info.md5"+info.sessionKey);
					UploadResult result2 = tryUploadPartFile(info, part,timeout, partCount);
					if (result2 != null) {
						if (result2.isSuccess()) {
							// The finished part number is stored as upload_number so a later run
							// can resume after it.
							task.setPartNumber(part.getPartNumber());
							notifyListener(104, part.getPartNumber(), task, null);
							ContentValues values = new ContentValues();
							values.put("upload_number",task.getPartNumber());
							values.put("status",1);
							if (resolver != null) {
								resolver.update(UploaderProvider.contentUri,values, "_data=?", dataArgs);
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				}else if (videoUploadStatus == 200) {
					return true;
				}
				// After the last part, video_upload_status 200 lets later runs skip the video.
				if (!factory.hasRemaining()) {
					// 所有塊上傳成功
					ContentValues values = new ContentValues();
					values.put("video_upload_status",200);
					if (resolver != null) {
						resolver.update(UploaderProvider.contentUri,values, "_data=?", dataArgs);
					}else {
						return false;
					}
				}
			}
			
		}
		// The loop also ends on interrupt, which then makes the result false.
		return !Thread.currentThread().isInterrupted();
	}

	/**
	 * Asks the client where and how to send one part; sessionKey is set to the part's MD5 tag so
	 * the upload step can compare it with the returned etag. Retries follow the shared pattern:
	 * checkRequestTimeout first, then a doubled sleep and a recursive call while shouldRetry
	 * holds, the thread is not interrupted and the service runs.
	 */
	private RestartResult tryGetUploadPartInfo(UploadPart part,
			int partNumber, long timeout, int partCount) {
		RestartResult end = null;

		try {
			end = uploader.getBlockUrl(part, task.getUploadKey(), partNumber);
			end.sessionKey = part.getTag(); 
			if (checkRequestTimeout("tryGetUploadPartInfo." + partNumber, end))
				return null;
			if (end != null) {

				if (logger != null) {
					logger.writeLine(end.buildStats());
				}

				if (!end.isSuccess()) {
					if (end.shouldRetry()
							&& !Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isRunning(context)) {

						SystemClock.sleep(timeout * 2);
						end = tryGetUploadPartInfo(part, partNumber, timeout * 2,
								partCount);
					} else {
						end = null;
					}
				}
			}
		} catch (Exception e) {
			end = null;
			if (e != null) {
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryGetUploadPartInfo&errorMessage=%s&scid=%s&partNumber=%d&partCount=%d",
									e.getMessage(), task.getUploadKey(),
									partNumber, partCount));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeout("tryGetUploadPartInfo." + partNumber, null)) {
				return null;
			}

			if (!Thread.currentThread().isInterrupted() && context != null
					&& UploaderService.isRunning(context)) {
				SystemClock.sleep(timeout * 2);
				end = tryGetUploadPartInfo(part, partNumber, timeout * 2,
						partCount);
			}
		}

		return end;
	}


	private UploadResult tryUploadPartFile(RestartResult info,
			UploadPart part, long timeout,
			int partCount) {
		// Sends one video part with the file hash and the part's MD5. A result counts as done only
		// when it succeeds and its etag matches that MD5. A result that shouldRetry rejects goes
		// back unchanged for the caller to judge by isSuccess. Null comes back after a timeout, an
		// interrupt, or when the service is not running.
		try {
			UploadResult block = uploader.putUploadPart(info, part, fileHash,info.sessionKey);
			int partNumber = part.getPartNumber();
			if (checkRequestTimeout("tryUploadPart", block))
				return null;
			if (block != null) {

				if (logger != null) {
					logger.writeLine(block.buildStats());
				}

				// An interrupted thread stops retrying; the interrupt is only logged and null is
				// returned.
				if (!Thread.currentThread().isInterrupted()) {
					if (!(block.isSuccess() && block.isEtagMatch(info.sessionKey))) {
						if (!block.shouldRetry()) {
							return block;
						}
						if (!Thread.currentThread().isInterrupted()
								&& context != null
								&& UploaderService.isRunning(context)) {

							SystemClock.sleep(timeout * 2);
							return tryUploadPartFile(info,
									part, timeout * 2,
									partCount);
						}
					} else {
						return block;
					}
				} else {
					logger.writeLine(String
							.format("method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
									partNumber));
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
									e.getMessage(), part.getPartNumber()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeout("tryUploadPart", null))
				return null;
			if (!Thread.currentThread().isInterrupted() && context != null
					&& UploaderService.isRunning(context)) {

				SystemClock.sleep(timeout * 2);
				return tryUploadPartFile(info, part, timeout * 2,
						partCount);
			}
		}
		return null;

	}
	/**
	 * 上传文件
	 */
	private UploadResult tryUploadPartDirect(RestartResult info, long timeout,
			int partNumber, int partCount) {
		// Sends the cover file to the host and path from the part info, under its upload id, with
		// the cover's MD5; the success, retry and null rules match tryUploadPartFile.
		try {
			UploadResult result = uploader.putUploadFile(info.uploadId, info.host+info.url2, task.getData(), info.sessionKey);
			if (checkRequestTimeout("tryUploadPart." + partNumber, result))
				return null;
			if (result != null) {

				if (logger != null) {
					logger.writeLine(result.buildStats());
				}

				if (!Thread.currentThread().isInterrupted()) {
					if (!(result.isSuccess() && result.isEtagMatch(info.sessionKey))) {
						if (!result.shouldRetry()) {
							return result;
						}
						if (!Thread.currentThread().isInterrupted()
								&& context != null
								&& UploaderService.isRunning(context)) {

							SystemClock.sleep(timeout * 2);
							return tryUploadPartDirect(info, timeout * 2,
									partNumber, partCount);
						}
					} else {
						return result;
					}
				} else {
					logger.writeLine(String
							.format("method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
									partNumber));
				}
			} else {
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryUploadPart&putUploadFile=null&partNumber=%d",
									partNumber));
				}
			}
		} catch (Exception e) {
			Log.e("[clipapp]UploadRunnable", "[tryUploadPart]Exception..." + e);
			if (e != null) {
				e.printStackTrace();
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
									e.getMessage(), partNumber));
				}
			}
			if (checkRequestTimeout("tryUploadPart." + partNumber, null))
				return null;
			if (!Thread.currentThread().isInterrupted() && context != null
					&& UploaderService.isRunning(context)) {

				SystemClock.sleep(timeout * 2);
				return tryUploadPartDirect(info, timeout * 2, partNumber,
						partCount);
			}
		}
		return null;

	}

	/**
	 * Refreshes the upload id for the current key after a restart request. On success the task
	 * takes the new bucket, key and token, the row stores id, scid and server with status 1, and
	 * event 100 goes out. A failed answer either retries with a doubling sleep or returns null.
	 */
	private UploadIdResult tryRefreshUploadId(long timeout) {
		UploadIdResult end = null;
		try {
			if (uploader == null) {
				return null;
			} else {
				end = uploader.refreshUploadId(task.getUploadKey());
			}
			if (checkRequestTimeout("tryRefreshUploadId", end))
				return null;
			if (end != null) {
				if (logger != null) {
					logger.writeLine(end.buildStats());
				}

				if (end.isSuccess()) {
					task.setBucket(end.server);
					task.setUploadKey(end.storageId);
					task.setToken(end.uploadId);
					if (uploader == null) {
						if (task.isWeibo()) {
							uploader = new SinaS3Uploader2();
						} else if (task.isQiniu()) {
							uploader = new SinaS3Uploader();
						} else {
							uploader = new BaseS3Client();
						}
					}

					notifyListener(100, 0, task, null);
					{
						ContentValues values = new ContentValues();
						values.put("upload_id", end.uploadId);
						values.put("upload_scid", end.storageId);
						values.put("upload_server", end.server);
						values.put("status", 1);
						if (resolver != null) {
							resolver.update(UploaderProvider.contentUri, values,
									"_data=?", dataArgs);
						} else {
							return null;
						}
					}
					return end;
				}

				// A failed answer retries only while shouldRetry allows it and the service runs;
				// otherwise null is returned.
				if (end.shouldRetry() && !Thread.currentThread().isInterrupted()
						&& context != null && UploaderService.isRunning(context)) {
					SystemClock.sleep(timeout * 2);
					end = tryRefreshUploadId(timeout * 2);
				} else {
					end = null;
				}
			}

		} catch (Exception e) {
			end = null;
			if (e != null) {
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryRefreshUploadId&errorMessage=%s",
									e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeout("tryRefreshUploadId", null))
				return null;
			if (!Thread.currentThread().isInterrupted() && context != null
					&& UploaderService.isRunning(context)) {
				SystemClock.sleep(timeout * 2);
				end = tryRefreshUploadId(timeout * 2);
			}
		}

		return end;
	}

	/**
	 * Creates a new upload session from the task and the file hash. On success the task takes
	 * platform, bucket, key, token and chunk size, and a client is picked if none exists. Event
	 * 100 goes out, and the row stores the session plus the four Qiniu keys and tokens when
	 * imageKey is non-empty. Returns null on a non-retryable answer, a timeout, or when there is
	 * no resolver.
	 */
	private UploadIdResult tryGetUploadId(long timeout){
		UploadIdResult end = null;
		
		try {
			end = BaseS3Client.createUploadId2(task, fileHash);
			if (checkRequestTimeout("tryGetUploadId", end))
				return null;
			if (end != null) {

				if (logger != null) {
					logger.writeLine(end.buildStats());
				}
				Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? "+end.isSuccess());
				// uploadId返回正确
				if (end.isSuccess()) {
					task.setPlatform(end.baseStorage);
					task.setBucket(end.server);
					task.setUploadKey(end.storageId);
					task.setToken(end.uploadId);
					task.setBlockSize(end.getChunkSize());
					if (uploader == null) {
						if (task.isWeibo()) {
							uploader = new SinaS3Uploader2();
						} else if (task.isQiniu()) {
							uploader = new SinaS3Uploader();
						} else {
							uploader = new BaseS3Client();
						}
					}
					notifyListener(100, 0, task, null);

					{
						ContentValues values = new ContentValues();
						values.put("upload_part_size",
								end.getChunkSize());
						values.put("upload_id", end.uploadId);
						values.put("upload_scid", end.storageId);
						values.put("upload_server", end.server);
						values.put("upload_base_storage",
								end.baseStorage);
						values.put("status",
								1);
						
						// Qiniu fields are written only when present, so a session from another
						// platform leaves earlier stored keys in place.
						if (end.imageKey != null && !end.imageKey.equals("")) {
							//七牛
							values.put("imagekey", end.imageKey);
							values.put("mediakey", end.mediaKey);
							values.put("imagetoken",
									end.imageToken);
							values.put("mediatoken",
									end.mediaToken);
						}
						if (resolver != null) {
							int i = resolver.update(UploaderProvider.contentUri,
									values, "_data=?",
									dataArgs);
							if (logger != null) {
								logger.writeLine("插入数据库返回值i="+i);
							}
						} else {
							return null;
						}
					}
					return end;
				}

				if (end.shouldRetry() && !Thread.currentThread().isInterrupted()
						&& context != null && UploaderService.isRunning(context)) {

					SystemClock.sleep(timeout * 2);
					end = tryGetUploadId(timeout * 2);
				} else {
					end = null;
				}
			}

		} catch (Exception e) {
			end = null;
			if (e != null) {
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryGetUploadId&errorMessage=%s",
									e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeout("tryGetUploadId", null))
				return null;
			if (!Thread.currentThread().isInterrupted() && context != null
					&& UploaderService.isRunning(context)) {

				SystemClock.sleep(timeout * 2);
				end = tryGetUploadId(timeout * 2);
			}
		}

		return end;
	}

	/**
	 * 刷新七牛的token
	 */
	private UploadIdResult tryRefreshQiniuUploadToken(String scid,long timeout) {
		// Refreshes the Qiniu keys and tokens for a scid; success here means status 200 on the
		// result rather than isSuccess. On success the task takes the new bucket and key. The row
		// gets any non-empty scid and server, base storage qiniu, status 1, and the keys when
		// imageKey is non-empty. A non-200 answer returns null without retrying; only exceptions
		// retry, with doubling sleeps until the request timeout.
		UploadIdResult end = null;
		
		try {
			end = BaseS3Client.refreshToken(scid);
			if (logger != null) {
				logger.writeLine("tryRefreshQiniuUploadToken 刷新token.scid=  "+scid);
			}
			if (checkRequestTimeout("tryGetUploadId", end)){
				if (logger != null) {
					logger.writeLine("tryRefreshQiniuUploadToken 刷新token 超时");
				}
				return null;
			}
			if (end != null) {

				if (logger != null) {
					logger.writeLine(end.buildStats());
				}
				Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? "+end.isSuccess());
				// uploadId返回正确
				if (end.status == 200 ) {
					task.setBucket(end.server);
					task.setUploadKey(end.storageId);
					if (uploader == null) {
						uploader =new SinaS3Uploader();
					}
					if (logger != null) {
						if (end.imageKey == null) {
							logger.writeLine("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey==null(刷新token失败) ");
						} else {
							logger.writeLine("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey="+end.imageKey+",mediaKey="+end.mediaKey);
						}
					}
					notifyListener(100, 0, task, null);

					{

						ContentValues values = new ContentValues();
						// Empty scid or server values are left out so they do not overwrite the
						// stored ones.
						if (end.storageId != null && !end.storageId.equals("")) {
							values.put("upload_scid", end.storageId);
						}
						if (end.server != null && !end.server.equals("")) {
							values.put("upload_server", end.server);
						}
						values.put("upload_base_storage","qiniu");
						values.put("status",
								1);
						
						if (end.imageKey != null && !end.imageKey.equals("")) {
							//七牛
							values.put("imagekey", end.imageKey);
							values.put("mediakey", end.mediaKey);
							values.put("imagetoken",
									end.imageToken);
							values.put("mediatoken",
									end.mediaToken);
						}
						if (resolver != null) {
							resolver.update(UploaderProvider.contentUri,
									values, "_data=?",
									dataArgs);
						} else {
							if (logger != null) {
								logger.writeLine("tryRefreshQiniuUploadToken 刷新token 数据库操作异常");
							}
							return null;
						}
					}
					return end;
				}else {
					if (logger != null) {
						logger.writeLine("tryRefreshQiniuUploadToken 刷新token失败,status="+end.status);
					}
					end = null;
				}

			}

		} catch (Exception e) {
			end = null;
			if (e != null) {
				if (logger != null) {
					logger.writeLine(String
							.format("method=tryGetUploadId&errorMessage=%s",
									e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeout("tryGetUploadId", null)){
				if (logger != null) {
					logger.writeLine("tryRefreshQiniuUploadToken 刷新token 超时");
				}
				return null;
			}
			if (!Thread.currentThread().isInterrupted() && context != null
					&& UploaderService.isRunning(context)) {

				SystemClock.sleep(timeout * 2);
				end = tryRefreshQiniuUploadToken(scid,timeout * 2);
			}
		}

		return end;
	}

	/**
	 * Static accessors give package code outside this class access to this runnable's private
	 * state.
	 */
	static FileLogger getLogger(UploadRunnable runnable) {
		return runnable.logger;
	}

	static Context getContext(UploadRunnable runnable) {
		return runnable.context;
	}

	/**
	 * ok is written before finished, so a poll loop that sees finished true also sees the matching
	 * ok; keep that order when changing these setters.
	 */
	static void setImageResult(UploadRunnable runnable, boolean ok, boolean finished, boolean retry) {
		runnable.imageUploadOk = ok;
		runnable.imageFinished = finished;
		runnable.imageRetryPending = retry;
	}

	/**
	 * Same write order as setImageResult, read by the video poll loop.
	 */
	static void setVideoResult(UploadRunnable runnable, boolean ok, boolean finished, boolean retry) {
		runnable.videoUploadOk = ok;
		runnable.videoFinished = finished;
		runnable.videoRetryPending = retry;
	}

	/**
	 * Raising this makes the video poll loop wait 6 seconds and call postQiniuCallback again, up
	 * to three times.
	 */
	static void setCallbackRetryPending(UploadRunnable runnable, boolean pending) {
		runnable.callbackRetryPending = pending;
	}

	/**
	 * Writes the given values to this runnable's row; does nothing without a resolver.
	 */
	static void updateRecord(UploadRunnable runnable, ContentValues values) {
		if (runnable.resolver != null) {
			runnable.resolver.update(UploaderProvider.contentUri, values,
					"_data=?", runnable.dataArgs);
		}
	}

	/**
	 * Sends an event with no data objects through the task's event listener.
	 */
	static void notifyListener(UploadRunnable runnable, int event, long send) {
		runnable.notifyListener(event, send, null, null);
	}
}

package unnamed;

/**
 * 播放器下载视频时使用的请求（kevinsawicki HttpRequest），附接收进度回调
 */
public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest {

	public HttpRequest(CharSequence url, String method) {
		super(url, method);
	}

	/** 接收进度：已接收字节数 / 总字节数 */
	public interface ProgressCallback {
		void onProgress(long received, long total);
	}
}

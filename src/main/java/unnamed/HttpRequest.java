package unnamed;

public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest {

	public HttpRequest(CharSequence url, String method) {
		super(url, method);
	}

	public interface ProgressCallback {
		void onProgress(long received, long total);
	}
}

/*
 * Static HTTP helpers over the kevinsawicki HttpRequest library: GET, and form POST in the API
 * charset, both with 10-second connect and read timeouts. Both read the reply through
 * readResponse. A failure surfaced as HttpRequestException is logged and returns null. A non-200
 * reply still returns its body after the code and URL are logged. buildHeaders adds device,
 * version and timestamp headers plus an MD5 signature over them.
 */
package unnamed;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseApi {

	private static final int TIMEOUT = 10000;

	public static String getBaseUrl() {
		return ApiConstants.apiUrl + "/";
	}

	public static String get(String url, Map<String, ?> params) {
		try {
			// The false argument appends the params to the URL without URL-encoding them.
			HttpRequest request = HttpRequest.get(url, params, false)
					.connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
			return readResponse(request, url);
		} catch (HttpRequest.HttpRequestException e) {
			Logger.logError(e);
		}
		return null;
	}

	public static String post(String url, Map<String, ?> params) {
		return postWithOptions(url, params, false);
	}

	public static String postWithOptions(String url, Map<String, ?> params, boolean trustAll) {
		try {
			HttpRequest request = HttpRequest.post(url)
					.connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
			// Only when trustAll is set are certificate and hostname checks turned off, and only
			// for this request.
			if (trustAll) {
				request.trustAllCerts();
				request.trustAllHosts();
			}
			if (params != null) {
				request.form(params, ApiConstants.charset);
			}
			return readResponse(request, url);
		} catch (HttpRequest.HttpRequestException e) {
			Logger.logError(e);
		}
		return null;
	}

	protected static String readResponse(HttpRequest request, String url) {
		// Asking for the code sends the request. The body is then read whatever the status, so
		// error replies also reach the caller.
		int code = request.code();
		String body = request.body(ApiConstants.charset);
		if (!request.ok()) {
			Logger.logErrorMessage("[BaseApi]" + code + " " + url);
		}
		return body;
	}

	protected static Map<String, String> buildHeaders(String url, UUID uuid,
			String version, String timestamp, Object extra) {
		Map<String, String> headers = new HashMap<String, String>();
		String deviceId = uuid != null ? uuid.toString() : "";
		headers.put("deviceId", deviceId);
		headers.put("version", version);
		headers.put("timestamp", timestamp);
		StringBuilder sign = new StringBuilder();
		// The signed text is a plain concatenation, e.g. url "a/", device "d", version "1",
		// timestamp "2" gives "a/d12". A null uuid adds an empty device id, and extra is appended
		// via its toString.
		sign.append(url).append(deviceId).append(version).append(timestamp);
		if (extra != null) {
			sign.append(extra);
		}
		headers.put("sign", SessionHelper.md5(sign.toString()));
		return headers;
	}
}

package unnamed;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 接口基类：GET/POST 请求，返回服务端的 JSON 文本
 * 服务端地址取自 ApiConstants.apiUrl
 */
public class BaseApi {

	private static final int TIMEOUT = 10000;

	/** 接口根地址，带结尾的 / */
	public static String getBaseUrl() {
		return ApiConstants.apiUrl + "/";
	}

	/** GET，参数拼接在地址后（参数值由调用方编码） */
	public static String get(String url, Map<String, ?> params) {
		try {
			HttpRequest request = HttpRequest.get(url, params, false)
					.connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
			return readResponse(request, url);
		} catch (HttpRequest.HttpRequestException e) {
			Logger.logError(e);
		}
		return null;
	}

	/** POST 表单 */
	public static String post(String url, Map<String, ?> params) {
		return postWithOptions(url, params, false);
	}

	/**
	 * POST 表单
	 * @param trustAll https 时信任所有证书和主机（支付接口）
	 */
	public static String postWithOptions(String url, Map<String, ?> params, boolean trustAll) {
		try {
			HttpRequest request = HttpRequest.post(url)
					.connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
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

	/** 读取响应内容，服务端的错误也以 JSON 返回（status/msg） */
	protected static String readResponse(HttpRequest request, String url) {
		int code = request.code();
		String body = request.body(ApiConstants.charset);
		if (!request.ok()) {
			Logger.logErrorMessage("[BaseApi]" + code + " " + url);
		}
		return body;
	}

	/** 带签名的请求头：设备、版本、时间戳和签名 */
	protected static Map<String, String> buildHeaders(String url, UUID uuid,
			String version, String timestamp, Object extra) {
		Map<String, String> headers = new HashMap<String, String>();
		String deviceId = uuid != null ? uuid.toString() : "";
		headers.put("deviceId", deviceId);
		headers.put("version", version);
		headers.put("timestamp", timestamp);
		StringBuilder sign = new StringBuilder();
		sign.append(url).append(deviceId).append(version).append(timestamp);
		if (extra != null) {
			sign.append(extra);
		}
		headers.put("sign", SessionHelper.md5(sign.toString()));
		return headers;
	}
}

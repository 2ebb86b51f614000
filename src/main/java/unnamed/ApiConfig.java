package unnamed;

/**
 * 上传使用的接口设置：apiUrl 即 ApiConstants.apiUrl
 */
public class ApiConfig extends ApiConstants {

	public static String getBaseUrl() {
		return BaseApi.getBaseUrl();
	}
}

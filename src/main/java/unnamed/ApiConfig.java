/*
 * Exposes the shared API base URL from BaseApi alongside the constants it inherits.
 */
package unnamed;

public class ApiConfig extends ApiConstants {

	public static String getBaseUrl() {
		return BaseApi.getBaseUrl();
	}
}

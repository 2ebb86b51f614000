/*
 * Static accessor that exposes the deviceSource value inherited from AppConfig.
 */
package unnamed;

public class NetworkUtils2 extends AppConfig {

	public static String getDeviceSource() {
		return deviceSource;
	}
}

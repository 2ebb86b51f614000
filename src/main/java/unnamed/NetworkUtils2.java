package unnamed;

/**
 * 上传客户端读取的应用信息，即 AppConfig 的取值
 */
public class NetworkUtils2 extends AppConfig {

	public static String getDeviceSource() {
		return deviceSource;
	}
}

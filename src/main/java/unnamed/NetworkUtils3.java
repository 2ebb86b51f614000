package unnamed;

import android.content.Context;

/**
 * 上传和日志记录使用的网络信息，即 NetworkUtils 的取值
 */
public class NetworkUtils3 extends NetworkUtils {

	/** 网络类型名称：WIFI、GPRS、LTE… */
	public static String getNetwork(Context context) {
		return getNetworkTypeName(context);
	}

	public static String getNetworkName(Context context) {
		return getNetworkTypeName(context);
	}

	public static String getNetworkType(Context context) {
		return getNetworkTypeName(context);
	}

	/** 本机 IP 地址 */
	public static String getNetworkStatus(boolean useIPv4) {
		return getIpAddress(useIPv4);
	}
}

/*
 * Thin static aliases over NetworkUtils. Three of the methods return the same network type name
 * for a context, and the fourth returns the IP address from getIpAddress.
 */
package unnamed;

import android.content.Context;

public class NetworkUtils3 extends NetworkUtils {

	public static String getNetwork(Context context) {
		return getNetworkTypeName(context);
	}

	public static String getNetworkName(Context context) {
		return getNetworkTypeName(context);
	}

	public static String getNetworkType(Context context) {
		return getNetworkTypeName(context);
	}

	/**
	 * useIPv4 is passed straight through, and despite the method name the result is an address,
	 * not a status.
	 */
	public static String getNetworkStatus(boolean useIPv4) {
		return getIpAddress(useIPv4);
	}
}

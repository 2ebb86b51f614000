/*
 * Answers connectivity questions from the platform's connectivity and telephony services and from
 * the JVM's list of network interfaces. Checks that reach a system service return false or
 * "UNKNOWN" when the context, service or network info is null. isNetworkAvailable builds on the
 * any-network check, and getMobileNetworkType builds on the wifi check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtils {
	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm;
		
		if (context == null) {
			return false;
		} else {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null entry means the device reports no wifi network type, which is treated the
			// same as disconnected.
			return wifiInfo != null && wifiInfo.isConnected();
		}
	}
	
	/**
	 * uses android.permission.ACCESS_NETWORK_STATE
	 */
	public synchronized static boolean isAnyNetworkConnected(Context context) {
		// Returns true as soon as any reported network is connected. A null context, service or
		// array, or any exception while reading, gives false. Class-level synchronization makes
		// concurrent callers run one at a time.
		if (context == null) return false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
			
		try {
			NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
			if (networkInfos == null) return false;
			
			for (NetworkInfo info : networkInfos) {
				if (info.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
			
		}

		return false;
	}

	/**
	 * Walks interfaces in enumeration order and returns the first non-loopback address of the
	 * requested family. It returns "" when none is found or enumeration throws.
	 */
	public static String getIpAddress(boolean useIPv4) {
		String addr = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress inetAddress : addrs) {
					if (!inetAddress.isLoopbackAddress()) {
						// Upper-casing happens before the IPv6 zone is cut, so "fe80::1%wlan0"
						// becomes "FE80::1%WLAN0" and then "FE80::1".
						String sAddr = inetAddress.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4) {
							if (isIPv4) {
								return sAddr;
							}
						} else {
							if (!isIPv4) {
								// strip the IPv6 zone index
								int delim = sAddr.indexOf('%');
								return delim<0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Exception ex) { }
		return addr;
	}

	/**
	 * Returns -1 when wifi is connected and 0 when the telephony service is missing. Otherwise it
	 * returns the platform network type code, which getNetworkSubtypeName can turn into a label.
	 */
	public static int getMobileNetworkType(Context context) {
		int networkType;
		if (isWifiConnected(context)) {
			networkType = -1;
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			networkType = (tm==null) ? 0 : tm.getNetworkType();
		}
		return networkType;
	}
	
	public static String getNetworkTypeName(Context context) {
	    // Every fallback passes 0, the platform's NETWORK_TYPE_UNKNOWN code, so a missing context,
	    // service or active network yields "UNKNOWN".
	    if (context == null) return getNetworkSubtypeName(0);
	    
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm == null) return getNetworkSubtypeName(0);
	    
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (info == null) return getNetworkSubtypeName(0);
	    
	    switch (info.getType()) {
	    case ConnectivityManager.TYPE_WIFI:
	        return "WIFI";
	    case ConnectivityManager.TYPE_MOBILE:
	        // Mobile connections are labelled by their subtype; for example, subtype 13
	        // (NETWORK_TYPE_LTE) gives "LTE".
	        return getNetworkSubtypeName(info.getSubtype());
	    default:
	        return getNetworkSubtypeName(0);
	    }
	}
	
	/**
	 * Maps a platform network type code to a display label. Codes not listed here fall through to
	 * "UNKNOWN".
	 */
	public static String getNetworkSubtypeName(int type) {	    
	    switch (type) {
	    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        return "UNKNOWN";
	    case TelephonyManager.NETWORK_TYPE_GPRS:
	        return "GPRS";
	    case TelephonyManager.NETWORK_TYPE_EDGE:
	        return "EDGE";
	    case TelephonyManager.NETWORK_TYPE_UMTS:
	        return "UMTS";
	    case TelephonyManager.NETWORK_TYPE_CDMA:
	        return "CDMA";
	    case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        return "CDMA - EvDo rev. 0";
	    case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        return "CDMA - EvDo rev. A";
	    case TelephonyManager.NETWORK_TYPE_1xRTT:
	        return "CDMA - 1xRTT";
	    case TelephonyManager.NETWORK_TYPE_HSDPA:
	        return "HSDPA";
	    case TelephonyManager.NETWORK_TYPE_HSUPA:
	        return "HSUPA";
	    case TelephonyManager.NETWORK_TYPE_HSPA:
	        return "HSPA";
	    case TelephonyManager.NETWORK_TYPE_IDEN:
	        return "iDEN";
	    case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B
	        return "CDMA - EvDo rev. B";
	    case TelephonyManager.NETWORK_TYPE_LTE:
	        return "LTE";
	    case 14: // TelephonyManager.NETWORK_TYPE_EHRPD
	        return "CDMA - eHRPD";
	    case 15: // TelephonyManager.NETWORK_TYPE_HSPAP
	        return "HSPA+";
	    default:
	        return "UNKNOWN";
	    }
	}

	public static boolean isNetworkAvailable(Context context) {
		return isAnyNetworkConnected(context);
	}
}

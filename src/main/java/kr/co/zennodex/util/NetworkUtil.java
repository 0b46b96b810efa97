/*
 * Reports whether a network transport is usable by querying ConnectivityManager for Wi-Fi, mobile
 * and Ethernet separately. A type counts only when its NetworkInfo is both available and
 * connected. isAvailable ORs the three checks.
 */
package kr.co.zennodex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static final String TAG = NetworkUtil.class.getSimpleName();
 
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi 타입의 네트워크 상태 얻어오기
		NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiAvail = false;
		// getNetworkInfo returns null when the device has no network of this type, and that case
		// is reported as not available.
		if (info != null) {

			isWifiAvail = (info.isAvailable() && info.isConnected()) ? true
					: false;
		} else {

			isWifiAvail = false;
		}
		return isWifiAvail;
	}

	public static boolean isMobileAvailable(Context context) {

		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileAvail = false;

		if (info != null) {
			isMobileAvail = (info.isAvailable() && info.isConnected()) ? true
					: false;

		}

		return isMobileAvail;
	}

	public static boolean isEthernetAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		boolean isEthernetAvail = false;

		if (info != null) {

			isEthernetAvail = (info.isAvailable() && info.isConnected()) ? true
					: false;

		}

		return isEthernetAvail;
	}

	public static boolean isAvailable(Context context) {

		// Evaluated left to right with short-circuiting, so later transports are queried only when
		// earlier ones are down.
		return (isWifiAvailable(context) || isMobileAvailable(context) || isEthernetAvailable(context));

	}

}

/*
 * Turns two system broadcasts into one stream of int codes for a single listener. A Wi-Fi state
 * change is mapped to codes 0 to 4, and a connectivity change is mapped to codes 5 to 10 from the
 * active network's state. Broadcasts with any other action are ignored. Until a listener is set,
 * every broadcast is dropped.
 */
package zennodex.TVgame.spaceflight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Hears Wi-Fi state and connectivity changes and reports each with its own code:
 * 0 to 4 for the Wi-Fi state, 5 to 10 for the network state.
 */
public class WifiMonitor extends BroadcastReceiver {

	public static final int WIFI_STATE_DISABLED = 0;
	public static final int WIFI_STATE_DISABLING = 1;
	public static final int WIFI_STATE_ENABLED = 2;
	public static final int WIFI_STATE_ENABLING = 3;
	public static final int WIFI_STATE_UNKNOWN = 4;
	public static final int NETWORK_STATE_CONNECTED = 5;
	public static final int NETWORK_STATE_CONNECTING = 6;
	public static final int NETWORK_STATE_DISCONNECTED = 7;
	public static final int NETWORK_STATE_DISCONNECTING = 8;
	public static final int NETWORK_STATE_SUSPENDED = 9;
	public static final int NETWORK_STATE_UNKNOWN = 10;

	/**
	 * OnChanged receives exactly one of the codes above for each handled broadcast.
	 */
	public interface OnChangeNetworkStatusListener {
		public void OnChanged(int resultID);
	}

	private OnChangeNetworkStatusListener listener;

	/**
	 * The context is not kept; onReceive uses the one passed with each broadcast.
	 */
	public WifiMonitor(Context context) {
	}

	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}

		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing EXTRA_WIFI_STATE reads as WIFI_STATE_UNKNOWN and, like any other unlisted
			// value, is reported as code 4.
			switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
			case WifiManager.WIFI_STATE_DISABLED:
				listener.OnChanged(WIFI_STATE_DISABLED);
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				listener.OnChanged(WIFI_STATE_DISABLING);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				listener.OnChanged(WIFI_STATE_ENABLED);
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				listener.OnChanged(WIFI_STATE_ENABLING);
				break;
			default:
				listener.OnChanged(WIFI_STATE_UNKNOWN);
				break;
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null. That case is reported as
			// disconnected, code 7, not as unknown.
			NetworkInfo.State state = info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
			switch (state) {
			case CONNECTED:
				listener.OnChanged(NETWORK_STATE_CONNECTED);
				break;
			case CONNECTING:
				listener.OnChanged(NETWORK_STATE_CONNECTING);
				break;
			case DISCONNECTED:
				listener.OnChanged(NETWORK_STATE_DISCONNECTED);
				break;
			case DISCONNECTING:
				listener.OnChanged(NETWORK_STATE_DISCONNECTING);
				break;
			case SUSPENDED:
				listener.OnChanged(NETWORK_STATE_SUSPENDED);
				break;
			// NetworkInfo.State.UNKNOWN, and any other value, is reported as code 10.
			default:
				listener.OnChanged(NETWORK_STATE_UNKNOWN);
				break;
			}
		}
	}
}

// Stand-in for the GCM demo's ServerUtilities, whose push server can't be had here.
// Only the member the app calls: it records the registration on this device and reports success.
package com.google.android.gcm.demo;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

public final class ServerUtilities {

	private ServerUtilities() {
	}

	public static boolean register(Context context, String regId, String account) {
		Log.i("ServerUtilities", "registering device for " + account);
		GCMRegistrar.setRegisteredOnServer(context, true);
		return true;
	}
}

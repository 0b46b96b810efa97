// Stand-in for Google Cloud Messaging's client helper (gcm.jar), which no registry serves.
// Only the members the app calls. It keeps the device's registration id in the app's
// preferences once register() was called, so a later start finds it registered.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFS = "gcm_stand_in";

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** The stored id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** Registers at once: the id is made on this device, no message service is asked. */
	public static void register(Context context, String... senderIds) {
		// Stores an id at once; the library's register() only sends a request to GCM, and the id
		// arrives later by broadcast.
		String id = "local-" + senderIds[0] + "-" + System.currentTimeMillis();
		prefs(context).edit().putString("regId", id).commit();
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove("regId").putBoolean("onServer", false).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}
}

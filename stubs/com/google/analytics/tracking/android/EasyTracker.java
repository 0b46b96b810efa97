// Stand-in for Google Analytics v3's EasyTracker, which no registry serves.
// Only the members the app calls; it counts the started activities and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static EasyTracker instance;
	private int activeActivities;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * Only counts and logs here; the library's EasyTracker can also send a screen view from this
	 * call.
	 */
	public void activityStart(Activity activity) {
		activeActivities++;
		Log.d("EasyTracker", "start " + activity.getClass().getSimpleName() + " (" + activeActivities + ")");
	}

	public void activityStop(Activity activity) {
		activeActivities--;
		Log.d("EasyTracker", "stop " + activity.getClass().getSimpleName() + " (" + activeActivities + ")");
	}
}

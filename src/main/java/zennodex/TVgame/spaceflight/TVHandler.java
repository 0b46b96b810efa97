/*
 * A Handler that refers to its MainActivity only through a WeakReference, so pending messages do
 * not keep the activity reachable.
 */
package zennodex.TVgame.spaceflight;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class TVHandler extends Handler {

	private WeakReference<MainActivity> mTarget;
	
	public TVHandler(MainActivity activity) {
		mTarget = new WeakReference<MainActivity>(activity);
	}
	
}

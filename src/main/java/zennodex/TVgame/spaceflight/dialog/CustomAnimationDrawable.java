/*
 * Gives an AnimationDrawable an end callback: subclasses implement onAnimationFinish, and start()
 * times the call from the frame durations.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Wraps a view's one-shot animation and reports its end. It is not attached to a view itself:
 * start() restarts the wrapped animation and calls onAnimationFinish once all its frames have run.
 */
abstract class CustomAnimationDrawable extends AnimationDrawable {

	private final AnimationDrawable anim;
	/**
	 * Posts to the looper of the thread that creates this object, so onAnimationFinish runs on
	 * that thread.
	 */
	private final Handler handler = new Handler();

	public CustomAnimationDrawable(AnimationDrawable anim) {
		this.anim = anim;
	}

	@Override
	public void start() {
		// Stopping first makes start() replay from the first frame even if the animation is still
		// running.
		anim.stop();
		anim.start();

		// The wait is the sum of all frame durations: three 100 ms frames call onAnimationFinish
		// 300 ms after start. Each call of start posts its own callback.
		long duration = 0;
		for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			duration += anim.getDuration(i);
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onAnimationFinish();
			}
		}, duration);
	}

	abstract void onAnimationFinish();
}

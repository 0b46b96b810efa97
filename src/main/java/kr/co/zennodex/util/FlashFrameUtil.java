/*
 * Converts per-frame rates at 24 fps into per-millisecond values. Velocity is also scaled by
 * DisplayUtil.screenWidth/800, so 10 px/frame on a 1600-px screen gives 0.48 px/ms.
 */
package kr.co.zennodex.util;

public class FlashFrameUtil {
	private static final String TAG = FlashFrameUtil.class.getSimpleName();

	public static float framePerSec = 24.0f;

	public static float calcVelocity(int pixelPerFrame) {

		float displayFactor = DisplayUtil.screenWidth / 800.0f;
		float velocity = ((pixelPerFrame * framePerSec) / 1000.0f)
				* displayFactor;
		return velocity;
	}

	public static float calcDamage(int damagePerFrame, long delta) {

		float damagePerSec = damagePerFrame * framePerSec;

		float damage = (delta * damagePerSec) / 1000.0f;
		return damage;

	}

}

/*
 * A short-lived effect that drifts vertically each frame at a fixed speed and marks itself
 * complete once more than a second has passed since creationTime.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import kr.co.zennodex.util.FlashFrameUtil;

public class ItemEffect extends AnimationDrawableObject implements Movable{
	private final String TAG = ItemEffect.class.getSimpleName();
	
	public ItemEffect(){}
	
	public ItemEffect(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
		paint = new Paint();
	}
	
	
	@Override
	public void draw(Canvas c, long playTime) {
		super.draw(c, playTime);
	}

	@Override
	public void move(long playTime, long delta) {
		// The shift is multiplied by delta, so the speed stays the same whatever the frame time.
		top += FlashFrameUtil.calcVelocity(1) * delta;
		long diff = playTime - creationTime;
		if(diff > 1000){
			isComplete = true;
		}
	}

}

/*
 * A player's bullet that animates and moves through its superclass and carries one hit area the
 * size of its bitmap. Hit areas are stored relative to the bullet, and update(hitAreas) moves them
 * to its current position; being hit has no effect.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.AbstractList;
import java.util.ArrayList;

import kr.co.zennodex.util.FlashFrameUtil;

public class PlayerBullet extends AnimationFlightObject implements Hittable {
	public static final float VELOCITY = FlashFrameUtil.calcVelocity(25);
	
	protected float velocity;
	
	// 히트 영역
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();
	
	public PlayerBullet(float x, float y, float velocity, Bitmap bmps) {
		super(x, y, velocity, bmps);
		
		// Covers the whole image, measured from the bullet's own origin.
		hitAreas.add(new RectF(0, 0, getWidth(), getHeight()));
	}

	@Override
	public void update(long gameTime, long elapsedTime, AbstractList<Drawable> playerBullets) {
		super.update(gameTime, elapsedTime, playerBullets);

	}
	
	@Override
	public void update(ArrayList<RectF> hitAreas) {
        // Shifts each rectangle in place by the bullet's position and keeps its size, so the list
        // must hold relative rectangles; passing the same list again shifts them a second time.
        for (RectF hitArea : hitAreas) {
            float w = hitArea.width();
            float h = hitArea.height();
            hitArea.left = getLeft() + hitArea.left;
            hitArea.right = hitArea.left + w;
            hitArea.top = getTop() + hitArea.top;
            hitArea.bottom = hitArea.top + h;
        }
	}
	
	@Override
	public void hit(long gameTime, float damage) {
		// TODO: 구현해야 함.
		
	}

	@Override
	public ArrayList<RectF> getHitAreas() {
		return hitAreas;
	}
	
	@Override
	public void setHitAreas(ArrayList<RectF> hitAreas) {
		this.hitAreas = hitAreas;
	}
}

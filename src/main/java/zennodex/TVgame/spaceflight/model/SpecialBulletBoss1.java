/*
 * Looping animated bullet with 100 ms frames that spins 30 degrees per update and flies along a
 * heading given in degrees. Its hit box is kept in local coordinates as the inner 80% of the
 * scaled sprite. update(hitAreas) shifts a given list to the bullet's screen position, and
 * setBitmaps rebuilds the box when the frames change.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.AbstractList;
import java.util.ArrayList;

import kr.co.zennodex.util.DisplayUtil;

public class SpecialBulletBoss1 extends AnimationFlightObject implements Hittable {
	private static final String TAG = "SpecialBulletBoss1";

	protected Matrix matrix = new Matrix();
	protected float angle = 0f;
	protected float rotationAngle = 0f;
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();

	/**
	 *
	 * @param left
	 * @param top
	 * @param velocity 속도. pixel/millisec
	 * @param bitmaps
	 */
	public SpecialBulletBoss1(float left, float top, float velocity, Bitmap[] bitmaps) {
		super(left, top, velocity, bitmaps);
		setLoop(true);
		this.setDelay(100);
		start();

		// The hit box is the inner 80% of the sprite in local coordinates: a 100 x 60 sprite gives
		// (10, 6, 90, 54).
		this.hitAreas.add(new RectF(this.width * 0.1f, this.height * 0.1f
				, this.width * 0.9f, this.height * 0.9f));
	}

	/**
	 * Copies position, speed, frames and both angles, then restarts the animation. Copying each
	 * RectF means shifting one bullet's areas through update(hitAreas) leaves the source's
	 * untouched.
	 */
	public SpecialBulletBoss1(SpecialBulletBoss1 bullet) {
		super(bullet.left, bullet.top, bullet.velocity, bullet.bitmaps);
		this.isLoop = bullet.isLoop;
		this.delay = bullet.delay;
		this.angle = bullet.angle;
		this.rotationAngle = bullet.rotationAngle;
		this.start();

		// Each bullet keeps its own copy of the hit areas.
		for (RectF hitArea : bullet.hitAreas) {
			this.hitAreas.add(new RectF(hitArea));
		}
	}

	@Override
	public void draw(Canvas canvas, long currentTime) {
		if (!this.isInScreen()  || this.currBitmap == null || this.currBitmap.isRecycled()) {
			return;
		}
		canvas.save();

		matrix.reset();
		matrix.postTranslate(left, top);
		// Scaling about (left, top) keeps the top-left corner fixed while sizing by the display
		// factors. The rotation is applied last, around the center, so the sprite spins in place.
		matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);
        matrix.postRotate(rotationAngle, getCenterX(), getCenterY());

		canvas.drawBitmap(currBitmap, matrix, paint);

        canvas.restore();
	}

    @Override
    public void update(long currentTime, long deltaTime, AbstractList<Drawable> itemList) {
        super.update(currentTime, deltaTime, itemList);

		// Spins a fixed 30 degrees per update call, whatever deltaTime is. The modulo keeps the
		// value between 0 and 330.
		rotationAngle = rotationAngle + 30f;
		rotationAngle = rotationAngle % 360f;
    }

	@Override
	public void move(long currentTime, long deltaTime) {
		if (angle == 0f) {
			left += velocity * deltaTime;
		} else {
			// The angle is in degrees and y grows downward. A velocity of 0.2 px/ms over 50 ms
			// gives 10 px, so at 60 degrees left grows by 5 and top by about 8.66.
			float distance = velocity * deltaTime;
			double angleRadian = Math.toRadians(angle);
			left += distance * (float)Math.cos(angleRadian);
			top += distance * (float)Math.sin(angleRadian);
		}
	}

	@Override
	public void update(ArrayList<RectF> hitAreas) {
		for (RectF rectF : hitAreas) {
			float width = rectF.width();
			float height = rectF.height();

			// Shifts each given rect in place from local to screen coordinates and keeps its size.
			// With left 100 and top 50, (10, 6, 90, 54) becomes (110, 56, 190, 104). Passing the
			// same list twice shifts it twice.
			rectF.left = this.getLeft() + rectF.left;
			rectF.right = rectF.left + width;
			rectF.top = this.getTop() + rectF.top;
			rectF.bottom = rectF.top + height;
		}
	}

	@Override
	public void hit(long currentTime, float damage) {

	}

	@Override
	public ArrayList<RectF> getHitAreas() {
		return hitAreas;
	}

	@Override
	public void setHitAreas(ArrayList<RectF> hitAreas) {
		this.hitAreas = hitAreas;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(float angle) {
		this.rotationAngle = angle;
	}

	@Override
	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
		if (bitmaps != null) {
			this.width = this.bitmaps[0].getWidth() * DisplayUtil.scaleX;
			this.height = this.bitmaps[0].getHeight() * DisplayUtil.scaleY;

			this.hitAreas.clear();
			this.hitAreas.add(new RectF(this.width * 0.1f, this.height * 0.1f
					, this.width * 0.9f, this.height * 0.9f));
		}
	}
}

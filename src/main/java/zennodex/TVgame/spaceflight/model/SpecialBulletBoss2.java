/*
 * Looping animated bullet with 100 ms frames that appears small and grows to full size, moving by
 * the base class's rules. draw derives a scale factor from the time since creationTime and stores
 * it. getHitAreas then shrinks the local 80% hit box by that same factor, so collision follows the
 * drawn size as of the latest draw.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import java.util.AbstractList;
import java.util.ArrayList;

import kr.co.zennodex.util.DisplayUtil;

public class SpecialBulletBoss2 extends AnimationFlightObject implements Hittable {
	private static final String TAG = "SpecialBulletBoss1";

	protected Matrix matrix = new Matrix();
	protected long creationTime = 0;
	protected float scaleFactor = 0;
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();

	/**
	 *
	 * @param left
	 * @param top
	 * @param velocity 속도. pixel/millisec
	 * @param bitmaps
	 */
	public SpecialBulletBoss2(float left, float top, float velocity, Bitmap[] bitmaps) {
		super(left, top, velocity, bitmaps);
		setLoop(true);
		this.setDelay(100);
		start();

		this.hitAreas.add(new RectF(this.width * 0.1f, this.height * 0.1f
				, this.width * 0.9f, this.height * 0.9f));
	}

	/**
	 * creationTime and scaleFactor are not copied, so the copy returns its unscaled stored hit
	 * areas until it is first drawn.
	 */
	public SpecialBulletBoss2(SpecialBulletBoss2 bullet) {
		super(bullet.left, bullet.top, bullet.velocity, bullet.bitmaps);
		this.isLoop = bullet.isLoop;
		this.delay = bullet.delay;
		this.start();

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

		// grows from 30% to full size over time since creation
		scaleFactor = 0.3f + (float)(currentTime - creationTime)/2000;
		if (scaleFactor >= 1f) {
			scaleFactor = 1f;
		}

		matrix.reset();
		matrix.postTranslate(left, top);
		matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);
		// This second scale shrinks the already positioned bitmap about its center, so it grows
		// outward from the middle rather than from a corner.
		matrix.postScale(scaleFactor, scaleFactor, getCenterX(), getCenterY());

		canvas.drawBitmap(currBitmap, matrix, paint);

        canvas.restore();
	}

    @Override
    public void update(long currentTime, long deltaTime, AbstractList<Drawable> itemList) {
        super.update(currentTime, deltaTime, itemList);
    }

	@Override
	public void move(long currentTime, long deltaTime) {
		super.move(currentTime, deltaTime);
	}

	@Override
	public void update(ArrayList<RectF> hitAreas) {
		for (RectF rectF : hitAreas) {
			float width = rectF.width();
			float height = rectF.height();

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
		ArrayList<RectF> hitRectFs = hitAreas;
		// Before the first draw the factor is 0, and the stored list itself is returned. After
		// that, each call builds a fresh list of scaled copies and leaves the stored rects
		// unchanged.
		if (scaleFactor != 0f) {
			// scale each hit area around its center to match the drawn size
			hitRectFs = new ArrayList<RectF>();
			for (RectF rectF : hitAreas) {
				Log.e(TAG, "before=" + rectF.toString());

				@SuppressWarnings("SuspiciousNameCombination")
				RectF fittedRectF = new RectF(rectF.left, rectF.top, rectF.left + rectF.width()
						, rectF.top + rectF.width());

				float centerX = rectF.centerX();
				float centerY = rectF.centerY();

				// Each edge moves toward the center by the factor: a rect spanning 10..90 with
				// center 50 becomes 30..70 at a factor of 0.5.
				fittedRectF.left = centerX - ((centerX - rectF.left) * scaleFactor);
				fittedRectF.right = centerX + ((rectF.right - centerX) * scaleFactor);
				fittedRectF.top = centerY - ((centerY - rectF.top) * scaleFactor);
				fittedRectF.bottom = centerY + ((rectF.bottom - centerY) * scaleFactor);

				Log.e(TAG, "after=" + fittedRectF.toString());

				hitRectFs.add(fittedRectF);
			}
		}

		return hitRectFs;
	}

	@Override
	public void setHitAreas(ArrayList<RectF> hitAreas) {
		this.hitAreas = hitAreas;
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

	@Override
	public long getCreationTime() {
		return creationTime;
	}

	@Override
	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}
}

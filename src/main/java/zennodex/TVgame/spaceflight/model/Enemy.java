/*
 * An enemy that moves horizontally at a constant velocity and tracks damage through a small state
 * machine. hit() takes damage from life and switches to STATE_DESTROY or a brief STATE_HITTED, and
 * update() returns a hit enemy to normal after HITTED_DISPLAY_TIME, or to its freeze. While
 * frozen, the enemy skips the inherited update until the freeze time passes. setState() records
 * the start times that update() measures against, draw() tints the sprite by state, and hit areas
 * are shifted to screen coordinates by update(ArrayList).
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;

import java.util.AbstractList;
import java.util.ArrayList;

import kr.co.zennodex.util.DisplayUtil;

public class Enemy extends AnimationFlightObject implements Hittable, Movable {
	private final String TAG = "Enemy";

	public static final int STATE_NORMAL = 0;
	public static final int STATE_HITTED = 1;
	public static final int STATE_FREEZE = 2;
	public static final int STATE_DESTROY = 3;

	public static long HITTED_DISPLAY_TIME = 50;
	public static long FREEZE_TIME = 3000;
	public static long FREEZE_TIME_FOR_SMARTY = 5000;

	protected int state = STATE_NORMAL;
	protected long hittedStartTime = 0;

	protected boolean isFreezed = false;
	protected long freezeStartTime = 0;

	protected int destroyType = 0;
	protected boolean hasItem = false, isUnique = false;
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();
	protected SoundManager soundManager = SoundManager.getInstance();

	// 내구도 (0 미만이 되면 파괴).
	protected int life = 10;

	public Enemy() {
		setTag(TAG);
		paint = new Paint();
	}

	public Enemy(float left, float top, float velocity, Bitmap[] bitmaps) {
		super(left, top, velocity, bitmaps);

		setTag(TAG);

		setLoop(true);
		setDelay(100);
		start();
		paint = new Paint();
		hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));
	}

	public Enemy(String tag) {
		setTag(tag);
		paint = new Paint();
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {
		if (state == STATE_HITTED) {
			long elapsed = playTime - hittedStartTime;

			if (elapsed >= HITTED_DISPLAY_TIME) {
				// A hit during a freeze returns to STATE_FREEZE with the original freeze start
				// time, so the red flash does not lengthen the freeze; the early return also skips
				// the animation update for this frame.
				if (isFreezed) {
					setState(freezeStartTime, STATE_FREEZE);
					return;
				}
				setState(playTime, STATE_NORMAL);
			}
		}

		if (isFreezed) {
			long elapsed = playTime - freezeStartTime;

			// Nothing else advances while the enemy is frozen; it is released in the first update
			// past getFreezeTime().
			if (elapsed >= getFreezeTime()) {
				isFreezed = false;
				setState(playTime, STATE_NORMAL);
			}

		} else {
			super.update(playTime, delta, displayList);
		}
	}

	@Override
	public void move(long playTime, long delta) {
		left += delta * velocity;
	}

	@Override
	public void draw(Canvas c, long playTime) {
		switch (state) {
		case STATE_NORMAL:
			paint.setColorFilter(null);
			break;
		case STATE_HITTED:
			paint.setColorFilter(Drawable.RED_FILTER);
			break;
		case STATE_FREEZE:
			paint.setColorFilter(Drawable.BLUE_FILTER);
			break;
		case STATE_DESTROY:
			paint.setColorFilter(null);
			break;
		}

		super.draw(c, playTime);
	}

	public void setState(long playTime, int state) {
		// Setting the current state again is ignored, so a second hit during the red flash does
		// not restart its timer.
		if (Enemy.this.state != state) {

			switch (state) {
			case STATE_HITTED:
				hittedStartTime = playTime;
				paint.setColorFilter(Drawable.RED_FILTER);
				break;
			case STATE_FREEZE:
				freezeStartTime = playTime;
				paint.setColorFilter(Drawable.BLUE_FILTER);
				isFreezed = true;
				break;
			}

			Enemy.this.state = state;
		}
	}

	public int getState() {
		return state;
	}

	@Override
	public void hit(long playTime, float damage) {
		if (state != STATE_DESTROY) {
			// The float result is truncated back into the int life, so life 10 and damage 2.5
			// leave 7; with damage 1, an enemy of life 10 survives ten hits and is destroyed by
			// the eleventh.
			life -= damage;

			if (life < 0) {
				setState(playTime, STATE_DESTROY);

				// Destroy sound
				soundManager.play(SoundManager.SOUND_ENEMY);

			} else {
				setState(playTime, STATE_HITTED);

				// Hitted sound
				soundManager.play(SoundManager.SOUND_HIT);
			}
		}
	}

	@Override
	public void update(ArrayList<RectF> hitAreas) {

		// Each rectangle is shifted in place by the current left and top, so the list must hold
		// offsets relative to the enemy on each call; a rect spanning 10 to 50 with left 200
		// becomes 210 to 250.
		for (RectF area : hitAreas) {
			float width = area.width();
			float height = area.height();
			area.left += getLeft();
			area.right = area.left + width;
			area.top += getTop();
			area.bottom = area.top + height;
		}
	}

	@Override
	public ArrayList<RectF> getHitAreas() {
		return hitAreas;
	}

	@Override
	public void setHitAreas(ArrayList<RectF> area) {
		hitAreas = area;
	}

	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public int getDestroyType() {
		return destroyType;
	}

	public void setDestroyType(int destroyType) {
		this.destroyType = destroyType;
	}

	public boolean hasItem() {
		return hasItem;
	}

	public void setHasItem(boolean hasItem) {
		this.hasItem = hasItem;
	}

	public boolean isUnique() {
		return isUnique;
	}

	public boolean isFreezed() {
		return isFreezed;
	}

	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	/**
	 * 현재는 해당 bitmap image에 맞춰서 width, height가 결정된다.
	 */
	@Override
	public void setBitmaps(Bitmap[] bitmaps) {
		super.setBitmaps(bitmaps);
		
		// Size is the first frame scaled by the display scale, and each call appends a full-size
		// hit area to those already present.
		if (bitmaps != null && bitmaps[0] != null) {
			width = bitmaps[0].getWidth() * DisplayUtil.scaleX;
			height = bitmaps[0].getHeight() * DisplayUtil.scaleY;
			hitAreas.add(new RectF(0, 0, getWidth(), getHeight()));
		}
	}
	
	public long getFreezeTime() {
		// Frozen enemies stay frozen for 5000 ms with PLAYER_TYPE_SMARTY and 3000 ms otherwise.
		return StageController.playerType == ResourceManager.PLAYER_TYPE_SMARTY ? FREEZE_TIME_FOR_SMARTY : FREEZE_TIME;
	}

}

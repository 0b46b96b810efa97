/*
 * An enemy that slides in until it is fully on screen, switches to its shot frames and fires one
 * bullet when that non-looping animation reaches its last frame. It then waits SHOT_DELAY after
 * the shot before restoring its normal frames and moving on. move() steps through movePhase 0, 1
 * and 2 and raises isShotable; shot() consumes the flag and records lastShotTime, which lets phase
 * 1 end.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import zennodex.TVgame.spaceflight.controller.StageController;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class Frog extends Enemy implements Shotable {

	private static final long SHOT_DELAY = 500;
	private static final float BULLET_VELOCITY = FlashFrameUtil.calcVelocity(-25);

	protected int movePhase = 0;

	protected Bitmap[] normalBitmaps = null;
	protected Bitmap[] shotBitmaps = null;
	protected Bitmap[] bulletBitmaps = null;

	protected long lastShotTime = 0;
	protected boolean isShotable = false;

	public Frog(float left, float top, float velocity, Bitmap[] bitmaps) {
		super(left, top, velocity, bitmaps);
	}

	@Override
	public void draw(Canvas c, long playTime) {
		super.draw(c, playTime);
	}

	@Override
	public void move(long playTime, long delta) {
		switch (movePhase) {
		case 0:
			float limit = DisplayUtil.screenWidth - width;

			// At limit, the right edge meets the screen's right edge.
			if (left <= limit) {
				movePhase = 1;
			} else {
				left += delta * velocity;
			}
			break;
		case 1:
			// The identity check makes the swap happen only once, and the normal frames are saved
			// for phase 2.
			if (bitmaps != shotBitmaps) {
				normalBitmaps = bitmaps;
				bitmaps = shotBitmaps;

				start();
				isLoop = false;
			}

			// The frog stays in phase 1 until shot() fires, which requires setBulletBitmaps to
			// have been called.
			if (lastShotTime == 0) {
				if (animationIndex == bitmaps.length - 1) {
					isShotable = true;
				}
			} else {
				if (playTime - lastShotTime > SHOT_DELAY) {
					movePhase = 2;
				}
			}
			break;
		case 2:
			if (bitmaps == shotBitmaps) {
				bitmaps = normalBitmaps;
				isLoop = true;
				start();
			}

			left += delta * velocity;
			break;
		}
	}

	@Override
	public void shot(long playTime, AbstractList<Drawable> list) {
		if (bulletBitmaps != null && isShotable) {
			lastShotTime = playTime;

			Enemy bullet = new Enemy(0, 0, BULLET_VELOCITY, bulletBitmaps);
			bullet.setTag("FrogBullet");
			float bulletX = getLeft() - bullet.width;
			float bulletY = getTop() + height / 2 - bullet.getHeight() / 2;
			bullet.setLeft(bulletX);
			bullet.setTop(bulletY);
			bullet.setDestroyType(0);
			// Bullet life grows with the wave: wave 0 gives 12 and wave 3 gives 18.
			bullet.setLife((StageController.waveCount + 1) * 2 + 10);

			list.add(bullet);

			isShotable = false;
		}
	}

	public void setShotBitmaps(Bitmap[] bitmaps) {
		shotBitmaps = bitmaps;
	}

	public void setBulletBitmaps(Bitmap[] bitmaps) {
		bulletBitmaps = bitmaps;
	}
}

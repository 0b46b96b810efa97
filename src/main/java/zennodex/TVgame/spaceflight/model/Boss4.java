/*
 * Drives a boss that eases into a resting point and stays there, alternating three-bullet volleys
 * with a stationary power shot. move() advances the tweenManager and a phase machine that raises
 * isShotable or isSpecialShotable. shot() consumes a flag, either adding a volley to the element
 * list or creating the single powerShot. While powerShot exists, draw() and update() position and
 * update it alongside the boss. move() ends the special attack once the power shot has lasted its
 * duration and restores the frames saved in backupBitmaps.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class Boss4 extends Boss {
	public static final String TAG = "Boss4";
	
	private PowerShot powerShot;

	protected float velocityY = FlashFrameUtil.calcVelocity(8);

	public Boss4() {
		super();
		setTag(TAG);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}

	public Boss4(float x, float y, float velocity, Bitmap[] bitmaps) {
		super(x, y, velocity, bitmaps);
		velocityY = FlashFrameUtil.calcVelocity(8);

		setTag(TAG);

		setLoop(true);
		setDelay(100l);
		start();
		isUnique = false;
		paint = new Paint();
		// The hit box is the sprite inset by 10% on each side.
		hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));

		Tween.registerAccessor(Boss.class, new BossAccessor());

		// 보스 등장
		float xPos = DisplayUtil.screenWidth - getCenterX();
		float yPos = DisplayUtil.screenHeight / 2;

		// The boss eases to the right side at mid screen; no further tween follows, so it holds
		// that point after arriving.
		tween = Tween.to(this, BossAccessor.POSITION_XY, initMovingTime).target(xPos, yPos).ease(Quad.IN)
				.start(tweenManager);
	}

	public Boss4(String tag) {
		setTag(tag);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}
	
	@Override
	public void draw(Canvas g, long playTime) {
		// 파워샷은 보스 앞쪽에 먼저 그린다
		if (powerShot != null) {
			// Places the power shot with its right edge one third of the boss width in from the
			// boss's left and its middle at 55% of the boss height. This is recomputed on every
			// draw so the shot follows the boss.
			float x = getLeft() + getWidth() / 3f - powerShot.getWidth();
			float y = top + getHeight() * .55f - powerShot.getHeight() / 2f;
			powerShot.setPosition(x, y);
			powerShot.draw(g, x, y);
		}
		super.draw(g, playTime);
	}
	
	@Override
	public void update(long playTime, long deltaTime, AbstractList<Drawable> elements) {
		super.update(playTime, deltaTime, elements);
		// The power shot is never added to the element list, so it is updated here together with
		// the boss.
		if (powerShot != null) {
			powerShot.update(playTime, deltaTime, elements);
		}
	}

	@Override
	public void move(long playTime, long deltaTime) {
		tweenManager.update(deltaTime);

		switch (phase) {
		case PHASE_MOVE:
			if (tween.isFinished()) {
				tweenManager.killAll();
				phase = PHASE_NORMAL;
				arriveTime = 0;
			}
			break;
		case PHASE_NORMAL:
			if (arriveTime == 0)
				arriveTime = playTime;

			// One volley is armed every 500; after 6 volleys, about 3000, the prepare animation
			// starts at 150 per frame.
			if (playTime - arriveTime >= 500) {
				arriveTime = playTime;
				isShotable = true;
				count++;
			}

			// Checking !isShotable lets the sixth volley fire before the phase switches.
			if (count >= 6 && !isShotable) {
				phase = PHASE_PREPARE;
				count = 0;
				arriveTime = playTime;
				backupBitmaps = bitmaps;
				animationIndex = 0;

				delay = 150l;
				isLoop = false;
				bitmaps = prepareBitmaps;
				isComplete = false;
				isShotable = false;
			}
			break;
		case PHASE_PREPARE:
			arriveTime = playTime;
			if (isAnimationComplete()) {
				phase = PHASE_SPECIAL_ATTACK;
				count = 0;
				animationIndex = 0;
				bitmaps = shotBitmaps;
				delay = 100l;
				isLoop = true;
			}
			break;
		case PHASE_SPECIAL_ATTACK:
			// The power shot lasts its own duration from the start time shot() gave it. After that
			// it is dropped, and the normal frames and timing return.
			if (powerShot != null) {
				if (playTime - powerShot.getStartTime() >= powerShot.getDuration()) {
					powerShot = null;
					phase = PHASE_NORMAL;
					count = 0;
					arriveTime = 0;

					bitmaps = backupBitmaps;
					isLoop = true;
					delay = 100l;
					animationIndex = 0;
				}
			} else {
				// With no power shot yet, one is armed 100 after the prepare animation ends.
				if (playTime - arriveTime >= 100) {
					isSpecialShotable = true;
					arriveTime = playTime;
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void shot(long playTime, AbstractList<Drawable> elements) {
		if (isShotable) {

			float vel = FlashFrameUtil.calcVelocity(15 * -1);
			// The centre bullet's angle runs from -15 up to 15 degrees, and the copies at -20 and
			// +20 make a fan; for example, a centre of 5 gives -15, 5 and 25.
			float angle = (float) (Math.random() * 30) - 15;

			MinimiBullet b1 = createBullet(0f, 0f, vel, angle);
			// All three bullets start at the boss's left edge, centred on 60% of its height.
			b1.setTop(top + getHeight() * 0.6f - b1.getHeight() / 2);
			b1.setLeft(left);
			b1.setAngle(angle);

			// The side bullets are built from b1 after its position is set, and each is then given
			// its own angle.
			MinimiBullet b2 = new MinimiBullet(b1);
			b2.setAngle(angle - 20);

			MinimiBullet b3 = new MinimiBullet(b1);
			b3.setAngle(angle + 20);
			elements.add(b1);
			elements.add(b2);
			elements.add(b3);
			isShotable = false;
		} else if (isSpecialShotable) {
			// The power shot is built with zero velocity; draw() places it every frame, so (left,
			// top) only seeds its position.
			powerShot = createSpecialBullet(left, top, 0f, 0f);
			powerShot.setStartTime(playTime);
			isSpecialShotable = false;
			count++;

			SoundManager.getInstance().play(SoundManager.SOUND_BOSS_FISH);
		}
	}

	private MinimiBullet createBullet(float x, float y, float vel, float angle) {
		// 최초 총알 발사
		ResourceManager rm = ResourceManager.getInstance();
		Bitmap[] bits = new Bitmap[] {
		rm.getBitmap(ResourceManager.KEY_BOSS_BULLET) };
		MinimiBullet bullet = new MinimiBullet(x, y, vel, bits);
		bullet.setAngle(angle);
		return bullet;
	}

	/**
	 * Two looping frames, each shown for 200.
	 */
	private PowerShot createSpecialBullet(float x, float y, float vel, float angle) {
		ResourceManager rm = ResourceManager.getInstance();
		Bitmap[] bits = new Bitmap[] {
		rm.getBitmap(ResourceManager.KEY_BOSS_4_1_S_BULLET), rm.getBitmap(ResourceManager.KEY_BOSS_4_2_S_BULLET) };
		PowerShot p = new PowerShot(x, y, 0f, bits);
		p.setLoop(true);
		p.setDelay(200l);
		return p;
	}
	
	/**
	 * Null except between a special shot and the end of that shot's duration.
	 */
	@Override
	public PowerShot getPowerShot(){
		return powerShot;
	}
}

/*
 * Drives a boss that slides in from the right, then loops through a four-point path while firing.
 * move() advances the shared tweenManager and a phase machine (move, normal, prepare, special
 * attack) that only raises isShotable or isSpecialShotable. shot() consumes whichever flag is set,
 * adds at most one bullet per call to the given list and clears that flag. Phase changes also swap
 * animation frames: the normal frames are saved in backupBitmaps before the one-shot prepare
 * animation and restored after five special shots.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

/**
 * 탄환을 자유롭게 사용하는 보스
 * 
 */
public class Boss3_2 extends Boss {
	public static final String TAG = "Boss3_2";

	protected Timeline repeatTimeline;
	protected Tween initTopTween;
	protected float velocityY = FlashFrameUtil.calcVelocity(8);

	private float prevShotTime = 0;

	public Boss3_2() {
		super();
		setTag(TAG);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}

	public Boss3_2(float x, float y, float velocity, Bitmap[] bitmaps) {
		super(x, y, velocity, bitmaps);
		velocityY = FlashFrameUtil.calcVelocity(8);

		setTag(TAG);

		setLoop(true);
		setDelay(100l);
		start();
		isUnique = false;
		paint = new Paint();
		// The hit box is the sprite inset by 10% on each side, e.g. a 200x100 boss is hittable
		// from (20,10) to (180,90).
		hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));

		// Registered before the tweens below are built so they can drive this boss through
		// BossAccessor.
		Tween.registerAccessor(Boss.class, new BossAccessor());

		// 보스 등장
		float xPos = DisplayUtil.screenWidth - getCenterX();
		float yPos = DisplayUtil.screenHeight / 2;

		// The entrance tween moves only the x coordinate; move() waits for it to finish before
		// leaving PHASE_MOVE.
		tween = Tween.to(this, BossAccessor.POSITION_X, initMovingTime).target(xPos).start(tweenManager);
		float yPos1 = getHeight() / 2;
		float yPos2 = DisplayUtil.screenHeight - getHeight() / 2;
		// The loop visits (xPos1, yPos1), (xPos2, mid screen), (xPos1, yPos2) and the rest point,
		// with a 50 pause before each leg, and repeat(100, 500) replays the whole sequence 100
		// times with 500 between rounds.
		float xPos1 = xPos - getWidth() / 3f;
		float xPos2 = xPos - (getWidth() * 2f / 3f);
		repeatTimeline = Timeline.createSequence().pushPause(50f)
				.push(Tween.to(this, BossAccessor.POSITION_XY, 1000).target(xPos1, yPos1)).pushPause(50f)
				.push(Tween.to(this, BossAccessor.POSITION_XY, 1000).target(xPos2, yPos))
				.pushPause(50f)
				.push(Tween.to(this, BossAccessor.POSITION_XY, 1000).target(xPos1, yPos2))
				.pushPause(50f)
				.push(Tween.to(this, BossAccessor.POSITION_XY, 1000).target(xPos, yPos))
				.repeat(100, 500);
	}

	public Boss3_2(String tag) {
		setTag(tag);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}

	@Override
	public void move(long playTime, long deltaTime) {
		tweenManager.update(deltaTime);

		switch (phase) {
		case PHASE_MOVE:
			// Killing the entrance tween before starting the loop keeps the two from both moving
			// the boss.
			if (tween.isFinished()) {
				tweenManager.killAll();
				repeatTimeline.start(tweenManager);
				phase = PHASE_NORMAL;
				arriveTime = 0;
			}
			break;
		case PHASE_NORMAL:
			// arriveTime is zeroed whenever this phase is entered, so the first tick only stamps
			// the time and the 200 interval counts from there.
			if (arriveTime == 0)
				arriveTime = playTime;
			
			// One normal shot is armed every 200 of play time, so 20 shots take about 4000 before
			// the special attack.
			if (playTime - arriveTime >= 200) {
				arriveTime = playTime;
				count++;
				isShotable = true;
			}
			
			// Waiting for !isShotable lets shot() fire the 20th bullet before the frames switch to
			// the non-looping prepare animation.
			if (count >= 20 && !isShotable) {
				phase = PHASE_PREPARE;
				count = 0;
				arriveTime = playTime;
				backupBitmaps = bitmaps;
				animationIndex = 0;

				delay = 100l;
				isLoop = false;
				bitmaps = prepareBitmaps;
				isComplete = false;
				isShotable = false;
			}
			break;
		case PHASE_PREPARE:
			// Restamping arriveTime on every tick makes the 400 special-shot timer start when the
			// prepare animation ends.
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
			// One special bullet is armed every 400, and shot() counts each one, so five take
			// about 2000 before the boss returns to normal with its saved frames.
			if(playTime - arriveTime >= 400){
	 			isSpecialShotable = true;
				arriveTime = playTime;
				
			}
			if (count >= 5) {
				phase = PHASE_NORMAL;
				count = 0;
				arriveTime = 0;

				bitmaps = backupBitmaps;
				isLoop = true;
				delay = 100l;
				animationIndex = 0;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void shot(long playTime, AbstractList<Drawable> elements) {
		// If both flags are set, the normal shot wins and the special one waits for a later call.
		if (isShotable) {
			float vel = FlashFrameUtil.calcVelocity(15*-1);
			// The random spread runs from -45 up to, but not including, 45 degrees.
			float angle = (float)(Math.random()*90) - 45;
			
			MinimiBullet b1 = createBullet(left, top, vel, angle);
			// This replaces the (left, top) spawn point: the bullet sits 20% of the boss width
			// plus half its own width in from the left and is centred on the boss's height.
			b1.setLeft(left + getWidth()*0.2f + b1.getWidth()/2);
			b1.setTop(top + getHeight()/2 - b1.getHeight()/2);
			b1.setAngle(angle);
			
			elements.add(b1);
			isShotable = false;
		} else if(isSpecialShotable){
 			float vel = FlashFrameUtil.calcVelocity(-25);
			MinimiBullet b1 = createSpecialBullet(left, top, vel, 0f);
			// The special bullet is centred horizontally on the boss and vertically on its bottom
			// edge, and it flies at angle 0.
			b1.setLeft(left + getWidth()/2 - b1.getWidth()/2);
		   	b1.setTop(top + getHeight() - b1.getHeight()/2);
			
			elements.add(b1);
			isSpecialShotable = false;
			count++;
			
			SoundManager.getInstance().play(SoundManager.SOUND_BOSS_GIANT);
		}
	}

	// 최초 총알 발사
	private MinimiBullet createBullet(float x, float y, float vel, float angle) {
		ResourceManager rm = ResourceManager.getInstance();
		Bitmap[] bits = new Bitmap[] {
		rm.getBitmap(ResourceManager.KEY_BOSS_BULLET) };
		MinimiBullet bullet = new MinimiBullet(x, y, vel, bits);
		bullet.setAngle(angle);
		return bullet;
	}
	
	/**
	 * Builds a two-frame bullet from the two special-bullet bitmaps.
	 */
	private MinimiBullet createSpecialBullet(float x, float y, float vel, float angle) {
		ResourceManager rm = ResourceManager.getInstance();
		Bitmap[] bits = new Bitmap[] {
				rm.getBitmap(ResourceManager.KEY_BOSS_3_1_S_BULLET),
				rm.getBitmap(ResourceManager.KEY_BOSS_3_2_S_BULLET)
		};
		
		MinimiBullet bl =  new MinimiBullet(x, y, vel, bits);
		bl.setAngle(angle);
		return bl;
	}

}

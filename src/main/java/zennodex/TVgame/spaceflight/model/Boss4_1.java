/*
 * Drives a boss with the same volley and power-shot attack cycle as a stationary boss, but it
 * keeps patrolling vertically. After the eased entrance, move() starts initTopTween. Once that
 * finishes, move() replaces it with repeatTimeline, which sweeps between two heights while the
 * phase machine keeps running. Flags raised in move() are consumed in shot(): volleys go to the
 * element list, while this boss draws, positions and updates the single powerShot. The power shot
 * ends the special attack once its duration passes. Normal frames are saved in backupBitmaps
 * during the prepare phase and restored afterwards.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class Boss4_1 extends Boss {
	public static final String TAG = "Boss4_1";
	
	private PowerShot powerShot;

	protected Timeline repeatTimeline;
	protected Tween initTopTween;
	protected float velocityY = FlashFrameUtil.calcVelocity(8);
	
	public Boss4_1() {
		super();
		setTag(TAG);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}

	public Boss4_1(float x, float y, float velocity, Bitmap[] bitmaps) {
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

		// The boss eases to the right side at mid screen, and move() waits for this before
		// starting the vertical patrol.
		tween = Tween.to(this, BossAccessor.POSITION_XY, initMovingTime).target(xPos, yPos).ease(Quad.IN)
				.start(tweenManager);
		
		// p1 is half the boss height and p2 is the screen height minus that; these are the two
		// heights where the patrol turns.
		float p1 = getHeight()/2;
		float p2 = DisplayUtil.screenHeight - getHeight()/2;
		
		// Built but not started here; move() starts it when the entrance finishes.
		initTopTween = Tween.to(this, BossAccessor.POSITION_Y, 1000).target(p1);
        // The sequence sweeps to p2 over 3000, pauses 500 and returns to p1 over 3000. repeatYoyo
        // repeats it 100 times with 500 between rounds and plays alternate rounds in reverse.
        repeatTimeline = Timeline.createSequence()
                .push(Tween.to(this, BossAccessor.POSITION_Y, 3000).target(p2))
                .pushPause(500)
                .push(Tween.to(this, BossAccessor.POSITION_Y, 3000).target(p1))
                .repeatYoyo(100, 500);
	}

	public Boss4_1(String tag) {
		setTag(tag);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}
	
	@Override
	public void draw(Canvas g, long playTime) {
		// 파워샷은 보스 앞쪽에 먼저 그린다
		if (powerShot != null) {
			// Places the power shot with its right edge one third of the boss width in from the
			// boss's left and its middle at 55% of the boss height, so it rides along with the
			// patrol.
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

		// This runs in every phase after the entrance, so the patrol continues through the
		// attacks. The isStarted check starts the timeline only once, and killAll first removes
		// the finished top tween.
		if (phase != PHASE_MOVE) {
			if (initTopTween.isFinished() && !repeatTimeline.isStarted()) {
				tweenManager.killAll();
				repeatTimeline.start(tweenManager);
			}
		}

		switch (phase) {
		case PHASE_MOVE:
			// Killing the entrance tween before starting the top tween keeps only one tween moving
			// the boss.
			if (tween.isFinished()) {
				phase = PHASE_NORMAL;
				arriveTime = 0;
				tweenManager.killAll();
				initTopTween.start(tweenManager);
			}
			break;
		case PHASE_NORMAL:
			if (arriveTime == 0)
				arriveTime = playTime;

			// One volley is armed every 500, so six volleys take about 3000 before the prepare
			// animation.
			if (playTime - arriveTime >= 500) {
				arriveTime = playTime;
				isShotable = true;
				count++;
			}

			// Checking !isShotable lets the sixth volley fire before the frames switch to the
			// 150-per-frame prepare animation.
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
			// Restamping arriveTime on every tick makes the 100 power-shot timer count from the
			// end of the prepare animation.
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
			if (powerShot != null) {
				// Once the power shot has lasted its duration from the start time set in shot(),
				// it is dropped, and the saved frames and normal timing return.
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
			// The centre angle runs from -15 up to 15 degrees, and the copies at -20 and +20 fan
			// out; for example, a centre of -10 gives -30, -10 and 10.
			float angle = (float) (Math.random() * 30) - 15;

			MinimiBullet b1 = createBullet(0f, 0f, vel, angle);
			b1.setTop(top + getHeight() * 0.6f - b1.getHeight() / 2);
			b1.setLeft(left);
			b1.setAngle(angle);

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

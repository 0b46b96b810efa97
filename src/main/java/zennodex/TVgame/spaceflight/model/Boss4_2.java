/*
 * A boss that tweens toward half the screen height, rises to the top, and then sweeps up and down
 * firing three-bullet spreads. After six volleys it jumps to a random height, plays a prepare
 * animation and holds a timed power shot before it sweeps again. move() runs the phase machine on
 * the inherited phase, count and arriveTime fields and drives position through tweens in
 * tweenManager, but it only raises isShotable or isSpecialShotable. shot() consumes those flags
 * and creates the bullets, while draw() and update() carry the power shot along for as long as it
 * exists.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;
import kr.co.zennodex.util.MathUtil;

public class Boss4_2 extends Boss {
	public static final String TAG = "Boss4_2";

	/**
	 * Non-null only from the shot() call that creates it until move() finds its duration has
	 * elapsed; draw() and update() act on it only while it is set.
	 */
	private PowerShot powerShot;
	private final int POWERSHOT_DURATION = 4000;

	// Moving tween
	protected Timeline repeatTimeline;
	/**
	 * Rise to the top limit, started when the entry tween ends; only after it finishes can the
	 * sweep start.
	 */
	protected Tween initTopTween;
	protected float velocityY = FlashFrameUtil.calcVelocity(8);

	public Boss4_2() {
		setTag(TAG);
		velocityY = FlashFrameUtil.calcVelocity(8);

		paint = new Paint();
	}

	/**
	 * Only the entry tween is started here; the other two are started from move().
	 */
	public Boss4_2(float left, float top, float velocity, Bitmap[] bitmaps) {
		super(left, top, velocity, bitmaps);

		velocityY = FlashFrameUtil.calcVelocity(8);

		setTag(TAG);

		setLoop(true);
		setDelay(100);
		start();
		isUnique = false;

		paint = new Paint();
		hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));

		// Make move timeline
		Tween.registerAccessor(Boss.class, new BossAccessor());

		tween = Tween.to(this, BossAccessor.POSITION_XY, initMovingTime).target(DisplayUtil.screenWidth - getCenterX(),
				DisplayUtil.screenHeight / 2).start(tweenManager);

		// Y limits are inset by half the boss height from each edge, so a screen height of 1080
		// and a boss height of 200 give 100 and 980.
		float topPos = getHeight() / 2;
		float botPos = DisplayUtil.screenHeight - getHeight() / 2;

		initTopTween = Tween.to(this, BossAccessor.POSITION_Y, 1000).target(topPos);

		// The boss goes to the bottom in 2000 ms, pauses 500 ms and returns to the top in 2000 ms,
		// and the sequence then repeats 100 times as a yoyo with 500 ms between repeats.
		repeatTimeline = Timeline.createSequence()
						.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos)).pushPause(500)
						.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos)).repeatYoyo(100, 500);

	}

	public Boss4_2(String tag) {
		setTag(tag);
		velocityY = FlashFrameUtil.calcVelocity(8);

		paint = new Paint();
	}

	@Override
	public void draw(Canvas c, long playTime) {
		if (powerShot != null) {
			// The shot's right edge sits a third of the way into the boss and the shot is centred
			// at 55% of the boss height; for example, left 1500, width 300 and a shot width of 400
			// give x 1200.
			float x = getLeft() + getWidth() / 3 - powerShot.getWidth();
			float y = top + getHeight() * 0.55f - powerShot.getHeight() / 2;

			powerShot.setPosition(x, y);
			powerShot.draw(c, x, y);
		}

		super.draw(c, playTime);
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {
		super.update(playTime, delta, displayList);

		if (powerShot != null) {
			powerShot.update(playTime, delta, displayList);
		}
	}

	@Override
	public void move(long playTime, long delta) {
		tweenManager.update(delta);

		// Start the up/down repeat timeline, or a new one after it was paused
		if (phase != PHASE_MOVE && initTopTween.isFinished() && !repeatTimeline.isStarted()) {
			// Clearing the manager first stops an earlier Y tween from still writing the position
			// alongside the sweep.
			tweenManager.killAll();
			repeatTimeline.start(tweenManager);

		} else if (phase == PHASE_NORMAL && repeatTimeline.isPaused()) {
			tweenManager.killAll();
			// A paused sweep is replaced, not resumed, so the new sweep starts from the random
			// height set in PHASE_SPECIAL_MOVE.
			createRandomTimeline();
			repeatTimeline.start(tweenManager);
		}

		switch (phase) {
		case PHASE_MOVE:
			if (tween.isFinished()) {
				phase = PHASE_NORMAL;
				arriveTime = 0;
				tweenManager.killAll();
				initTopTween.start(tweenManager);
			}
			break;
		case PHASE_NORMAL:
			if (arriveTime == 0) {
				arriveTime = playTime;
			}

			// Every 500 ms one volley is allowed and counted.
			if (playTime - arriveTime >= 500) {
				arriveTime = playTime;
				isShotable = true;

				count++;
			}

			// The phase changes only after shot() has consumed the sixth volley flag, so that
			// volley is not lost.
			if (count >= 6 && !isShotable) {
				phase = PHASE_SPECIAL_MOVE;
				isShotable = false;
				arriveTime = 0;
				repeatTimeline.pause();
			}
			break;
		case PHASE_PREPARE:
			// This is refreshed every frame so that the 100 ms wait in PHASE_SPECIAL_ATTACK counts
			// from the end of preparation.
			arriveTime = playTime;

			if (isAnimationComplete()) {
				phase = PHASE_SPECIAL_ATTACK;
				count = 0;
				animationIndex = 0;
				bitmaps = shotBitmaps;
				delay = 100;
				isLoop = true;
			}
			break;
		case PHASE_SPECIAL_ATTACK:
			if (powerShot != null) {
				if (playTime - powerShot.getStartTime() >= powerShot.getDuration()) {
					powerShot = null;
					phase = PHASE_NORMAL;
					count = 0;
					arriveTime = 0;
					bitmaps = backupBitmaps;
					isLoop = true;
					delay = 100;
					animationIndex = 0;
				}
			} else {
				if (playTime - arriveTime >= 100) {
					isSpecialShotable = true;
					arriveTime = playTime;
				}
			}
			break;
		case PHASE_SPECIAL_MOVE:
			if (arriveTime == 0) {
				arriveTime = playTime;
			}

			// After more than 1000 ms the boss saves its normal frames, plays the non-looping
			// prepare animation and jumps to a random top.
			if (playTime - arriveTime > 1000) {
				phase = PHASE_PREPARE;
				count = 0;
				arriveTime = playTime;
				backupBitmaps = bitmaps;
				animationIndex = 0;
				delay = 200;
				isLoop = false;
				bitmaps = prepareBitmaps;
				isComplete = false;
				isShotable = false;

				float topLimit = getHeight() / 2;
				float bottomLimit = DisplayUtil.screenHeight - topLimit;

				top = MathUtil.createRandom(topLimit, bottomLimit);
			}
			break;
		}
	}

	@Override
	public void shot(long playTime, AbstractList<Drawable> list) {
		if (isShotable) {
			float velocity = FlashFrameUtil.calcVelocity(-15);
			// The base angle is random in [-15, 15), and the two copies at -20 and +20 widen the
			// spread; a base of 10 gives 10, -10 and 30.
			float angle = (float) (Math.random() * 30) - 15;
			MinimiBullet b1 = createBullet(0, 0, velocity, angle);

			b1.setTop(top + getHeight() * 0.6f - b1.getHeight() / 2);
			b1.setLeft(left);
			b1.setAngle(angle);

			MinimiBullet b2 = new MinimiBullet(b1);
			b2.setAngle(angle - 20);

			MinimiBullet b3 = new MinimiBullet(b1);
			b3.setAngle(angle + 20);

			list.add(b1);
			list.add(b2);
			list.add(b3);

			isShotable = false;
		} else if (isSpecialShotable) {
			powerShot = createSpecialBullet(left, top, 0, 0);
			powerShot.setStartTime(playTime);
			isSpecialShotable = false;
			count++;
			
			SoundManager.getInstance().play(SoundManager.SOUND_BOSS_FISH);
		}
	}

	private MinimiBullet createBullet(float left, float top, float velocity, float angle) {
		ResourceManager resMgr = ResourceManager.getInstance();
		Bitmap[] bitmaps = new Bitmap[] { resMgr.getBitmap(ResourceManager.KEY_BOSS_BULLET) };
		MinimiBullet b = new MinimiBullet(left, top, velocity, bitmaps);
		b.setAngle(angle);

		return b;
	}

	/**
	 * A two-frame looping shot lasting POWERSHOT_DURATION, which PHASE_SPECIAL_ATTACK measures
	 * from the shot's start time.
	 */
	private PowerShot createSpecialBullet(float left, float top, float velocity, float angle) {
		ResourceManager resMgr = ResourceManager.getInstance();
		Bitmap[] bitmaps = new Bitmap[] { resMgr.getBitmap(ResourceManager.KEY_BOSS_4_1_S_BULLET),
				resMgr.getBitmap(ResourceManager.KEY_BOSS_4_2_S_BULLET) };
		PowerShot p = new PowerShot(left, top, 0, bitmaps);
		p.setLoop(true);
		p.setDelay(200);
		p.setDuration(POWERSHOT_DURATION);

		return p;
	}

	@Override
	public PowerShot getPowerShot() {
		return powerShot;
	}

	/**
	 * Builds a fresh sweep whose first leg goes to the top when y is past half the screen height
	 * and to the bottom otherwise.
	 */
	private Timeline createRandomTimeline() {
		int dir = 1;

		if (getY() > DisplayUtil.screenHeight / 2) {
			dir = 0;
		} else {
			dir = 1;
		}

		float topPos = getHeight() / 2;
		float botPos = DisplayUtil.screenHeight - getHeight() / 2;

		if (dir >= 1) {
			repeatTimeline = Timeline.createSequence()
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos)).pushPause(500)
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos)).repeatYoyo(100, 500);
		} else {
			repeatTimeline = Timeline.createSequence()
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos)).pushPause(500)
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos)).repeatYoyo(100, 500);
		}

		return repeatTimeline;
	}
}

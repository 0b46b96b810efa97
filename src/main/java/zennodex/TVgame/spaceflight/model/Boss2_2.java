/*
 * Drives a boss that slides in horizontally to the right side, patrols up and down in a direction
 * picked at random, and cycles through volleys, a special attack and a horizontal rush. move()
 * advances the tween manager and a phase machine: PHASE_NORMAL flags a volley once a second, and
 * five volleys lead to a one-shot wind-up animation. Five special shots at 400 ms spacing then
 * lead to PHASE_SPECIAL_MOVE, and when the rush ends a fresh random patrol starts and the cycle
 * repeats. shot() consumes isShotable and isSpecialShotable; count is raised by move() for volleys
 * and by shot() for special shots.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;
import kr.co.zennodex.util.MathUtil;

public class Boss2_2 extends Boss {

	public static final String TAG = "Boss2_2";

	protected Tween initTopTween;
	/**
	 * Holds the current vertical patrol; each createRandomTimeline() call replaces it.
	 */
	protected Timeline repeatTimeline;
	/**
	 * The rush takes 3.1 s in all: a 1 s hold, 1 s to x = getWidth()/2, a 0.1 s hold, then 1 s
	 * back to initPosX. It never touches y, so the rush runs at whatever height the patrol was
	 * stopped at; the same instance restarts for every rush.
	 */
	protected Timeline rushTimeline;


	/**
	 * 이동속도
	 */
	protected float velocityY = FlashFrameUtil.calcVelocity(8);

	private float pivotAngle = 0;

	public Boss2_2() {
		super();
		setTag(TAG);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();

	}

	/**
	 * Only this constructor creates tween and rushTimeline, which move() relies on.
	 */
	public Boss2_2(float left, float top, float velocityX, Bitmap[] bitmaps) {
		super(left, top, velocityX, bitmaps);
		this.velocityY = FlashFrameUtil.calcVelocity(8);

		setTag(TAG);
		setLoop(true);
		setDelay(100);
		start();

		isUnique = false;
		paint = new Paint();

		// The hit box keeps the middle 80% of the sprite, trimming 10% from each side.
		this.hitAreas.add(new RectF(width*0.1f, height*0.1f, width*0.9f, height*0.9f));

		Tween.registerAccessor(Boss.class, new BossAccessor());
		// Kept so rushTimeline returns to the same x where the entry flight ended.
		float initPosX = DisplayUtil.screenWidth - getCenterX();
		// The entry moves only x, so the boss keeps its spawn y until the first patrol takes over.
		tween = Tween.to(this, BossAccessor.POSITION_X, initMovingTime)
				.target(initPosX)
				.start(tweenManager);

		float topPos = getHeight()/2;
		float botPos = DisplayUtil.screenHeight - getHeight()/2;
		initTopTween = Tween.to(this, BossAccessor.POSITION_Y, 1000).target(topPos);

		repeatTimeline = Timeline.createSequence()
				.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos))
				.pushPause(500)
				.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos))
				.repeatYoyo(100, 500);
		//rush toward the left side and back to the start location
		rushTimeline = Timeline.createSequence()
				.pushPause(1000)
				.push(Tween.to(this, BossAccessor.POSITION_X, 1000).target(getWidth()/2))
				.pushPause(100)
				.push(Tween.to(this, BossAccessor.POSITION_X, 1000).target(initPosX));
	}

	public Boss2_2(String tag) {
		super();
		setTag(tag);

		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}

	@Override
	public void move(long playTime, long deltaTime) {
		// Every running tween or timeline advances by the frame delta before the phase checks read
		// isFinished().
		tweenManager.update(deltaTime);

		switch(phase) {
			case PHASE_MOVE:
				if(tween.isFinished()) {
					// killAll clears the finished entry tween before the first random patrol joins
					// the same manager.
					tweenManager.killAll();
					createRandomTimeline().start(tweenManager);
					phase = PHASE_NORMAL;
					arriveTime = 0;
					Log.d(TAG, "initTopTween start");
				}
				break;

			case PHASE_NORMAL:		//advance first location & move To Center y & shot: 5회
				// arriveTime 0 marks a fresh entry into this phase; stamping it here delays the
				// first volley by 1000 ms.
				if(arriveTime == 0) arriveTime = playTime;
				if(playTime - arriveTime >= 1000) {
					arriveTime = playTime;
					isShotable = true;
					count++;
				}
				// The phase switches in the same frame as the fifth flag, and isShotable stays
				// set, so shot() still fires the fifth volley.
				if(count == 5) {		//bullet 5개 발사했다면 second location
					phase = PHASE_PREPARE;
					count = 0;
					arriveTime = playTime;
					// The normal animation is saved for restoring later; clearing isComplete makes
					// isAnimationComplete() wait for a full run of prepareBitmaps.
					backupBitmaps = bitmaps;
					animationIndex = 0;
					delay = 100;
					isLoop = false;		//prepareBitmaps정도는 한번만 발사해주자
					bitmaps = prepareBitmaps;
					isComplete = false;
				}
				break;

			case PHASE_PREPARE:		//prepare attack animation
				// Restamped every frame so the 400 ms special-shot timer starts when the wind-up
				// ends.
				arriveTime  = playTime;
				if(isAnimationComplete()) {
					phase = PHASE_SPECIAL_ATTACK;
					count = 0;		//새로운 action phase이니까 카운트 초기화
					animationIndex = 0;
					bitmaps = shotBitmaps;
					delay = 100;
					isLoop = true;
				}
				break;

			case PHASE_SPECIAL_ATTACK:		//shot phase2 미사일 5번발사후 rush
				// shot() raises count for each special bullet it actually fires; this phase only
				// reads it.
				if(playTime - arriveTime >= 400) {
					isSpecialShotable = true;
					arriveTime = playTime;
				}

				// 5번 발사했다면 rush
				if(count >= 5) {
					// The normal animation is restored before the rush, and arriveTime 0 lets
					// PHASE_NORMAL restamp it once the rush is over.
					phase = PHASE_SPECIAL_MOVE;		//PhaseChange From 3 to 4
					count = 0;
					arriveTime = 0;
					bitmaps = backupBitmaps;
					isLoop = true;
					delay = 100;
					animationIndex = 0;
				}

				break;
			// A one-frame state: it stops the patrol, leaving the boss at its current y, starts
			// the rush, and moves on at once, so the rush starts exactly once per cycle.
			case PHASE_SPECIAL_MOVE:
				tweenManager.killAll();
				rushTimeline.start(tweenManager);
				Log.d(TAG, "rushTimeline start");
				phase = PHASE_SPECIAL_MOVE_COMPLETE;
				break;

			case PHASE_SPECIAL_MOVE_COMPLETE:		//rushing
				// move() raises no shot flags while rushing, so volleys resume only after this
				// returns to PHASE_NORMAL.
				if(rushTimeline.isFinished()) {
					phase = PHASE_NORMAL;		//phaseChange로
					tweenManager.killAll();
					// A new random patrol starts from wherever the rush left the boss.
					createRandomTimeline().start(tweenManager);
					Log.d(TAG, "repeatTimeline start");
				}

				break;
		}
	}

	@Override
	public void shot(long playTime, AbstractList<Drawable> acts) {
		if(isShotable){
			float velocityY = FlashFrameUtil.calcVelocity(-15);
			MinimiBullet b1 = createBullet(left, top, velocityY, 0);
			// One random offset in [-10, 10) degrees shifts every ANGLE entry equally, so the fan
			// turns as a whole.
			float pivotAngle = (float) (Math.random() * 20) - 10f;

			b1.setLeft(left + getWidth()*0.2f);
			b1.setTop(top + getHeight()*0.82f - b1.getHeight()/2);
			b1.setAngle(ANGLE[0] + pivotAngle);
			acts.add(b1);

			// One extra bullet is built from the placed b1 for each remaining ANGLE entry.
			for (int i = 1; i < ANGLE.length; i++) {
				MinimiBullet b2 = new MinimiBullet(b1);
				b2.setAngle(ANGLE[i] + pivotAngle);
				acts.add(b2);
			}

			isShotable = false;

		} else if (isSpecialShotable) {

			float velocityY = FlashFrameUtil.calcVelocity(-20);
			SpecialBulletBoss2 b1 = createSpecialBullet(left, top, velocityY, 0);

			// The special bullet starts at the boss's left edge, on the same 82%-of-height line as
			// the volley.
			b1.setLeft(left);
			b1.setTop(top + getHeight()*0.82f - b1.getHeight()/2);
			b1.setCreationTime(playTime);
			acts.add(b1);
			isSpecialShotable = false;
			count++;		//5번 발사후 Phase변경

			SoundManager.getInstance().play(SoundManager.SOUND_BOSS_RAY);
		}
	}

	/**
	 * Wraps the single boss-bullet bitmap in a one-frame array; the caller then repositions the
	 * bullet.
	 */
	private MinimiBullet createBullet(float boss1_x, float boss1_y, float velocityX, float angle) {
		ResourceManager resourceManager = ResourceManager.getInstance();
		Bitmap[] bitmaps = {resourceManager.getBitmap(ResourceManager.KEY_BOSS_BULLET)};

		MinimiBullet b = new MinimiBullet(boss1_x, boss1_y, velocityX, bitmaps);
		b.setAngle(angle);
		return b;
	}

	private SpecialBulletBoss2 createSpecialBullet(float boss1_x, float boss1_y, float velocityX, float angle) {
		ResourceManager resourceManager = ResourceManager.getInstance();
		Bitmap[] bitmaps = {resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_S_BULLET) };

		return new SpecialBulletBoss2(boss1_x, boss1_y, velocityX, bitmaps);
	}

	/**
	 * Rebuilds repeatTimeline between topPos and botPos. A result of 1 or more from
	 * MathUtil.createRandom(0, 2) sends the first leg down, anything else sends it up. The
	 * timeline is stored and returned unstarted, so callers must start it on tweenManager.
	 */
	private Timeline createRandomTimeline() {
		int dir = MathUtil.createRandom(0, 2);
		float topPos = getHeight()/2;
		float botPos = DisplayUtil.screenHeight - getHeight()/2;

		//처음 이동 방향(위/아래)을 무작위로 선택
		if(dir >= 1) {
			repeatTimeline = Timeline.createSequence()
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos))
					.pushPause(500)
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos))
					.repeatYoyo(100, 500);
		} else {
			repeatTimeline = Timeline.createSequence()
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos))
					.pushPause(500)
					.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos))
					.repeatYoyo(100, 500);
		}
		return repeatTimeline;

	}
}

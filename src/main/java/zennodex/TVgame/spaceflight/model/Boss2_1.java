/*
 * Drives a boss that flies in to the right side of the screen at mid-height, climbs to its top
 * limit, then swings up and down while alternating two attacks. move() advances the tween manager
 * and a phase machine: PHASE_NORMAL raises isShotable once a second, and after five volleys
 * prepareBitmaps plays once; PHASE_SPECIAL_ATTACK then raises isSpecialShotable every 400 ms until
 * five special bullets have gone out. shot() turns those flags into bullets and clears them. count
 * is shared: move() ticks it in the normal phase and shot() ticks it in the special phase.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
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

public class Boss2_1 extends Boss {

	public static final String TAG = "Boss2_1";

	protected Tween initTopTween;
	protected Timeline repeatTimeline;


	/**
	 * 이동속도
	 */
	protected float velocityY = FlashFrameUtil.calcVelocity(8);
	
	private float pivotAngle = 0;
	
	public Boss2_1() {
		super();
		setTag(TAG);
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();

	}
	
	/**
	 * Only this constructor creates tween, initTopTween and repeatTimeline, and move() reads them
	 * on every call.
	 */
	public Boss2_1(float left, float top, float velocityX, Bitmap[] bitmaps) {
		super(left, top, velocityX, bitmaps);
		this.velocityY = FlashFrameUtil.calcVelocity(8);
		
		setTag(TAG);
		setLoop(true);
		setDelay(100);
		start();

		isUnique = false;
		paint = new Paint();

		// The hit box keeps the middle 80% of the sprite and trims 10% from each side; for
		// example, a 200x100 boss is hit only inside (20,10)-(180,90) relative to the sprite.
		this.hitAreas.add(new RectF(width*0.1f, height*0.1f, width*0.9f, height*0.9f));
		
		Tween.registerAccessor(Boss.class, new BossAccessor());
		// The entry flight starts slow and finishes fast toward x = screenWidth - getCenterX() and
		// y = half the screen height; move() leaves PHASE_MOVE when it finishes.
		tween = Tween.to(this, BossAccessor.POSITION_XY, initMovingTime )
				.target(DisplayUtil.screenWidth - getCenterX(), DisplayUtil.screenHeight/2)
				.ease(Quad.IN)
				.start(tweenManager);
		
		float topPos = getHeight()/2;
		float botPos = DisplayUtil.screenHeight - getHeight()/2;
		// Built but not started here; move() starts it once the entry tween ends, and when it
		// finishes, repeatTimeline starts.
		initTopTween = Tween.to(this, BossAccessor.POSITION_Y, 1000).target(topPos);
		
		// Moves down to botPos, holds 500 ms, then goes back up to topPos; it replays yoyo-style
		// 100 times with 500 ms between repeats.
		repeatTimeline  =  Timeline.createSequence()
				.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(botPos))
				.pushPause(500)
				.push(Tween.to(this, BossAccessor.POSITION_Y, 2000).target(topPos))
				.repeatYoyo(100, 500);

	}
	
	public Boss2_1(String tag) {
		super();
		setTag(tag);
		
		velocityY = FlashFrameUtil.calcVelocity(8);
		paint = new Paint();
	}

	@Override
	public void move(long playTime, long deltaTime) {
		// Every tween advances by the frame delta first, so the isFinished() checks below see this
		// frame's progress.
		tweenManager.update(deltaTime); 

		// 최초 도달시에 반복이동
		if(phase != PHASE_MOVE && initTopTween.isFinished() && !repeatTimeline.isStarted()) {
			tweenManager.killAll();
			repeatTimeline.start(tweenManager);		
		}
		
		switch(phase) {
		case PHASE_MOVE:
			if(tween.isFinished()) {
				phase = PHASE_NORMAL;
				arriveTime = 0;				
				// killAll clears the finished entry tween before the climb tween is added to the
				// same manager.
				tweenManager.killAll();
				initTopTween.start(tweenManager); 
			}
			break;

		case PHASE_NORMAL:		//advance first location & move To Center y & shot: 5회
			// arriveTime 0 marks a fresh entry into this phase, so the first frame stamps it and
			// the first volley comes 1000 ms later.
			if(arriveTime == 0) arriveTime = playTime;
			if(playTime - arriveTime >= 1000) {				
				arriveTime = playTime;
				isShotable = true;
				count++;
			}
			// Volleys are flagged at about 1 s, 2 s, … 5 s; on the fifth, count reaches 5 and the
			// phase switches in the same frame, but isShotable stays set, so shot() still fires
			// that fifth volley.
			if(count == 5) {		//bullet 5개 발사했다면 second location
				phase = PHASE_PREPARE;
				count = 0;
				arriveTime = playTime;
				// backupBitmaps keeps the normal animation so the special phase can restore it;
				// isComplete is cleared so isAnimationComplete() waits for one full non-looping
				// run of prepareBitmaps.
				backupBitmaps = bitmaps;
				animationIndex = 0;
				delay = 100;
				isLoop = false;		//prepareBitmaps정도는 한번만 발사해주자
				bitmaps = prepareBitmaps;
				isComplete = false;
			}
			break;
			
		case PHASE_PREPARE:		//prepare attack animation
			// Restamped every frame, so the 400 ms special-shot timer counts from the moment the
			// wind-up ends.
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
			
		case PHASE_SPECIAL_ATTACK:		//shot phase2 미사일 5번발사후 first location
			// count is not raised here; shot() raises it per special bullet, so this phase ends
			// only after five have actually been fired.
			if(playTime - arriveTime >= 400) {
				isSpecialShotable = true;
				arriveTime = playTime;
			}
			
			// 5번 발사했다면 first location
			if(count >= 5) {
				phase = PHASE_NORMAL;
				count = 0;
				// Reset to 0 so PHASE_NORMAL restamps it and waits a full second before the next
				// volley.
				arriveTime = 0;
				bitmaps = backupBitmaps;
				isLoop = true;
				delay = 100;
				animationIndex = 0;
			}
			
			break;
		
		}
	}
	
	@Override
	public void shot(long playTime, AbstractList<Drawable> acts) {
		if(isShotable){
			float velocityY = FlashFrameUtil.calcVelocity(-15);
			MinimiBullet b1 = createBullet(left, top, velocityY, 0);
			// One random offset in [-10, 10) degrees is added to every ANGLE entry, so the whole
			// fan turns together; if ANGLE held 0 and 15, an offset of 4 would give 4 and 19.
			float pivotAngle = (float) (Math.random() * 20) - 10f;
			
			b1.setLeft(left + getWidth()*0.2f);
			b1.setTop(top + getHeight()*0.82f - b1.getHeight()/2);
			b1.setAngle(ANGLE[0] + pivotAngle);
			acts.add(b1);
			
			// Adds one bullet per remaining ANGLE entry, each built from b1 after b1 is placed, so
			// a volley holds ANGLE.length bullets.
			for (int i = 1; i < ANGLE.length; i++) {
				MinimiBullet b2 = new MinimiBullet(b1);
				b2.setAngle(ANGLE[i] + pivotAngle);
				acts.add(b2);
			}
			
			isShotable = false;
			
		} else if (isSpecialShotable) {
			
			float velocityY = FlashFrameUtil.calcVelocity(-20);
			SpecialBulletBoss2 b1 = createSpecialBullet(left, top, velocityY, 0);

			// The special bullet starts at the boss's left edge, at the same 82%-of-height line as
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
	 * Wraps the boss-bullet bitmap from ResourceManager in a one-frame array; callers then
	 * overwrite the position with setLeft/setTop.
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
}

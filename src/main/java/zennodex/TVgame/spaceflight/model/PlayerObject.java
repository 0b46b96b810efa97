/*
 * Models the player's ship: an animated sprite that fires bullets, runs timed item effects and
 * owns every bullet that it and its minimi fire. update expires each timed effect by comparing
 * playTime with a stored start time, and it re-arms firing once shootInterval has passed. shot
 * adds bullets only while armed. checkCollision tests the owned bullets and the power shot against
 * one target. draw stacks the effects, the ship (scaled while giant), the minimi, the bullets and
 * the overlays. A start time of zero means an effect is off, and the muzzle and effect-anchor
 * offsets depend on StageController's static player type and level.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import kr.co.zennodex.util.CollisionUtil;
import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class PlayerObject extends AnimationDrawableObject implements Shotable, Hittable {

	private final String TAG = "PlayerObject";
	
	public static final int STATE_NORMAL  = 0;
	public static final int STATE_HITTED  = 1;//적중 당했을 때
	public static final int STATE_DESTROY = 3;//파괴됐을 때

	/**
	 * Peak scale while giant. draw shows the giant effect only when scaleFactor equals this
	 * exactly, which works because update assigns it directly for the middle phase.
	 */
	private static float MAX_GIANT_SCALE = 2.0f;

	public static long HITTED_DISPLAY_TIME = 50;//데미지 당한 후 보여줄 시간
	public static long SHIELD_STATE_TIME = 3000;//실드 유지 시간
	public static long SHIELD_STATE_TIME_FOR_TIMER_ITEM = 5000;//실드 유지 시간
	public static long POWERSHOT_DURATION = 5000;
	/**
	 * Evaluates to 10000 ms, twice the default power-shot length.
	 */
	public static long POWERSHOT_DURATION_FOR_SMARTY = 1 * 10 * 1000;
	public static long DOUBLESHOT_DURATION = 10000;
	public static long DOUBLESHOT_DURATION_FOR_SMARTY = 20000;
	public static long MAGNET_DURATION = 10000;
	public static long MAGNET_DURATION_FOR_STAMRTY = 20000;
	public static long BOOSTER_DURATION_1500 = 5000;
	public static long BOOSTER_DURATION_3000 = 10000;
	/**
	 * The first and last 400 ms of this window are spent scaling up and back down.
	 */
	public static long GIANT_DURATION = 10000;
	
	/**
	 * One of the STATE_* values. While it is STATE_DESTROY, update only advances destroyObject and
	 * draw only draws it.
	 */
	protected int state;//플레이어 상태
	protected long hittedStartTime = 0;//적중 당한 시간
	private AnimationDrawableObject hittedAnimation;
	protected long lastShootTime = 0;
	/**
	 * Counted in playTime units. For example, a shot at 1000 lets update re-arm at 1100 or later.
	 */
	protected long shootInterval = 100;//발사간격.
	/**
	 * Only update sets this to true, and only when bulletBmp is set, so without a bullet bitmap
	 * the ship itself never fires (its minimi still do).
	 */
	protected boolean isShotable = false;//발사가능 상태

	/**
	 * Starts as one rectangle inset 10% on every side, in sprite-local coordinates.
	 */
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();

	//-- effect

	protected PowerShot powerShot;//파워샷

	protected ShieldEffect shieldEffect;
	protected BoosterEffect boosterEffect;
	protected long boosterStartTime = 0;
	/**
	 * The booster ends on the first update where the elapsed time exceeds this.
	 */
	protected long boosterDuration = 0;

	protected AnimationItemEffect magnetEffect;
	protected long magnetStartTime = 0;

	/**
	 * Nonzero switches shot() to the two-bullet pattern.
	 */
	protected long doubleShotStartTime = 0;

	protected GiantEffect giantEffect;
	protected long giantStartTime = 0;
	/**
	 * Stays 1.0 normally and rises to MAX_GIANT_SCALE while giant. getHitAreas and the giant draw
	 * path use it.
	 */
	protected float scaleFactor = 1.0f;
	/**
	 * Generic effects, dropped automatically once their animation completes.
	 */
	private ArrayList<ItemEffect> effectList = new ArrayList<ItemEffect>();

	//-- drawing
	private LinkedList<Drawable> bulletList = new LinkedList<Drawable>();
	private Bitmap bulletBmp;
	protected Minimi minimi;
	protected Minimi botMinimi;
	protected DestroyObject destroyObject;

	//-- constructor

	public PlayerObject(float left, float top, Bitmap[] bmpArr) {
		super(left, top, bmpArr);
		setDelay(100);
		setLoop(true);
		start();
		// For example, width 100 and height 60 give the local rectangle (10, 6) to (90, 54).
		hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));
		// The ship has a Paint of its own because setState and draw switch its colour filter.
		paint = new Paint();
	}
	/**
	 * Only STATE_HITTED records a time and turns red. Other states are just stored, and draw
	 * resets the filter for them.
	 */
	public void setState(long playTime, int state) {
		switch (state) {
			case STATE_HITTED:
				this.hittedStartTime = playTime;
				paint.setColorFilter(Drawable.RED_FILTER);
				break;
		}
		this.state = state;
	}

	/**
	 * While armed, double shot adds two bullets and normal fire adds one. Either way the ship
	 * disarms until update re-arms it. The minimi are asked to fire on every call, armed or not,
	 * so their rate is their own.
	 */
	@Override
	public void shot(long playTime, AbstractList<Drawable> displayList) {

		if (isShotable) {

			lastShootTime = playTime;

			if (doubleShotStartTime != 0) {
				float x = getRight();
				// The upper bullet ends at the centre line and the lower one starts there. For
				// example, centre 200 and bullet height 10 put them at 190 and 200.
				float y = getCenterY() - this.bulletBmp.getHeight();
				bulletList.add(new PlayerBullet(x, y, PlayerBullet.VELOCITY, bulletBmp));		
				y = getCenterY();
				bulletList.add(new PlayerBullet(x, y, PlayerBullet.VELOCITY, bulletBmp));	
				isShotable = false;
			}
			else {

				// If playerType matches none of the cases, the bullet spawns at (0, 0).
				float x = 0f;
				float y = 0f;

				//단일총알
				int level = StageController.playerLevel;

				switch (StageController.playerType) {

				case ResourceManager.PLAYER_TYPE_ICE://보통
					// Levels 9 and up move the muzzle forward. For example, left 100, width 200
					// and level 5 give x = 100 + 164 = 264.
					if (level < 9) {
						x = getLeft() + getWidth() * 0.82f;
					}
					else {
						x = getLeft() + getWidth() * 0.85f;
					}
					// Subtracting half the bullet height centres the bullet on the 52% line.
					// getHeight() / 2 is integer division.
					y = getTop() + getHeight() * 0.52f - bulletBmp.getHeight() / 2;
					break;
				case ResourceManager.PLAYER_TYPE_ECO://스피드형
					if (level < 4) {
						x = getLeft() + getWidth() * 0.82f;
						y = getTop() + getHeight() * 0.7f - bulletBmp.getHeight() / 2;
					}
					else if (level < 9) {
						x = getLeft() + getWidth() * 0.95f;
						y = getTop() + getHeight() * 0.7f - bulletBmp.getHeight() / 2;
					}
					else {
						x = getRight();
						y = getTop() + getHeight() * 0.78f - bulletBmp.getHeight() / 2;
					}
					break;
				case ResourceManager.PLAYER_TYPE_SMARTY://똑똑이형
					if (level < 4) {
						x = getLeft() + getWidth() * 0.76f;
						y = getTop() + getHeight() * 0.47f - bulletBmp.getHeight() / 2;
					}
					else if (level < 9) {
						x = getLeft() + getWidth() * 0.9f;
						y = getTop() + getHeight() * 0.71f - bulletBmp.getHeight() / 2;
					}
					else {
						x = getLeft() + getWidth() * 0.92f;
						y = getTop() + getHeight() * 0.85f - bulletBmp.getHeight() / 2;
					}
					break;
				case ResourceManager.PLAYER_TYPE_KAN:
					if (level < 9) {
						x = getLeft() + getWidth() * 0.84f;
					}
					else {
						x = getLeft() + getWidth() * 0.92f;
					}
					y = getTop() + getHeight() * 0.35f - bulletBmp.getHeight() / 2;
					break;
				}


				bulletList.add(new PlayerBullet(x, y, PlayerBullet.VELOCITY, bulletBmp));		
				isShotable = false;
			}
		}

		// Minimi bullets go into the same bulletList, so update, draw and checkCollision handle
		// them along with the ship's own.
		if (minimi != null) {
			minimi.shot(playTime, bulletList);
		}
		if (botMinimi != null) {
			botMinimi.shot(playTime, bulletList);
		}
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {

		// A destroyed ship skips its animation, effects, timers and bullets, which therefore
		// freeze in place.
		if (state == STATE_DESTROY) {
			if (destroyObject != null) {
				destroyObject.update(playTime, delta, null);		
			}
		}
		else 
		{
			super.update(playTime, delta, displayList);

			//-- effect
			if (effectList.size() > 0) {
				// Completed effects are removed first so that they are not updated again.
				// Survivors either follow the item anchor or move on their own.
				Iterator<ItemEffect> it = effectList.iterator();
				ItemEffect e;
				while (it.hasNext()) {
					e = it.next();
					if (e.isAnimationComplete()) {
						it.remove();
					}
				}

				it = effectList.iterator();
				while (it.hasNext()) {
					e = it.next();
					e.update(playTime, delta, null);
					if (e instanceof AnimationItemEffect) {
						((AnimationItemEffect)e).setCenterX(getItemCenterX());
						((AnimationItemEffect)e).setCenterY(getItemCenterY());
					}
					else {
						e.move(playTime, delta);
					}
				}
			}

			// The shield has no timer in this class. It lasts until setShieldEffect(null).
			if (hasShield()) {
				shieldEffect.update(playTime, delta, displayList);
				shieldEffect.setCenterX(getCenterX());
				shieldEffect.setCenterY(getCenterY());
			}
			if (hasBooster()) {
				// The test is strict. For example, start 1000 with duration 5000 is still active
				// at 6000 and ends at the first update after that.
				if (playTime - boosterStartTime > boosterDuration) {
					boosterDuration = 0;
					boosterEffect = null;
				}
				else {
					boosterEffect.update(playTime, delta, null);
					boosterEffect.setCenterX(getCenterX());
					boosterEffect.setCenterY(getCenterY());
				}
			}
			if (magnetEffect != null) {
				// The Smarty type gets 20 s of magnet instead of 10 s.
				long duration = MAGNET_DURATION;
				if (StageController.playerType == ResourceManager.PLAYER_TYPE_SMARTY) {
					duration = MAGNET_DURATION_FOR_STAMRTY;
				}
				if (playTime - magnetStartTime > duration) {
					// Resetting the start time also makes isMagnetState false.
					magnetStartTime = 0;
					magnetEffect = null;
				}
				else {
					magnetEffect.update(playTime, delta, null);
					Log.d(TAG, "magnet i=" + magnetEffect.getCurrIndex());
					magnetEffect.setCenterX(getItemCenterX());
					magnetEffect.setCenterY(getItemCenterY());
				}
			}
			if (doubleShotStartTime != 0) {
				long duration = DOUBLESHOT_DURATION;
				if (StageController.playerType == ResourceManager.PLAYER_TYPE_SMARTY) {
					duration = DOUBLESHOT_DURATION_FOR_SMARTY;
				}
				if (playTime - doubleShotStartTime > duration) {
					// Clearing this returns shot() to single-bullet fire.
					doubleShotStartTime = 0;
				}
			}
			if (giantEffect != null) {
				long elapsed = playTime - giantStartTime;
				if (elapsed >= GIANT_DURATION) {
					giantEffect = null;
					giantStartTime = 0;
					scaleFactor = 1.0f;
				}
				else {
					// The scale ramps over 400 ms. Elapsed 200 gives 1.5 and elapsed 400 gives
					// 2.0. In the last 400 ms, elapsed 9800 leaves 200 remaining, which gives 1.5.
					if (elapsed <= 400) {
						scaleFactor = 1f + (elapsed / 400f);
					}
					else if (elapsed >= GIANT_DURATION - 400) {
						long remains = GIANT_DURATION - elapsed;
						scaleFactor = 1f + (remains / 400f);
					}
					else {
						scaleFactor = MAX_GIANT_SCALE;
					}
					giantEffect.update(playTime, delta, null);
					giantEffect.setCenterX(getItemCenterX());
					giantEffect.setCenterY(getItemCenterY());
				}
				Log.d(TAG, "update elapsed=" + elapsed + ", scaleFactor=" + scaleFactor);
			}

			if (powerShot != null) {
				// For example, a start of 2000 with duration 5000 is cleared at 7000.
				if (playTime - powerShot.getStartTime() >= powerShot.getDuration()) {
					powerShot = null;
				}
			}

			if (bulletBmp != null) {
				// Re-arms firing once shootInterval has passed since the last shot.
				if (playTime - lastShootTime >= shootInterval) {
					isShotable = true;
				}
			}

			if (state == STATE_HITTED) {
				long elaspedTime = playTime - hittedStartTime;
				// After 50 ms in the hit state the ship returns to normal, and draw then removes
				// the red filter.
				if (elaspedTime >= HITTED_DISPLAY_TIME) {
					setState(playTime, STATE_NORMAL);
				}
			}

			if (minimi != null) {
				minimi.update(playTime, delta, null);
			}
			if (botMinimi != null) {
				botMinimi.update(playTime, delta, null);
			}

			// Each bullet is cast to Updatable and Movable, so every entry in bulletList must
			// implement both. Lasers are also dropped once their animation ends.
			Iterator<Drawable> it = bulletList.iterator();
			while (it.hasNext()) {
				Drawable b = it.next();
				((Updatable) b).update(playTime, delta, displayList);
				((Movable) b).move(playTime, delta);
				if (b.isInScreen() == false) {
					it.remove();
					continue;
				}
				if (b instanceof LaserBullet) {
					LaserBullet lb = (LaserBullet)b;
					if (lb.isAnimationComplete()) {
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * The layers go from the booster behind the ship, through the ship, minimi, power shot and
	 * bullets, up to the shield, magnet and item effects on top. A destroyed ship draws only its
	 * destroyObject and returns early.
	 */
	@Override
	public void draw(Canvas c, long playTime) {

		if (boosterEffect != null) {
			boosterEffect.draw(c, playTime, this);
		}
		if (giantEffect != null) {
			if (scaleFactor == MAX_GIANT_SCALE) {
				giantEffect.draw(c, playTime);
			}
		}

		switch (state) {

		case STATE_NORMAL:
			paint.setColorFilter(null);
			break;

		case STATE_HITTED:
			paint.setColorFilter(Drawable.RED_FILTER);
			if (hittedAnimation != null) {
				// Centres the hit animation on the ship. For example, ship width 100 and animation
				// width 60 give left + 20.
				float drawLeft = left + (width - hittedAnimation.width) / 2.0f;
				float drawTop = top + (height - hittedAnimation.height) / 2.0f;
				hittedAnimation.setLeft(drawLeft);
				hittedAnimation.setTop(drawTop);
				hittedAnimation.draw(c, playTime);
			}
			break;

		case STATE_DESTROY:
			paint.setColorFilter(null);
			if (destroyObject != null) {
				destroyObject.setPosition(left, top);
				destroyObject.draw(c, playTime);		
			}
			return;
		}

		if (giantStartTime != 0) {
			// Translates to the ship's position, applies the display scale about the top-left,
			// then applies scaleFactor about the ship's centre, so the ship grows in place.
			Matrix matrix = new Matrix();
			c.save();
			matrix.postTranslate(left, top);
			matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);
			matrix.postScale(scaleFactor, scaleFactor, getCenterX(), getCenterY());
			// A recycled bitmap is skipped, because drawing it would throw.
			if (currBitmap != null && currBitmap.isRecycled() == false) {
				c.drawBitmap(currBitmap, matrix, paint);
			}
			c.restore();
		}
		else {
			super.draw(c, playTime);
		}


		//---minimi--- 부스터, 거대화 상태일 땐 미니미 그리지 않도록 함.
		if (hasBooster() || isGiantState()) {

		}
		else {
			// Minimi positions are offsets from the ship's left and top. Hidden minimi are still
			// updated and still fire.
			if (minimi != null) {
				float drawLeft = left + minimi.getLeft();
				float drawTop = top + minimi.getTop();
				minimi.draw(c, drawLeft, drawTop);
			}

			if (botMinimi != null) {
				float drawLeft = left + botMinimi.getLeft();
				float drawTop = top + botMinimi.getTop();
				botMinimi.draw(c, drawLeft, drawTop);
			}
		}

		//-- draw powershot

		if (powerShot != null) {

			// Uses the same placement as createPowerShot and checkCollision, so the drawn beam
			// matches its hit area.
			float drawLeft = left + getWidth();
			float drawTop = top + (getHeight() / 2.0f - powerShot.getHeight() / 2.0f);
			powerShot.draw(c, drawLeft, drawTop);
		}

		Iterator<Drawable> it = bulletList.iterator();
		while (it.hasNext()) {
			Drawable b = it.next();
			// Lasers are drawn at their minimi's right edge rather than at their own position. For
			// other minimi types both coordinates stay 0.
			if (b instanceof LaserBullet) {
				float drawLeft = 0f;
				float drawTop = 0f;

				LaserBullet laser = (LaserBullet)b;
				Minimi m = laser.getMinimi();

				if (m.getType() == ResourceManager.MINIMI_TYPE_ECO_LONG || m.getType() == ResourceManager.MINIMI_TYPE_KAN_LONG) {
					drawLeft = left + m.getRight();
					drawTop = top + m.getTop() + m.getHeight() * 0.7f - laser.getHeight() / 2.0f;	
				}
				else if (m.getType() == ResourceManager.MINIMI_TYPE_ICE_RANDOM) {
					drawLeft = left + m.getRight();
					drawTop = top + m.getTop() + m.getHeight() * 0.7f - laser.getHeight() / 2.0f;	
				}

				laser.draw(c, drawLeft, drawTop);
			}
			else {
				b.draw(c, playTime);
			}
		}

		// The shield, magnet and item effects are drawn last so that they cover the bullets.
		if (hasShield()) {
			shieldEffect.draw(c, playTime, this);
		}

		if (magnetEffect != null) {
			magnetEffect.draw(c, playTime);
		}

		for (ItemEffect e : effectList) {
			e.draw(c, playTime);
		}
	}

	/**
	 * Shifts each rectangle in place by the ship's left and top and keeps its size, so calling
	 * this twice on the same list shifts it twice. For example, (10, 6, 90, 54) at left 100 and
	 * top 50 becomes (110, 56, 190, 104).
	 */
	@Override
	public void update(ArrayList<RectF> hitAreas) {

		for (RectF rect : hitAreas) {
			float w = rect.width();
			float h = rect.height();

			rect.left = getLeft() + rect.left;
			rect.right = rect.left + w;
			rect.top = getTop() + rect.top;
			rect.bottom = rect.top + h;

		}

	}

	public void setBulletBmp(Bitmap bmp) {
		bulletBmp = bmp;
	}


	@Override
	public void hit(long playTime, float damage) {
		setState(playTime, STATE_HITTED);
	}
	/**
	 * Normally returns the live list. While giant it returns copies scaled about each rectangle's
	 * own centre. For example, left 10 and right 90 with a centre of 50 at scale 2 become -30 to
	 * 130.
	 */
	@Override
	public ArrayList<RectF> getHitAreas() {
		ArrayList<RectF> list;

		if (giantStartTime == 0) {
			list = hitAreas;
		}
		else {
			list = new ArrayList<RectF>();
			for (RectF rect : hitAreas) {
				RectF r = new RectF(rect);
				float cx = rect.centerX();
				float cy = rect.centerY();
				r.left   = cx - ((cx - rect.left) * scaleFactor);
				r.right  = cx + ((rect.right - cx) * scaleFactor);
				r.top    = cy - ((cy - rect.top) * scaleFactor);
				r.bottom = cy + ((rect.bottom - cy) * scaleFactor);
				list.add(r);
			}
		}
		return list;
	}
	@Override
	public void setHitAreas(ArrayList<RectF> hitAreas) {
		this.hitAreas = hitAreas;
	}

	/**
	 * Only a Hittable target is tested. A ship bullet is removed and deals damage. An ice minimi
	 * bullet also freezes any target that is not a Meteor. A long-type bullet stays in the list
	 * and deals a tenth of its damage on each check. Any other minimi bullet deals full damage and
	 * is removed. The power shot is tested last.
	 */
	public void checkCollision(long playTime, long delta, Drawable target, int damage) 
	{
		if (target instanceof Hittable) 
		{
			Iterator<Drawable> it = bulletList.iterator();
			Drawable b;
			while (it.hasNext())
			{
				b = it.next();
				// Every bullet is cast to Hittable here.
				if (CollisionUtil.checkCollision((Hittable)b, (Hittable)target)) {

					if (b instanceof PlayerBullet) 
					{
						it.remove();
						((Hittable)target).hit(playTime, damage);
					}
					else if (b instanceof MinimiBullet) 
					{
						MinimiBullet minimiBullet = (MinimiBullet) b;

						if (minimiBullet.getType() == MinimiBullet.TYPE_ICE) {
							if (target instanceof Meteor == false) {
								((Enemy)target).setState(playTime, Enemy.STATE_FREEZE);
							}
						}

						//타입 2 총알은 제거하지 않고 1/10 데미지만 줌.
						if (minimiBullet.getType() == MinimiBullet.TYPE_LONG) {
							((Hittable)target).hit(playTime, minimiBullet.getDamage() / 10);
						}
						else {
							((Hittable)target).hit(playTime, minimiBullet.getDamage());
							it.remove();
						}
					}
				}
			}

			// The power shot's rectangles are rewritten to the ship's right edge on every call, so
			// its hit area follows the ship even though the PowerShot itself is not moved after
			// creation.
			if (powerShot != null) 
			{
				ArrayList<RectF> list = powerShot.getHitAreas();
				for (RectF rect : list) {
					rect.left = left + getWidth();
					rect.right = rect.left + powerShot.getWidth();
					rect.top = top + (getHeight() / 2.0f - powerShot.getHeight() / 2.0f);
					rect.bottom = rect.top + powerShot.getHeight();
				}

				if (CollisionUtil.checkCollision(list, (Hittable)target)) {

					// Damage is applied on every call in which the beam overlaps the target.
					float damage2 = FlashFrameUtil.calcDamage(10, delta);
					((Hittable)target).hit(playTime, damage2);
				}
			}
		}	
	}

	public AnimationDrawableObject getHittedAnimation()
	{
		return hittedAnimation;
	}
	public void setHittedAnimation(AnimationDrawableObject hittedAnimation)
	{
		this.hittedAnimation = hittedAnimation;
	}

	public Minimi getMinimi() {
		return minimi;
	}

	/**
	 * Registers this ship on the minimi. Passing null throws.
	 */
	public void setMinimi(Minimi minimi) {
		this.minimi = minimi;
		this.minimi.setPlayer(this);
	}
	public Minimi getBotMinimi() {
		return botMinimi;
	}
	public void setBotMinimi(Minimi minimi) {
		this.botMinimi = minimi;
	}
	public LinkedList<Drawable> getBulletList() {
		return bulletList;
	}
	/**
	 * Replaces the power shot directly. No start time or duration is set here.
	 */
	public void setPowerShotBmp(PowerShot powerShot) {
		this.powerShot = powerShot;
	}
	public PowerShot getPowerShot() {
		return powerShot;
	}
	/**
	 * Places the beam at the ship's right edge, centred vertically, and makes it non-looping. It
	 * lasts 10 s for Smarty and 5 s for the others, and update clears it afterwards.
	 */
	public void createPowerShot(long playTime, Bitmap[] bmpArr) {
		powerShot = new PowerShot(0, 0, 0, bmpArr);
		float drawLeft = left + getWidth();
		float drawTop  = top + (getHeight() / 2.0f - powerShot.getHeight() / 2.0f);
		powerShot.setLeft(drawLeft);
		powerShot.setTop(drawTop);
		powerShot.setLoop(false);
		powerShot.setDelay(200);
		powerShot.setStartTime(playTime);
		if (StageController.playerType == ResourceManager.PLAYER_TYPE_SMARTY) {
			powerShot.setDuration(POWERSHOT_DURATION_FOR_SMARTY);
		}
		else {
			powerShot.setDuration(POWERSHOT_DURATION);
		}
	}

	public int getState() {
		return state;
	}
	public void setDestroyObject(DestroyObject o) {
		this.destroyObject = o;
	}
	public DestroyObject getDestroyObject() {
		return this.destroyObject;
	}
	public long getMagnetStartTime() {
		return magnetStartTime;
	}
	/**
	 * isMagnetState reads this field, but update expires the magnet only while magnetEffect is
	 * set, so both must be set together.
	 */
	public void setMagnetStartTime(long magnetStartTime) {
		this.magnetStartTime = magnetStartTime;
	}
	public long getDoubleShotStartTime() {
		return doubleShotStartTime;
	}
	/**
	 * playTime 0 would leave double shot off, because zero means inactive.
	 */
	public void setDoubleShotStartTime(long doubleShotStartTime) {
		this.doubleShotStartTime = doubleShotStartTime;
	}
	public long getGiantStartTime() {
		return giantStartTime;
	}
	/**
	 * The scaled drawing and scaled hit areas depend on this field. scaleFactor ramps only while
	 * giantEffect is also set, and otherwise stays at 1.0.
	 */
	public void setGiantStartTime(long giantStartTime) {
		this.giantStartTime = giantStartTime;
	}
	public ArrayList<ItemEffect> getItemEffectList() {
		return effectList;
	}
	public void addItemEffect(ItemEffect effect) {
		this.effectList.add(effect);
	}
	public void setShieldEffect(ShieldEffect effect) {
		this.shieldEffect = effect;
	}
	public ShieldEffect getShieldEffect() {
		return this.shieldEffect;
	}
	public boolean hasShield() {
		return (shieldEffect != null);
	}
	public void setBoosterEffect(BoosterEffect effect) {
		this.boosterEffect = effect;
	}
	public boolean hasBooster() {
		return (this.boosterEffect != null);
	}
	public long getBoosterStartTime() {
		return boosterStartTime;
	}
	/**
	 * hasBooster checks only boosterEffect, so the start time and duration should be set along
	 * with it.
	 */
	public void setBoosterStartTime(long playTime) {
		this.boosterStartTime = playTime;
	}
	public void setBoosterDuration(long boosterDuration) {
		this.boosterDuration = boosterDuration;
	}
	public long getBoosterDuration() {
		return boosterDuration;
	}
	public boolean isGiantState() {
		return (giantStartTime != 0);
	}
	public boolean isDoubleShotState() {
		return (this.doubleShotStartTime != 0);
	}
	public boolean isMagnetState() {
		return (magnetStartTime != 0);
	}
	public void setMagnetEffect(AnimationItemEffect effect) {
		this.magnetEffect = effect;
	}
	public void setGiantEffect(GiantEffect effect) {
		this.giantEffect = effect;
	}

	/**
	 * Anchor for item effects, chosen per player type, with the sprite centre as the fallback. For
	 * example, ICE with left 100 and width 200 gives 222.
	 */
	public float getItemCenterX() {
		float x = getCenterX();
		switch (StageController.playerType) {
		case ResourceManager.PLAYER_TYPE_ICE:
			x = left + getWidth() * 0.61f;
			break;
		case ResourceManager.PLAYER_TYPE_ECO:
			x = left + getWidth() * 0.58f;
			break;
		case ResourceManager.PLAYER_TYPE_SMARTY:
			x = left + getWidth() * 0.67f;
			break;
		case ResourceManager.PLAYER_TYPE_KAN:
			x = left + getWidth() * 0.58f;
			break;
		}
		return x;
	}
	/**
	 * Only the KAN type moves the anchor, to 32% of the height.
	 */
	public float getItemCenterY() {
		float y = getCenterY();
		switch (StageController.playerType) {
		case ResourceManager.PLAYER_TYPE_KAN:
			y = top + getHeight() * 0.32f;
			break;
		}
		return y;
	}
	
}

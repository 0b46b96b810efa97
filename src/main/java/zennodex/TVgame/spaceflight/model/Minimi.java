/*
 * A Minimi is an animated helper that flies with the player and fires its own bullets on a timer.
 * Its coordinates are offsets from the player, so each bullet position adds player.getLeft() and
 * player.getTop(). Each frame, update() re-arms firing once shotInterval has passed since
 * lastShotTime. shot() then builds bullets according to the type, appends them to the given list,
 * and disarms until the next interval. setType, setLevel, setPlayer and setBulletBmps must be
 * called before shooting, and updateShotInterval must be called after type and level are set.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;

import java.util.AbstractList;

public class Minimi extends AnimationDrawableObject {
	private static final String TAG = "Minimi";

	protected Bitmap[] bulletBmps; 		// 미니미 총알 이미지 배열

	/**
	 * Game time of the last shot; because it starts at 0, the first shot is allowed once gameTime
	 * reaches shotInterval.
	 */
	protected long lastShotTime = 0;
	/**
	 * Milliseconds between shots; 500 stays in effect for any type that updateShotInterval does
	 * not list.
	 */
	protected long shotInterval = 500;
	protected boolean isShotable = false;

	/**
	 * Owner whose position anchors the minimi and every bullet it fires; it must be set before
	 * shot() runs.
	 */
	protected PlayerObject player;

	/**
	 * One of the ResourceManager MINIMI_TYPE_ constants; it chooses both the shot interval and the
	 * bullet pattern.
	 */
	protected int type;
	protected int level;

	public Minimi(float x, float y, Bitmap[] bmps) {
		super(x, y, bmps);

		setDelay(100);								// 각 bitmap 별 노출 시간 100ms
		setLoop(true);
		start();

		paint = new Paint();
	}

	@Override
	public void update(long gameTime, long elapsedTime, AbstractList<Drawable> drawables) {
		super.update(gameTime, elapsedTime, drawables);
		// Without bullet bitmaps the minimi never becomes shootable, so shot() does nothing.
		if (bulletBmps != null) {
			// 발사 주기가 지나면 다시 발사 가능 상태로 만든다.
			if (gameTime - lastShotTime >= shotInterval) {
				isShotable = true;
			}
		}
	}

	/**
	 * 타입0,1 산탄 미니미. 총알 3발 생성.
	 * @param minimiBullets 미니미 총알 리스트
	 */
	private void createShotGunBullet(AbstractList<Drawable> minimiBullets) {
		// 1개의 총알 객체를 3개로 만들어서 리스트에 추가해 준다.
		MinimiBullet b = new MinimiBullet(0, 0, MinimiBullet.VELOCITY, bulletBmps);

		// Starts at the minimi's right edge; adding the player's position turns the minimi's
		// offsets into screen coordinates.
		float x = player.getLeft() + getRight();
		// Uses 0.53 of the minimi's height, minus half the bullet's height, to centre the bullet
		// on that line.
		float y = player.getTop() + getTop() + height * 0.53f - b.getHeight() / 2f;
		b.setLeft(x);
		b.setTop(y);

		b.setType(MinimiBullet.TYPE_SHOTGUN);			// 산탄
		b.updateDamage(level);

		minimiBullets.add(b);

		// Each copy takes position, speed, bitmaps and damage from its source, then gets a ±30
		// degree angle, giving one straight shot plus two diagonal ones.
		MinimiBullet b2 = new MinimiBullet(b);
		b2.setAngle(30f);
		minimiBullets.add(b2);

		MinimiBullet b3 = new MinimiBullet(b2);
		b3.setAngle(-30f);
		minimiBullets.add(b3);
	}

	/**
	 * 미니미 총알 객체 생성하여 minimiBullets 리스트에 추가하십시오.
	 * @param minimiBullets 미니미 총알 리스트
	 * @param type 미니미 총알 타입
	 */
	private MinimiBullet createBullet(AbstractList<Drawable> minimiBullets, int type) {
		// Returns the bullet so shot() can move it to a type-specific height after this default
		// vertical centring.
		MinimiBullet b = new MinimiBullet(0, 0, MinimiBullet.VELOCITY, bulletBmps);

		float x = player.getLeft() + getRight();
		float y = player.getTop() + getTop() + height / 2f - b.getHeight() / 2f;

		b.setLeft(x);
		b.setTop(y);
		b.setType(type);
		b.updateDamage(level);

		minimiBullets.add(b);

		return b;
	}

	/**
	 * 타입9,10 레이저 미니미 총알 생성
	 * @param minimiBullets 총알 리스트
	 */
	private void createLaserBullet(AbstractList<Drawable> minimiBullets) {
		LaserBullet b = new LaserBullet(0, 0, MinimiBullet.VELOCITY, bulletBmps);

		float x = player.getLeft() + getRight();
		float y = player.getTop() + getTop() + ( (height - b.getHeight()) / 2f);
		b.setLeft(x);
		b.setTop(y);

		b.setType(MinimiBullet.TYPE_LONG);		// 장거리 미니미 총알
		b.updateDamage(level);
		// The laser keeps a reference to the minimi that fired it.
		b.setMinimi(this);

		minimiBullets.add(b);

		Log.d(TAG, "createLaserBullet list size="+minimiBullets.size());
	}

	public void updateShotInterval() {
		// 미니미 타입과 레벨에 따라 발사 주기 설정
		switch(type) {
		case ResourceManager.MINIMI_TYPE_ICE_SHOTGUN:
		case ResourceManager.MINIMI_TYPE_ECO_SHOTGUN:
			// For example, level 3 gives 600 - 2*30 = 540 ms, so shotgun fire gets faster as the
			// level rises.
			shotInterval = 600 - (level - 1) * 30;
			break;
		case ResourceManager.MINIMI_TYPE_KAN_MISSILE:
		case ResourceManager.MINIMI_TYPE_SMARTY_MISSILE:
			// Missiles fire more slowly as the level rises: level 3 gives 1000 + 2*50 = 1100 ms.
			shotInterval = 1000 + (level - 1) * 50;
			break;
		case ResourceManager.MINIMI_TYPE_ICE_RANDOM:
			shotInterval = 400;
			break;
		case ResourceManager.MINIMI_TYPE_ICE_ICE:
		case ResourceManager.MINIMI_TYPE_ECO_ICE:
			shotInterval = 1000 - (level - 1) * 50;
			break;
		case ResourceManager.MINIMI_TYPE_KAN_LIGHTNING:
		case ResourceManager.MINIMI_TYPE_SMARTY_LIGHTNING:
			// For example, level 5 gives 2000 - 4*100 = 1600 ms.
			shotInterval = 2000 - (level - 1) * 100;
			break;
		case ResourceManager.MINIMI_TYPE_ECO_LONG:
		case ResourceManager.MINIMI_TYPE_KAN_LONG:
			shotInterval = 500 - (level - 1) * 30;
			break;
		case ResourceManager.MINIMI_TYPE_SELF:
			shotInterval = 400;
			break;
		}
	}

	/**
	 * 미니미 슈팅!!
	 * @param gameTime 현재 게임 시간
	 * @param minimiBullets 미니미 총알 객체 리스트를 받으셔서 새로운 총알을 추가하십시오.
	 */
	public void shot(long gameTime, AbstractList<Drawable> minimiBullets) {
		if (isShotable) {
			// Recording the time here lets update() re-arm firing exactly shotInterval later.
			lastShotTime = gameTime;

			MinimiBullet b;			// 총알

			float y;
			switch(type) {
			case ResourceManager.MINIMI_TYPE_ICE_SHOTGUN:
			case ResourceManager.MINIMI_TYPE_ECO_SHOTGUN:
				// 타입0,1 추가 미니미 (산탄)
				createShotGunBullet(minimiBullets);
				break;
			case ResourceManager.MINIMI_TYPE_KAN_MISSILE:
			case ResourceManager.MINIMI_TYPE_SMARTY_MISSILE:
				// 타입2,3. 미사일 총알 생성.
				b = createBullet(minimiBullets, MinimiBullet.TYPE_MISSILE);

				// Replaces the centred top from createBullet with a position at 70% of the
				// minimi's height.
				y = player.getTop() + getTop() + height * 0.7f - b.getHeight() / 2f;
				b.setTop(y);
				break;

			case ResourceManager.MINIMI_TYPE_ICE_RANDOM:
				// 타입4. 랜덤 총알
				createRandomBullet(minimiBullets);
				break;

			case ResourceManager.MINIMI_TYPE_ICE_ICE:
				// 타입5. 얼음
				b = createBullet(minimiBullets, MinimiBullet.TYPE_ICE);

				y = player.getTop() + getTop() + height * 0.67f - b.getHeight() / 2f;
				b.setTop(y);
				break;
			case ResourceManager.MINIMI_TYPE_ECO_ICE:
				// 타입6. 얼음
				b = createBullet(minimiBullets, MinimiBullet.TYPE_ICE);

				y = player.getTop() + getTop() + height * 0.6f - b.getHeight() / 2f;
				b.setTop(y);
				break;
			case ResourceManager.MINIMI_TYPE_KAN_LIGHTNING:
			case ResourceManager.MINIMI_TYPE_SMARTY_LIGHTNING:
				// 타입7,8. 번개
				createBullet(minimiBullets, MinimiBullet.TYPE_LIGHTNING);
				break;
			case ResourceManager.MINIMI_TYPE_ECO_LONG:
			case ResourceManager.MINIMI_TYPE_KAN_LONG:
				// 타입 9,10. 레이저
				createLaserBullet(minimiBullets);

				break;
			case ResourceManager.MINIMI_TYPE_SELF:
				// 타입 11. 플레이어 비행기와 같은 총알
				b = createBullet(minimiBullets, MinimiBullet.TYPE_SELF);
				// setBulletPos replaces both coordinates that createBullet set.
				setBulletPos(b);
				break;
			}

			// Disarms even when the type matches no case, so an unknown type still waits a full
			// interval.
			isShotable = false;
		}
	}

	/**
	 * 랜덤 미니미 총알 생성
	 * @param minimiBullets 미니미 총알 리스트
	 */
	private void createRandomBullet(AbstractList<Drawable> minimiBullets) {
		// This local type is a bullet type from 0 to 5, not the minimi type, and it picks both the
		// bullet class and its bitmaps.
		int type = (int)(Math.random() * 6); //0~5 사이 난수 만들기

		MinimiBullet b;
		Bitmap[] tempBmps = null;
		if (type == MinimiBullet.TYPE_LONG) { //레이저 총알이면
			b = new LaserBullet(0, 0, MinimiBullet.VELOCITY, null);
		}
		else {
			b = new MinimiBullet(0, 0, MinimiBullet.VELOCITY, null);
		}
		b.setType(type);
		b.updateDamage(level);
		switch(type) {
		case MinimiBullet.TYPE_SHOTGUN: // 산탄
			// bulletBmps must hold at least nine bitmaps, since the cases below read indexes up to
			// 8.
			tempBmps = new Bitmap[]{bulletBmps[0]};
			break;
		case MinimiBullet.TYPE_ICE: // 얼음
			tempBmps = new Bitmap[]{bulletBmps[1]};
			break;
		case MinimiBullet.TYPE_LONG: // 레이저
			tempBmps = new Bitmap[]{bulletBmps[2],bulletBmps[3]};
			((LaserBullet)b).setMinimi(this);
			break;
		case MinimiBullet.TYPE_LIGHTNING: // 번개
			tempBmps = new Bitmap[]{bulletBmps[6],bulletBmps[7],bulletBmps[8]};
			break;
		case MinimiBullet.TYPE_MISSILE:	// 미사일
			tempBmps = new Bitmap[]{bulletBmps[4],bulletBmps[5]};
			break;
		case MinimiBullet.TYPE_SELF: // 플레이어와 같은 데미지
			tempBmps = new Bitmap[]{bulletBmps[8]};
			break;
		}
		// setBitmaps resets width, height and hit area from the first chosen bitmap, so it must
		// run before the y position below, which uses the bullet's height.
		b.setBitmaps(tempBmps);

		float x = player.getLeft() + getRight();													// 미니미 총알의 x 좌표는 미니미의 오른쪽 끝에서 시작합니다.
		float y = player.getTop() + getTop() + height * 0.7f - b.getHeight() / 2f;	// 미니미 총알의 y 좌표는 미니미 높이의 70% 위치에서 시작합니다.

		b.setLeft(x);
		b.setTop(y);

		minimiBullets.add(b);

		// Only a random shotgun bullet gets the two ±30 degree copies.
		if(type == MinimiBullet.TYPE_SHOTGUN) {
			MinimiBullet b1 = new MinimiBullet(b);
			b1.setAngle(30f);
			minimiBullets.add(b1);

			MinimiBullet b2 = new MinimiBullet(b1);
			b2.setAngle(-30f);
			minimiBullets.add(b2);
		}
	}

	/**
	 * 미니미 총알의 위치를 설정하십시오.
	 * @param b 위치를 설정할 총알
	 */
	public void setBulletPos(MinimiBullet b) {
		float bx = 0f;
		float by = 0f;

		// Reads the player ship's level and type from StageController rather than this minimi's
		// level, so the offsets depend on the ship.
		int level = StageController.playerLevel;

		// 플레이어 비행기 타입과 레벨에 따라 발사 위치가 다름
		switch(StageController.playerType) {
		case ResourceManager.PLAYER_TYPE_ICE:
			if (level < 9) {
				bx = getLeft() + getWidth() * 0.82f;
			}
			else {
				bx = getLeft() + getWidth() * 0.85f;
			}
			by = getTop() + getHeight() * 0.52f - b.getHeight() / 2f;
			break;
		case ResourceManager.PLAYER_TYPE_ECO:
			if (level < 4) {
				bx = getLeft() + getWidth() * 0.82f;
				by = getTop() + getHeight() * 0.7f - b.getHeight() / 2f;
			}
			else if (level < 9) {
				bx = getLeft() + getWidth() * 0.95f;
				by = getTop() + getHeight() * 0.7f - b.getHeight() / 2f;
			}
			else {
				bx = getRight();
				by = getTop() + getHeight() * 0.78f - b.getHeight() / 2f;
			}
			break;
		case ResourceManager.PLAYER_TYPE_SMARTY:
			if (level < 4) {
				bx = getLeft() + getWidth() * 0.76f;
				by = getTop() + getHeight() * 0.47f - b.getHeight() / 2f;
			}
			else if (level < 9) {
				bx = getLeft() + getWidth() * 0.90f;
				by = getTop() + getHeight() * 0.71f - b.getHeight() / 2f;

			}
			else {
				bx = getLeft() + getWidth() * 0.92f;
				by = getTop() + getHeight() * 0.85f - b.getHeight() / 2f;
			}
			break;
		case ResourceManager.PLAYER_TYPE_KAN:
			if (level < 9) {
				bx = getLeft() + getWidth() * 0.84f;
			}
			else {
				bx = getLeft() + getWidth() * 0.92f;
			}
			by = getTop() + getHeight() * 0.35f - b.getHeight() / 2f;
			break;
		}

		// bx and by are offsets from the player; for an unlisted player type both stay 0, and the
		// bullet starts at the player's origin.
		b.setLeft(player.getLeft() + bx);
		b.setTop(player.getTop() + by);
	}

	public Bitmap[] getBulletBmps() {
		return bulletBmps;
	}

	public void setBulletBmps(Bitmap[] bulletBmps) {
		this.bulletBmps = bulletBmps;
	}

	public PlayerObject getPlayer() {
		return player;
	}

	public void setPlayer(PlayerObject player) {
		this.player = player;
	}

	public void setShotInterval(long shotInterval) {
		this.shotInterval = shotInterval;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}

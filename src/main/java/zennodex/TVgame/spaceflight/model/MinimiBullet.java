package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zennodex.TVgame.spaceflight.controller.StageController;

import java.util.ArrayList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

/**
 * Damage and speed depend on type, so updateDamage must run after setType. It replaces the
 * constructor's velocity for every type.
 */
public class MinimiBullet extends AnimationFlightObject implements Hittable {
	private static final String TAG = "MinimiBullet";

	public static final int TYPE_SHOTGUN = 0;			// 산탄 미니미 총알
	public static final int TYPE_ICE = 1;				// 얼음 미니미 총알
	public static final int TYPE_LONG = 2;				// 장거리 미니미 총알
	public static final int TYPE_LIGHTNING = 3;			// 번개 미니미 총알
	public static final int TYPE_MISSILE = 4;			// 미사일 미니미 총알
	public static final int TYPE_SELF = 5;				// 플레이어 비행기와 같은 총알
	public static final float VELOCITY = FlashFrameUtil.calcVelocity(-20);	// 총알 기본 속도.
	
	protected float angle = 0.0f;
	protected int type = TYPE_SHOTGUN;
	
	protected int damage = 5; // 미니미총알 데미지.
	
	// 히트 영역. RectF 는 사각형을 좌표계로 표현하는 클래스임. 충돌처리를 위해서 사각형 형태를 이용함.
	// 사각 영역이 겹치면 두개가 충돌했다고 판단.
	// ArrayList로 해서 여러개 추가가 가능.
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();	
	
	public MinimiBullet(float x, float y, float velocity, Bitmap[] bmps) {
		super(x, y, velocity, bmps);

		setLoop(true);  // 연속으로 재생.
		setDelay(100);  // 100ms 단위로 애니메이션 재생.
		start();
		
		// 가로/세로의 10%~90% 영역을 히트영역으로 잡음.
		hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));  
	}
	// 미니미 총알 복사 생성자
	public MinimiBullet(MinimiBullet bullet) {
		// Angle and type are not copied, so the copy starts at angle 0 and TYPE_SHOTGUN. The
		// hit areas are copied, so each bullet keeps its own.
		super(bullet.left, bullet.top, bullet.velocity, bullet.bitmaps);
		this.damage = bullet.damage;
		this.isLoop = bullet.isLoop;
		this.delay = bullet.delay;
		
		start();
		for (RectF hitArea : bullet.hitAreas) {
			hitAreas.add(new RectF(hitArea));
		}
	}

	@Override
	public void move(long gameTime, long elapsedTime) {
		// super.move(gameTime, elapsedTime)를 현재 쓰지 않고 직접 move구현
		if(angle != 0.0f) {
			// The angle is in degrees, and the distance along the path equals a straight shot's.
			// At 30°, left moves cos 30 ≈ 0.87 of it and top moves sin 30 = 0.5 of it.
			float distance = velocity * elapsedTime;
			double radian = Math.toRadians(angle);
			
			left += (float) Math.cos(radian) * distance;
			top += (float) Math.sin(radian) * distance;
		}
		else {
			left += velocity * elapsedTime;
		}
	}
	
	@Override
	public void update(ArrayList<RectF> hitAreas) {
        for (RectF hitArea : hitAreas) {
            float w = hitArea.width();
            float h = hitArea.height();
            // This adds the current position to each area, so entries must hold offsets from the
            // bullet when this is called.
            hitArea.left = getLeft() + hitArea.left;
            hitArea.right = hitArea.left + w;
            hitArea.top = getTop() + hitArea.top;
            hitArea.bottom = hitArea.top + h;
        }
	}
	
	// 맞았을 경우 처리. 현재는 아무것도 하지 않음.
	@Override
	public void hit(long gameTime, float damage) {
		
	}

	@Override
	public ArrayList<RectF> getHitAreas() {
		return hitAreas;
	}
	
	@Override
	public void setHitAreas(ArrayList<RectF> hitAreas) {
		this.hitAreas = hitAreas;
	}
	
	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	// 타입과 레벨에 따라 데미지와 속도 설정
	public void updateDamage(int level) {
		switch(type) {
		case TYPE_SHOTGUN: // 산탄
			// For example, level 3 gives 5 + 2 = 7 damage. Lightning stays at 100 regardless of
			// level.
			this.damage = 5 + (level - 1);
			velocity = FlashFrameUtil.calcVelocity(25);
			break;
		case TYPE_ICE: // 얼음
			this.damage = 8 + (level - 1);
			velocity = FlashFrameUtil.calcVelocity(30);
			break;
		case TYPE_LONG: // 장거리
			this.damage = 8 + (level - 1);
			velocity = FlashFrameUtil.calcVelocity(20);
			break;
		case TYPE_LIGHTNING: // 번개
			this.damage = 100;
			velocity = FlashFrameUtil.calcVelocity(30);
			break;
		case TYPE_MISSILE:	// 미사일
			this.damage = 15 + (level - 1);
			velocity = FlashFrameUtil.calcVelocity(20);
			break;
		case TYPE_SELF: // 내 비행기와 같은 데미지, 같은 속도
			this.damage =  StageController.getPlayerBulletDamage();
			velocity = PlayerBullet.VELOCITY;
			break;
		}
	}
	
	@Override
	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
		if(bitmaps != null) {
		    // The size comes from the first frame, so an empty array would throw here.
		    width  = bitmaps[0].getWidth() * DisplayUtil.scaleX;
		    height = bitmaps[0].getHeight() * DisplayUtil.scaleY;
		    
			// 히트영역
			hitAreas.clear();
			hitAreas.add(new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f));
		}
	}
}

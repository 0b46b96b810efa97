/*
 * A mid-sized enemy that eases toward a target position, hovers there firing small jellyfish, then
 * leaves. In phase 0, move closes 5% of the remaining gap on each axis until both are within 0.1.
 * In phase 1 it raises isShotable every 1500 ms and moves to phase 2 after the 30th time. In phase
 * 2 it moves along x at velocity times delta. shot uses up the flag by spawning one small
 * jellyfish just left of this one and adding it to displayList.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;

import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.FlashFrameUtil;

public class MiddleJellFish extends Enemy implements Shotable{
	private final String TAG = MiddleJellFish.class.getSimpleName();
	
	/**
	 * Chooses which of the small jellyfish bitmap sets is used when shooting.
	 */
	protected int type = 0;
	protected int movePhase = 0;
	protected float targetX = 0;
	protected float targetY = 0;
	protected long arriveTime = 0;
	protected int count = 0;
	public static final float VELOCITY = FlashFrameUtil.calcVelocity(10);
	protected float velocityY = FlashFrameUtil.calcVelocity(8);
	protected boolean isShotable = false;
	

	public MiddleJellFish(float x, float y, float velocity,	Bitmap[] bitmaps) {
		super(x, y, velocity, bitmaps);
	}

	@Override
	public void move(long playTime, long delta) {		
		switch(this.movePhase){
		case 0:
			// The approach is geometric: with left at 100 and target at 0, it goes 95, 90.25 and
			// so on, so only the 0.1 threshold ends it.
			float diffX = Math.abs(this.left - targetX);
			float diffY = Math.abs(this.top - targetY);
			if(diffX > 0.1f || diffY > 0.1f){
				if(diffX > 0.1f){
					float vx = (targetX - this.left) * 0.05f;
					this.left += vx;
				}else{
					// Snapping to the target when the gap is below 0.1 keeps both axes settling
					// exactly on the target.
					this.left = targetX;
				}
				
				if(diffY > 0.1f){
					float vy = (targetY - this.top) * 0.05f;
					this.top += vy;
				}else{
					this.top = targetY;
				}
				
			}else{
				movePhase = 1;				
			}
			break;
		case 1:
			// An arriveTime of 0 marks the start of a new 1500 ms wait; it is reset after each
			// window so the next one starts on the following call.
			if(arriveTime == 0){
				arriveTime = playTime;
			}
			
			long diff = playTime - arriveTime;
			if(diff >= 1500){
				arriveTime = 0;
				count++;
				// If shot is not called between two windows, the flag simply stays set, so at most
				// one jellyfish is waiting to spawn.
				isShotable = true;
			}
			
			// count only grows in phase 1 and the phase changes in the same call, so the exact
			// test of 30 is reached after about 30 × 1.5 = 45 s of hovering.
			if(count == 30) {
				movePhase = 2;
			}
			break;
		case 2:
			// Whether the jellyfish leaves left or right depends on the sign of the velocity
			// passed in.
			this.left += delta * this.velocity;
			break;
		}
	}

	@Override
	public void shot(long playTime, AbstractList<Drawable> displayList) {
		if(isShotable){			
			// The negative speed sends the small jellyfish to the left.
			float velocityX = FlashFrameUtil.calcVelocity(-15);
			// The new enemy is created at (0, 0) and moved afterwards, because its size is only
			// known once its bitmaps are set.
			Enemy e = makeEnemySmallJell(this.type, 0, 0, velocityX);
			// Centres it vertically: with top 200, height 100 and a child height of 40, the
			// child's top is 200 + 30 = 230.
			float enemyY = this.top + (this.getHeight() - e.getHeight()) / 2;
			e.setTop(enemyY);
			float enemyX = this.left - e.getWidth();
			e.setLeft(enemyX);
			e.setDestroyType(0);
			e.setLife(10);
			displayList.add(e);
			isShotable = false;
		}
	}
	
	public void setTargetPos(float x, float y){
		this.targetX = x;
		this.targetY = y;
	}
	
	/**
	 * Types 0 to 3 each pick a four-frame bitmap set, and any other value falls back to the type 0
	 * frames.
	 */
	private Enemy makeEnemySmallJell(int type, float x, float y, float velocity){
        ResourceManager resourceManager = ResourceManager.getInstance();		
		Enemy e = new Enemy("SmallJell");
        e.setLeft(x);
        e.setTop(y);
        e.setVelocity(velocity);
        Bitmap[] bitmaps;
        switch(type){
        case 0:
        	bitmaps = new Bitmap[]{resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_0), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_1), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_2), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_3)};
        	break;
        case 1:
        	bitmaps = new Bitmap[]{resourceManager.getBitmap(ResourceManager.KEY_JELL_S_1_0), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_1_1), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_1_2), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_1_3)};
        	break;
        case 2:
        	bitmaps = new Bitmap[]{resourceManager.getBitmap(ResourceManager.KEY_JELL_S_2_0), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_2_1), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_2_2), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_2_3)};
        	break;
        case 3:
        	bitmaps = new Bitmap[]{resourceManager.getBitmap(ResourceManager.KEY_JELL_S_3_0), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_3_1), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_3_2), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_3_3)};
        	break;
        default:
        	bitmaps = new Bitmap[]{resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_0), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_1), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_2), resourceManager.getBitmap(ResourceManager.KEY_JELL_S_0_3)};
        	break;
        }
        e.setBitmaps(bitmaps);
		return e;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
}

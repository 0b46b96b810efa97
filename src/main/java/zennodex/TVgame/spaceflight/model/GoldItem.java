/*
 * A pickup that plays a looping 100 ms animation and flies off at a random angle, then homes in on
 * the player. It switches to homing once the player's magnet is active and the player is within
 * half the screen height. update records startTime on its first call and may switch movePhase to
 * 1. move then applies either the ballistic step or the homing step, so update must run before
 * move each frame for the switch to take effect.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.MathUtil;

public class GoldItem extends AnimationDrawableObject implements Movable{
	private static final String TAG = GoldItem.class.getSimpleName();
	public static final float ANGLE_DEGREE = 15;
	public static final float VELOCITY = 10;
	public static final float GRAVITY_ACC = 10.f;
	protected float velocity = 0;
	protected int direction = 1;
	protected long startTime = 0;
	protected double angleR;
	protected PlayerObject player;
	protected int movePhase = 0;
	protected float magnetVelocity = 0;
	
	public GoldItem(float x, float y, float velocity, Bitmap[] bitmaps) {
		super(x, y, bitmaps);
		this.velocity = velocity;		
		if(Math.random() < 0.5){
			this.direction = -1;
		}			
		// The angle lies between 75 and 90 degrees, so sin is close to 1 and most of the speed
		// goes into x, while cos stays small and drives y.
		double angleDegree = (90 - (Math.random() * ANGLE_DEGREE));
		angleR = Math.toRadians(angleDegree);
		setLoop(true);
		setDelay(100);
		start();
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {		
		super.update(playTime, delta, displayList);
		if(startTime == 0){
			startTime = playTime;
		}
		if(this.player != null && this.player.getMagnetStartTime() != 0){
			float distance = MathUtil.calcDistance(this.player.getCenterX(), this.player.getCenterY(), getCenterX(), getCenterY());
			if(distance < DisplayUtil.screenHeight / 2){
				// Nothing in this class sets movePhase back to 0, so once homing starts it
				// continues.
				movePhase = 1;
			}
		}
	}

	@Override
	public void move(long playTime, long delta) {		
		switch(movePhase) {
		case 0: {
			float diff = (float)(playTime - startTime) / (float)1000;
			float tmpVx = (float)(velocity * Math.sin(angleR));
			// vx falls by GRAVITY_ACC for each second since startTime; with velocity 10 at 90
			// degrees, vx is 10 at the start and -10 after 2 s, so the item turns back to the
			// left.
			float vx = tmpVx - (GRAVITY_ACC * diff);
			// direction, set to +1 or -1 at random in the constructor, decides whether the item
			// drifts up or down.
			float vy = (float)(velocity * Math.cos(angleR) * direction);
			left += vx;
			top += vy;
						
			// Keeps the item inside the screen vertically, clamping it to the top or bottom edge.
			if(top < 0){
				top = 0;				
			}
			if(getBottom() > DisplayUtil.screenHeight) {
				top = DisplayUtil.screenHeight - getHeight();
			}
			break;
		}
		case 1:
			if(player != null){
				Log.d(TAG, "phase 1 before x=" + getCenterX() + ", y=" + getCenterY());
				// Heads along the line from this item's centre to the player's centre; the step
				// grows with delta, divided by 5.
				float angleR = MathUtil.calcAngleR(0, 0, this.player.getCenterX() - getCenterX(), this.player.getCenterY() - getCenterY());
				float tmpVx = (float)(velocity * Math.cos(angleR));
				float tmpVy = (float)(velocity * Math.sin(angleR));
				left += (delta * tmpVx / 5);
				top += (delta * tmpVy / 5);				
			}
			break;
		case 2:
			
			break;
		}
		
	}

	@Override
	public boolean isInScreen() {
		// Only leaving past the left, top or bottom edge counts as off-screen.
		if(getRight() < 0) return false;
		if(getBottom() < 0) return false;
		if(getTop() > DisplayUtil.screenHeight) return false;
		return true;
	}

	public void setPlayer(PlayerObject player) {
		this.player = player;
	}
	
	
}

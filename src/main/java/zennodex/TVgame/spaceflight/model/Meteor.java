/*
 * A meteor enemy that loops its animation and starts with INIT_LIFE lives. It loses one life per
 * hit, whatever the damage value. Its optional warning object is updated and drawn only while the
 * meteor's left edge is beyond the screen width, and is dropped once the meteor moves onto the
 * screen. hit plays the hit sound, or the destroy sound when life goes below zero; it does nothing
 * while immortal or already destroyed.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import zennodex.TVgame.spaceflight.SoundManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

public class Meteor extends Enemy {
	private final String TAG = Meteor.class.getSimpleName();	
	protected AnimationDrawableObject warnningObj;	
	public static final int INIT_LIFE = 5;
	protected boolean isImmortal = false;
	
	public Meteor(float x, float y, float velocity, Bitmap[] aniBitmaps) {
		super(x, y, velocity, aniBitmaps);		
		setTag(TAG);
		setLoop(true);
		setDelay(100);
		start();
		// Replaces the paint with a new default Paint.
		paint = new Paint(); 
		warnningObj = null;
		this.life = INIT_LIFE;
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {
		super.update(playTime, delta, displayList);		
		if(warnningObj != null){
			if(this.left > DisplayUtil.screenWidth) { 
				warnningObj.update(playTime, delta, displayList);
			}else{
				// Once cleared, the warning stays null until setWarnningObj is called again.
				warnningObj = null;
			}
		}
	}
	
	@Override
	public void move(long playTime, long delta) {
		super.move(playTime, delta);
	}
	
	@Override
	public void draw(Canvas c, long playTime) {
		super.draw(c, playTime);
		if(warnningObj != null) warnningObj.draw(c, playTime);
	}
	
	@Override
	public void hit(long playTime, float damage) {
		if(!this.isImmortal && this.state != STATE_DESTROY){
			life--;
			// With INIT_LIFE 5, the first five hits leave life at 4, 3, 2, 1 and 0 in
			// STATE_HITTED; the sixth makes it -1 and destroys the meteor.
			if(life < 0){
				this.setState(playTime, STATE_DESTROY);
				this.soundManager.play(SoundManager.SOUND_SHOT_STONE);
			}else{
				this.setState(playTime, STATE_HITTED);
				this.soundManager.play(SoundManager.SOUND_HIT);
			}			
		}
	}

	public boolean isImmortal() {
		return isImmortal;
	}

	public void setImmortal(boolean isImmortal) {
		this.isImmortal = isImmortal;
	}

	/**
	 * Only passing the left edge counts as off-screen, so meteors spawned to the right of the
	 * screen are still kept.
	 */
	public boolean isInScreen() {
    	if(getRight() < 0) {
    		return false;
    	}
    	return true;
    }
	
	public void setWarnningObj(AnimationDrawableObject obj){
		warnningObj = obj;
	}
	
}

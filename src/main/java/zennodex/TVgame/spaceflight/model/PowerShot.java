/*
 * Holds the power-shot beam sprite along with its active window (startTime, duration) and its hit
 * rectangles. PlayerObject reads the window to expire the beam and repositions the rectangles
 * itself before testing collisions. Being hit has no effect on it.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.AbstractList;
import java.util.ArrayList;

public class PowerShot extends AnimationFlightObject implements Hittable {
	
	protected ArrayList<RectF> hitAreas = new ArrayList<RectF>();
	protected long startTime = 0;
	/**
	 * This default applies when setDuration is never called.
	 */
	protected long duration = 5000;//파워샷 지속시간

	public PowerShot() {
	}
	public PowerShot(float left, float top, float velocity, Bitmap[] bmpArr) {
		  super(left, top, velocity, bmpArr);
		  // A single rectangle covering the whole sprite, in local coordinates.
		  hitAreas.add(new RectF(0, 0, getWidth(), getHeight()));
	}
	
	
	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {
		super.update(playTime, delta, displayList);
	}
	
	/**
	 * Shifts each rectangle in place by the current left and top, so repeated calls on the same
	 * list keep shifting it.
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
	@Override
	public void hit(long playTime, float damage) {
	}
	@Override
	public ArrayList<RectF> getHitAreas() {
		return hitAreas;
	}
	@Override
	public void setHitAreas(ArrayList<RectF> hitAreas) {
		this.hitAreas = hitAreas;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
 	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
}

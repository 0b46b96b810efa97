/*
 * Contract for objects that take damage: a list of hit rectangles that can be set, read or
 * refreshed, plus hit, which reports damage at a play time.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.RectF;

import java.util.ArrayList;

public interface Hittable {
	public void update(ArrayList<RectF> hitAreas);
	public void hit(long playTime, float damage);
	public void setHitAreas(ArrayList<RectF> hitAreas);
	public ArrayList<RectF> getHitAreas();
}
